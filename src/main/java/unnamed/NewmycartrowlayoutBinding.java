/*
 * Binds one cart row's views by id and fills them from a MyCartAdapterItem. Setting the viewModel
 * variable requests a rebind, and executeBindings copies the book name, price text and warning
 * into the views. Setting the presenter only stores it. The button and the row itself pass the
 * current item to the presenter, and do nothing until both are set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;
import com.belroto.meb.store.mycart.IMyCartPresenter;

/** A cart row's binding: the book's name, its price and price warning; the row opens the book, its button removes it. */
public class NewmycartrowlayoutBinding extends ViewDataBinding {
    private final TextView name;
    private final TextView price;
    private final TextView warning;
    private IMyCartPresenter mPresenter;
    private MyCartAdapterItem mViewModel;

    public NewmycartrowlayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        name = root.findViewById(R.id.cartBookName);
        price = root.findViewById(R.id.cartBookPrice);
        warning = root.findViewById(R.id.cartPriceWarning);
        root.findViewById(R.id.cartRemoveButton).setOnClickListener(v -> {
            if (mPresenter != null && mViewModel != null) mPresenter.onClickCartItem(mViewModel);
        });
        root.setOnClickListener(v -> {
            if (mPresenter != null && mViewModel != null) mPresenter.onClickBookCell(mViewModel);
        });
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * True until the first executeBindings; requestRebind sets it again.
     */
    private boolean dirty = true;

    @Override
    protected void requestRebind() {
        dirty = true;
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.belroto.meb.BR.presenter == variableId) {
            // No rebind is requested here, since only the click listeners read the presenter.
            mPresenter = (IMyCartPresenter) variable;
        } else if (com.belroto.meb.BR.viewModel == variableId) {
            mViewModel = (MyCartAdapterItem) variable;
            requestRebind();
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        MyCartAdapterItem item = mViewModel;
        // Without an item, the views keep what they last showed.
        if (item == null) return;
        name.setText(item.getBook().bookName);
        price.setText(item.getPriceText().get());
        // Visibility and text are both set on every pass, so a row rebound to another item never
        // keeps the earlier item's warning state.
        warning.setVisibility(item.getPriceWarningVisible().get() ? View.VISIBLE : View.GONE);
        warning.setText(item.getPriceWarningText().get());
    }
}
