/*
 * Base of bindings that take a DialogTapToRetryPresenter and an error message string; subclasses
 * implement both setters and keep the values in the protected fields, which stay null until set.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.billing.buyresponse.DialogTapToRetryPresenter;

public abstract class BaseRetryBinding extends ViewDataBinding {
    protected DialogTapToRetryPresenter presenter;
    protected String errorMessage;

    protected BaseRetryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPresenter(DialogTapToRetryPresenter presenter);

    public abstract void setErrorMessage(String errorMessage);
}
