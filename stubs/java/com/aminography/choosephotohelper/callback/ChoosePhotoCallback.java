// Stand-in for the ChoosePhotoHelper library (com.aminography.choosephotohelper), which no registry
// here serves: only what the app calls.
package com.aminography.choosephotohelper.callback;

public interface ChoosePhotoCallback<T> {
    void onChoose(T photo);
}
