/*
 * Base for bindings of a layout with a manageButton, holding the button plus a ShelfViewModel and
 * a ShelfPresenter that callers store through plain getters and setters.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;

public abstract class BottomActionBarBinding extends ViewDataBinding {
    public final Button manageButton;

    /**
     * The subclass passes in the button it found in its bindings array.
     */
    protected BottomActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount, Button manageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.manageButton = manageButton;
    }

    protected unnamed.ShelfViewModel mViewModel;
    protected unnamed.ShelfPresenter mPresenter;

    public unnamed.ShelfViewModel getViewModel() { return mViewModel; }

    /**
     * Only stores the reference; no rebind is requested.
     */
    public void setViewModel(unnamed.ShelfViewModel viewModel) { mViewModel = viewModel; }

    public unnamed.ShelfPresenter getPresenter() { return mPresenter; }

    public void setPresenter(unnamed.ShelfPresenter presenter) { mPresenter = presenter; }
}
