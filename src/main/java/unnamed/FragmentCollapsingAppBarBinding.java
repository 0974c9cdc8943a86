/*
 * Binds a coordinator layout made of an app bar and five FrameLayout containers, all exposed as
 * public fields, and holds one variable, a CollapsingAppBarViewModel. Setting that variable
 * through setViewModel or setVariable marks bit 0x1 dirty, notifies property observers and
 * requests a rebind. executeBindings then clears every bit without reading the view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentCollapsingAppBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The six ids fill slots 1 to 6 of the bindings array, and slot 0 is the root, which gives
        // the count of 7 passed to mapBindings.
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolBarContainer, 2);
        sViewsWithIds.put(R.id.fixedToolBarContainer, 3);
        sViewsWithIds.put(R.id.topContainer, 4);
        sViewsWithIds.put(R.id.contentContainer, 5);
        sViewsWithIds.put(R.id.bottomContainer, 6);
    }
    public final AppBarLayout appBar;
    public final FrameLayout bottomContainer;
    public final FrameLayout contentContainer;
    public final FrameLayout fixedToolBarContainer;
    public final FrameLayout toolBarContainer;
    public final FrameLayout topContainer;
    private final CoordinatorLayout mboundView0;
    @Nullable
    protected CollapsingAppBarViewModel mViewModel;
    /**
     * Bit 0x1 marks a changed view model and bit 0x2 marks a full invalidation. The initial -1
     * sets both until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentCollapsingAppBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentCollapsingAppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.appBar = (AppBarLayout) bindings[1];
        this.toolBarContainer = (FrameLayout) bindings[2];
        this.fixedToolBarContainer = (FrameLayout) bindings[3];
        this.topContainer = (FrameLayout) bindings[4];
        this.contentContainer = (FrameLayout) bindings[5];
        this.bottomContainer = (FrameLayout) bindings[6];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2 rather than 0x1 because 0x1 belongs to the view model. For example,
            // invalidateAll followed by setViewModel leaves 0x3 until executeBindings sets the
            // flags to 0.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted. Any other id returns false so the caller can tell
        // that the variable is not in this layout. A value of the wrong type throws
        // ClassCastException at the cast below.
        if (BR.viewModel == variableId) {
            setViewModel((CollapsingAppBarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CollapsingAppBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // ORing instead of assigning keeps any pending 0x2 invalidation bit set.
            mDirtyFlags |= 0x1L;
        }
        // Lets callbacks registered on this binding see that viewModel changed before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public CollapsingAppBarViewModel getViewModel() {
        return mViewModel;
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
}
