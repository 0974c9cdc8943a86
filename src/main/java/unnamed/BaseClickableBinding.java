/*
 * Base of bindings that take an ItemEventListener presenter and an ItemActionEvent item view
 * model; subclasses implement both setters over the protected fields, which stay null until set.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class BaseClickableBinding extends ViewDataBinding {
    protected ItemEventListener presenter;
    protected ItemActionEvent itemViewModel;

    protected BaseClickableBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPresenter(ItemEventListener presenter);

    public abstract void setItemViewModel(ItemActionEvent itemViewModel);
}
