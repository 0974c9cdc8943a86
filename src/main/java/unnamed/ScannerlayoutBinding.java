/*
 * Concrete binding for the scanner layout: one pass of mapBindings finds the root FrameLayout and
 * the nine id'd views, and ScannerBinding's fields take them. The layout declares no variables or
 * observed fields. The invalidateAll, requestRebind and executeBindings cycle therefore binds
 * nothing and only moves the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;

public class ScannerlayoutBinding extends ScannerBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Order matters: id i goes to slot i+1, matching ScannerBinding's reads, e.g.
        // R.id.codeInput to 1 and R.id.loadingLayout to 9, leaving 0 for the root.
        int[] ids = {R.id.codeInput, R.id.searchButton, R.id.pickImageButton, R.id.rescanButton, R.id.scanLayout,
            R.id.cameraContainer, R.id.manualText, R.id.bookRecyclerView, R.id.loadingLayout};
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], i + 1);
        }
    }
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public ScannerlayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root plus the nine ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ScannerlayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means nothing observable is tracked.
        super(bindingComponent, root, 0, bindings);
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
}
