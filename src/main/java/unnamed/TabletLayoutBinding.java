package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class TabletLayoutBinding extends ViewDataBinding {

    protected TabletLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
