package com.lanbefen.walktober.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbefen.walktober.R;

/**
 * Written by hand in place of the class that the data binding compiler generates for
 * activity_notification: one field for each view with an id that the activity uses.
 */
public class ActivityNotificationBinding extends ViewDataBinding {
    public final RelativeLayout rlMain;
    public final RelativeLayout relBackground;
    public final ImageView imgStep;
    public final ImageView imgKm;

    public ActivityNotificationBinding(DataBindingComponent component, View root) {
        // 0 local fields: nothing observable to watch.
        super(component, root, 0);
        rlMain = (RelativeLayout) root.findViewById(R.id.rl_main);
        relBackground = (RelativeLayout) root.findViewById(R.id.rel_background);
        imgStep = (ImageView) root.findViewById(R.id.img_step);
        imgKm = (ImageView) root.findViewById(R.id.img_km);
        // Tags the root so DataBindingUtil.getBinding(root) returns this binding.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields and no variables, so every hook is a no-op.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
        return false;
    }
}
