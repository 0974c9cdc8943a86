/*
 * Holds a store toolbar's views (t1cPoint, the title text, and the search and cart buttons) and
 * the two objects bound into them, a CategoryViewModel and a StoreToolbarPresenter. Subclasses
 * implement the setters, which fill mViewModel and mPresenter and start a rebind; the getters only
 * read those fields and give null until they are set.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final TextView t1cPoint;
    public final TextView titleText;
    public final Button searchButton;
    public final Button cartButton;

    @Bindable
    protected CategoryViewModel mViewModel;
    @Bindable
    protected StoreToolbarPresenter mPresenter;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView t1cPoint,
            TextView titleText, Button searchButton, Button cartButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.t1cPoint = t1cPoint;
        this.titleText = titleText;
        this.searchButton = searchButton;
        this.cartButton = cartButton;
    }

    public CategoryViewModel getViewModel() {
        return mViewModel;
    }

    public StoreToolbarPresenter getPresenter() {
        return mPresenter;
    }

    public abstract void setViewModel(CategoryViewModel viewModel);

    public abstract void setPresenter(StoreToolbarPresenter presenter);
}
