/*
 * Binds a page layout with a root FrameLayout and three views exposed as public fields: container,
 * optionMenuButton and recyclerView, found by id through mapBindings. setPresenter and
 * setViewModel keep their arguments in plain fields without marking the binding dirty or
 * requesting a rebind. executeBindings only clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.R;

public class FragmentBookDetailRootLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 3 and the root takes slot 0, so mapBindings is told to expect 4
        // views.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.optionMenuButton, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    public final FrameLayout container;
    public final ImageView optionMenuButton;
    public final RecyclerView recyclerView;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public FragmentBookDetailRootLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentBookDetailRootLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException.
        this.container = (FrameLayout) bindings[1];
        this.optionMenuButton = (ImageView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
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

    private Object mPresenter;
    private Object mViewModel;

    /** The page's presenter and view model, as the layout names them. */
    public void setPresenter(Object presenter) {
        // Only stores the reference. Unlike a data-binding setter, it sets no dirty bit and calls
        // no requestRebind, so a change here does not by itself trigger executeBindings.
        mPresenter = presenter;
    }

    public void setViewModel(Object viewModel) {
        mViewModel = viewModel;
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
}
