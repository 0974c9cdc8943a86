/*
 * Binds a store book cell to either of two view model types and hands its tap to the presenter set
 * with it. setVariable sorts the viewModel value by type, keeps the presenter untyped, flags bit
 * 0x2 and requests a rebind. executeBindings then sets the click listener and, for a
 * StoreBookCellViewModel, the width and the two texts.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.belroto.meb.search.StoreSingleSearchPresenter;
import com.belroto.meb.store.mainstore.presenter.INewStoreTabPresenter;
import com.belroto.meb.search.searchtag.presenter.IStoreSearchTagPresenter;

/** A store book cell, as wide as its view model says: the book's name and buy-button text under its cover; a tap tells the page's presenter. */
public class NewStoreBookCellAdapterItemBinding extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private final TextView name;
    private final TextView price;
    private StoreBookCellViewModel mViewModel;
    /** A search result's cell (BookCellViewModel), which fills its texts itself. */
    private BookCellViewModel mCell;
    /**
     * Untyped; executeBindings checks its type only when the cell is tapped.
     */
    private Object mPresenter;
    private long mDirtyFlags = -1;

    public NewStoreBookCellAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private NewStoreBookCellAdapterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Name and price are looked up by id in the root rather than taken from the mapped
        // bindings.
        this.name = root.findViewById(R.id.bookName);
        this.price = root.findViewById(R.id.price);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            mViewModel = variable instanceof StoreBookCellViewModel ? (StoreBookCellViewModel) variable : null;
            // Both fields are filled from the same value by its type: an object of neither type
            // clears both, and so does a null.
            mCell = variable instanceof BookCellViewModel ? (BookCellViewModel) variable : null;
        } else if (BR.presenter == variableId) {
            mPresenter = variable;
        } else {
            // Unknown ids return false with no flag set and no rebind.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final BookCellViewModel cell = mCell;
        // Set only for a BookCellViewModel; a tap does nothing unless the presenter is a
        // StoreSingleSearchPresenter.
        if (cell != null) mboundView0.setOnClickListener(v -> {
            if (mPresenter instanceof StoreSingleSearchPresenter) ((StoreSingleSearchPresenter) mPresenter).onClickBookCell(cell);
        });
        final StoreBookCellViewModel viewModel = mViewModel;
        // Without a StoreBookCellViewModel, the width, the texts and the second listener are left
        // as they were.
        if (viewModel == null) return;
        android.view.ViewGroup.LayoutParams params = mboundView0.getLayoutParams();
        // Params are null until the view has a parent, and then the width is skipped.
        if (params != null) {
            params.width = viewModel.getCellWidth();
            mboundView0.setLayoutParams(params);
        }
        name.setText(viewModel.getBook().bookName);
        // Read once per bind; with no observed fields, a later price change shows only after
        // setVariable or invalidateAll rebinds.
        price.setText(viewModel.getPriceDisplay().get());
        // Replaces the listener from the search branch when both view models are set.
        mboundView0.setOnClickListener(v -> {
            if (mPresenter instanceof INewStoreTabPresenter) ((INewStoreTabPresenter) mPresenter).onClickBookCell(viewModel);
            else if (mPresenter instanceof IStoreSearchTagPresenter) ((IStoreSearchTagPresenter) mPresenter).onClickBookCell(viewModel);
        });
    }
}
