package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final TextView t1cPoint;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView t1cPoint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.t1cPoint = t1cPoint;
    }
}
