/*
 * Fills the store toolbar's title text and buttons from a CategoryViewModel and a
 * StoreToolbarPresenter. Each setter, a change to the title field or invalidateAll raises a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the bits and redoes
 * only the groups they touch.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belroto.meb.BR;
import com.belroto.meb.R;

public class ToolbarStoreMainBinding extends ToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // t1cPoint has an id but no expression, so it is found by id at index 4, after the root
        // and the three bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.t1cPoint, 4);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    public ToolbarStoreMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarStoreMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: slot 0 watches the view model's title.
        super(bindingComponent, root, 1, (TextView) bindings[4], (TextView) bindings[1], (Button) bindings[2], (Button) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.searchButton.setTag(null);
        this.cartButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CategoryViewModel) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((StoreToolbarPresenter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(CategoryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(StoreToolbarPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField reports its changes with BR._all, so other field ids are ignored; the
        // title is the only watched field, which is why the bit is 0x1.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryViewModel viewModel = mViewModel;
        final StoreToolbarPresenter presenter = mPresenter;
        // 0xB covers the title (0x1), the view model (0x2) and invalidate (0x8). After
        // setPresenter alone the flags are 0x4, and 0x4 & 0xB is 0, so the title and the cart's
        // visibility stay as they were.
        if ((dirtyFlags & 0xBL) != 0) {
            ObservableField<String> title = viewModel != null ? viewModel.getTitle() : null;
            // Moves the watch onto the current title field, so its later changes set 0x1.
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
            // A null view model, or getHideCart returning false, keeps the cart visible.
            this.cartButton.setVisibility(viewModel != null && viewModel.getHideCart() ? View.GONE : View.VISIBLE);
        }
        // 0xC covers the presenter (0x4) and invalidate (0x8). A null presenter clears both click
        // listeners; otherwise each listener keeps the presenter read in this pass.
        if ((dirtyFlags & 0xCL) != 0) {
            this.searchButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickSearchButton());
            this.cartButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickCartButton());
        }
    }
}
