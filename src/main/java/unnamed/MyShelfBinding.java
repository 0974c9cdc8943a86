/*
 * Declares the shelf layout's binding. Its three views come in through the constructor and are
 * kept as final fields, while the view model and presenter sit in plain fields with getters and
 * setters.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class MyShelfBinding extends ViewDataBinding {
    public final FrameLayout contentLayout;
    public final FrameLayout fragmentContainer;
    public final TextView pointTheOne;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed fields.
     */
    protected MyShelfBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, FrameLayout fragmentContainer, TextView pointTheOne) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.pointTheOne = pointTheOne;
    }

    protected unnamed.ShelfViewModel mViewModel;
    protected unnamed.ShelfPresenter mPresenter;

    public unnamed.ShelfViewModel getViewModel() { return mViewModel; }

    /**
     * Only stores the value; no rebind is flagged or requested here.
     */
    public void setViewModel(unnamed.ShelfViewModel viewModel) { mViewModel = viewModel; }

    public unnamed.ShelfPresenter getPresenter() { return mPresenter; }

    public void setPresenter(unnamed.ShelfPresenter presenter) { mPresenter = presenter; }
}
