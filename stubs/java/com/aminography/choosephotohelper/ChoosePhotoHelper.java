// Stand-in for the ChoosePhotoHelper library (com.aminography.choosephotohelper), which no registry
// here serves: only what the app calls.
package com.aminography.choosephotohelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aminography.choosephotohelper.callback.ChoosePhotoCallback;

import java.io.File;

/**
 * Offers "Camera" and "Gallery" in a dialog, starts the matching activity for a result, and hands
 * the chosen photo's Uri to the callback from {@link #onActivityResult}. A cancelled or foreign
 * result calls nothing.
 */
public class ChoosePhotoHelper {
    private static final int REQUEST_CAMERA = 0x5C01;
    private static final int REQUEST_GALLERY = 0x5C02;

    private final Activity activity;
    private final ChoosePhotoCallback<Uri> callback;
    private File cameraFile;

    private ChoosePhotoHelper(Activity activity, ChoosePhotoCallback<Uri> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * In this stub asUri returns the same builder and changes nothing, so build always takes a
         * Uri callback; in the library, asUri is the call that picks Uri as the result type.
         */
        public Builder asUri() {
            return this;
        }

        public ChoosePhotoHelper build(ChoosePhotoCallback<Uri> callback) {
            return new ChoosePhotoHelper(activity, callback);
        }
    }

    public void showChooser() {
        show(new AlertDialog.Builder(activity));
    }

    public void showChooser(int dialogTheme) {
        show(new AlertDialog.Builder(activity, dialogTheme));
    }

    private void show(AlertDialog.Builder builder) {
        builder.setItems(new CharSequence[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openCamera();
                } else {
                    openGallery();
                }
            }
        }).show();
    }

    private void openCamera() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to pick a photo", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            callback.onChoose(data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            callback.onChoose(Uri.fromFile(cameraFile));
        }
    }
}
