package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * The TabLayout is the root and is exposed for callers to set up tabs. There are no variables.
 */
public class ToolbarTabLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped; the root is the only view.
        sViewsWithIds = null;
    }
    public final TabLayout tabLayout;
    /**
     * Starts dirty; invalidateAll sets 0x1 and executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public ToolbarTabLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One view, the TabLayout, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ToolbarTabLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tabLayout = (TabLayout) bindings[0];
        // The mapping tag is no longer needed once the view is found.
        this.tabLayout.setTag(null);
        // Lets the binding be looked up from the TabLayout.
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
        // Nothing is stored, so a value passed here leaves the tabs unchanged.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; nothing is bound to the tabs.
            mDirtyFlags = 0;
        }
    }
}
