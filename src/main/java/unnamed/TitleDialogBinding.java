/*
 * Binds a dialog's title text to a TitleDialogFragment. A subclass implements setFragment, and
 * getFragment only reads mFragment back, so it gives null until one is stored there.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleDialogBinding extends ViewDataBinding {
    public final TextView titleView;
    @Bindable
    protected TitleDialogFragment mFragment;

    protected TitleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setFragment(@Nullable TitleDialogFragment fragment);

    @Nullable
    public TitleDialogFragment getFragment() {
        return mFragment;
    }
}
