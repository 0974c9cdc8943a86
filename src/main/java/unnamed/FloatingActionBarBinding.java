/*
 * Holds a shelf view model and presenter for the floating action bar bindings that extend it; both
 * setters only store the value and ask for no rebind, so setting one refreshes no view by itself.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class FloatingActionBarBinding extends ViewDataBinding {

    protected FloatingActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    protected unnamed.ShelfViewModel mViewModel;
    protected unnamed.ShelfPresenter mPresenter;

    public unnamed.ShelfViewModel getViewModel() { return mViewModel; }

    public void setViewModel(unnamed.ShelfViewModel viewModel) { mViewModel = viewModel; }

    public unnamed.ShelfPresenter getPresenter() { return mPresenter; }

    public void setPresenter(unnamed.ShelfPresenter presenter) { mPresenter = presenter; }
}
