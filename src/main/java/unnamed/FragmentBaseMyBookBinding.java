/*
 * Binds the shelf layout. mapBindings finds the root and three views by id, passes the three views
 * to the MyShelfBinding constructor and keeps the root here. When a presenter is set, click
 * listeners on four buttons forward each click to it. Otherwise there are no variables, and the
 * binding only tracks a dirty flag that executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class FragmentBaseMyBookBinding extends MyShelfBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each R.id is mapped to its slot in the bindings array. Slot 0 is the root, so three ids
        // give the count of 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.fragmentContainer, 2);
        sViewsWithIds.put(R.id.pointTheOne, 3);
    }
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public FragmentBaseMyBookBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentBaseMyBookBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 go to the parent in the order contentLayout, fragmentContainer,
        // pointTheOne. This order matches the indices put in sViewsWithIds, and the casts must
        // match the view types in the layout or construction throws ClassCastException.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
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
    }

    /** The sort, filter and view buttons call the presenter (android:onClick="@{presenter::onClick..}"). */
    @Override
    public void setPresenter(unnamed.ShelfPresenter presenter) {
        super.setPresenter(presenter);
        View root = getRoot();
        // The listeners read mPresenter when a click happens, not when they are registered. A
        // later presenter therefore takes over without new listeners, and while mPresenter is null
        // a click does nothing. Each call to setPresenter replaces the previous listener on each
        // button.
        root.findViewById(R.id.sortButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickSort(v); });
        root.findViewById(R.id.filterButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickFilter(v); });
        root.findViewById(R.id.viewModeButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickViewMode(v); });
        root.findViewById(R.id.moreButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickMore(v); });
    }
}
