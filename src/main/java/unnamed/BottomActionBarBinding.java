package unnamed;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

public abstract class BottomActionBarBinding extends ViewDataBinding {
    public final Button manageButton;

    protected BottomActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount, Button manageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.manageButton = manageButton;
    }
}
