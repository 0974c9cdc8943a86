/*
 * Exposes the five views of the store sign-in form as final fields and keeps three @Bindable
 * variables that the layout's expressions read: a view model, a presenter and a view. Setters are
 * left to a subclass. The getters here return whatever that subclass stored, or null before it has
 * stored anything.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.login.meblogin.presenter.IMebLoginPresenter;

public abstract class LoginPanelBinding extends ViewDataBinding {
    public final TextView forgotPasswordButton;
    public final TextView forgotUsernameButton;
    public final Button loginButton;
    public final EditText password;
    public final EditText username;

    @Bindable
    protected EditableViewModel mViewModel;
    @Bindable
    protected IMebLoginPresenter mPresenter;
    @Bindable
    protected LoginView mView;

    /**
     * Views arrive in the order the fields are declared; password and username are both EditText,
     * so swapping them still compiles but wires each field to the other's view.
     */
    protected LoginPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView forgotPasswordButton,
            TextView forgotUsernameButton, Button loginButton, EditText password, EditText username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forgotPasswordButton = forgotPasswordButton;
        this.forgotUsernameButton = forgotUsernameButton;
        this.loginButton = loginButton;
        this.password = password;
        this.username = username;
    }

    public abstract void setViewModel(EditableViewModel viewModel);

    public EditableViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setPresenter(IMebLoginPresenter presenter);

    public IMebLoginPresenter getPresenter() {
        return mPresenter;
    }

    public abstract void setView(LoginView view);

    public LoginView getView() {
        return mView;
    }
}
