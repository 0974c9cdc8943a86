package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class ReaderLayoutBinding extends ViewDataBinding {

    protected ReaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
