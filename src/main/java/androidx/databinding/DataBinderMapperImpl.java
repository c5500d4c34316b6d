package androidx.databinding;

import android.view.View;

import com.lanbefen.walktober.R;
import com.lanbefen.walktober.databinding.ActivityChangePasswordBinding;
import com.lanbefen.walktober.databinding.ActivityNotificationBinding;

/**
 * Written by hand in place of the mapper that the data binding compiler generates: DataBindingUtil
 * asks it for the binding class of each layout that the app binds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Only these two layouts map to a binding class; any other layout id gets null.
        if (layoutId == R.layout.activity_change_password) {
            return new ActivityChangePasswordBinding(component, view);
        } else if (layoutId == R.layout.activity_notification) {
            return new ActivityNotificationBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only a layout with a single root view is mapped; a binding asked for over several roots
        // gets null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag is mapped here, so every tag answers 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
