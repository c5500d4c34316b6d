/*
 * Holds typed references to the change-password screen's views, each looked up once from the root
 * when the binding is built. No layout variables or observed fields exist, so every binding hook
 * is an empty or false-returning stub.
 */
package com.lanbefen.walktober.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wang.avi.AVLoadingIndicatorView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbefen.walktober.R;

/**
 * Written by hand in place of the class that the data binding compiler generates for
 * activity_change_password: one field for each view with an id that the activity uses.
 */
public class ActivityChangePasswordBinding extends ViewDataBinding {
    public final AVLoadingIndicatorView avi;
    public final ImageView imgBack;
    public final Button btnSubmit;
    public final EditText edtOldPassword;
    public final EditText edtNewPassword;
    public final EditText edreTypePassword;
    public final LinearLayout llLoader;

    /**
     * Zero is the count of observed fields, which is why onFieldChange never has anything to react
     * to.
     */
    public ActivityChangePasswordBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        avi = (AVLoadingIndicatorView) root.findViewById(R.id.avi);
        imgBack = (ImageView) root.findViewById(R.id.img_back);
        btnSubmit = (Button) root.findViewById(R.id.btn_submit);
        edtOldPassword = (EditText) root.findViewById(R.id.edt_old_password);
        edtNewPassword = (EditText) root.findViewById(R.id.edt_new_password);
        edreTypePassword = (EditText) root.findViewById(R.id.edre_type_password);
        llLoader = (LinearLayout) root.findViewById(R.id.ll_loader);
        // Tags the root with this binding so it can be looked up again from that view.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports that no variable id is accepted, since the layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever queued, so there are never pending bindings to run.
        return false;
    }
}
