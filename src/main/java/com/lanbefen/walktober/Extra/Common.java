package com.lanbefen.walktober.Extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Small helpers shared by the screens: the network check made before each request, hiding
 * the soft keyboard, and showing a tab's fragment.
 */
public class Common {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network, as does having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new view stands in so there is a view to take a window token
            // from.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds a tab's fragment the first time and after that shows the one already added, hiding the
     * others, so a tab's late answer still reaches an attached fragment.
     */
    public static void showTab(FragmentActivity activity, int container, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every added fragment is hidden first, so only the requested tab ends up visible.
        for (Fragment added : manager.getFragments()) {
            transaction.hide(added);
        }
        // The class name is the tag, so there is one fragment per class and a new instance of an
        // already added class is dropped.
        String tag = fragment.getClass().getName();
        Fragment shown = manager.findFragmentByTag(tag);
        if (shown == null) {
            transaction.add(container, fragment, tag);
        } else {
            transaction.show(shown);
        }
        // Committed at once so a quick second tap already finds the fragment by its tag.
        transaction.commitNow();
    }
}
