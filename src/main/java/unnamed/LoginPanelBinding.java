package unnamed;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;

public abstract class LoginPanelBinding extends ViewDataBinding {
    public final EditText password;
    public final EditText username;

    protected LoginPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText password, EditText username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.password = password;
        this.username = username;
    }
}
