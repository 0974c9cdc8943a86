/*
 * Base of bindings that take a BuyTransactionPresenter and a BuyBookViewModel; subclasses
 * implement both setters, and the protected fields hold the values, null until set.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDialogBinding extends ViewDataBinding {
    protected BuyTransactionPresenter presenter;
    protected BuyBookViewModel viewModel;

    protected BaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPresenter(BuyTransactionPresenter presenter);

    public abstract void setViewModel(BuyBookViewModel viewModel);
}
