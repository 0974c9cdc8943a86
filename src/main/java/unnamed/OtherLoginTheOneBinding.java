/*
 * Base of a sign-in layout binding that holds the views a subclass passes in (three RelativeLayout
 * sign-in entries, two LinearLayouts and a RoundRectButton) and the LoginPresenter the subclass
 * stores.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.view.RoundRectButton;

public abstract class OtherLoginTheOneBinding extends ViewDataBinding {
    public final RelativeLayout appleLoginLayout;
    public final RelativeLayout facebookLoginLayout;
    public final RelativeLayout lineLoginLayout;
    public final LinearLayout rootLayout;
    public final LinearLayout otherLoginHorizontal;
    public final RoundRectButton theOneLoginButton;
    /**
     * Protected so the subclass's setListener can keep the presenter here.
     */
    protected LoginPresenter listener;

    /**
     * Only stores the views as given; it looks up none and adds no listeners.
     */
    protected OtherLoginTheOneBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout appleLoginLayout, RelativeLayout facebookLoginLayout, RelativeLayout lineLoginLayout, LinearLayout rootLayout, LinearLayout otherLoginHorizontal, RoundRectButton theOneLoginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appleLoginLayout = appleLoginLayout;
        this.facebookLoginLayout = facebookLoginLayout;
        this.lineLoginLayout = lineLoginLayout;
        this.rootLayout = rootLayout;
        this.otherLoginHorizontal = otherLoginHorizontal;
        this.theOneLoginButton = theOneLoginButton;
    }

    /**
     * Each subclass decides how a new presenter reaches the views.
     */
    public abstract void setListener(LoginPresenter listener);
}
