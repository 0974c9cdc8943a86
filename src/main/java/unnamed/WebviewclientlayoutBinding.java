/*
 * Fills in the web-view layout's binding: the constructor finds the four id'd views through
 * sViewsWithIds, hands them to WebViewClientLayoutBinding, then marks itself dirty for a first
 * bind. Its variable setters only store their values, and executeBindings clears the dirty bit
 * without writing to any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class WebviewclientlayoutBinding extends WebViewClientLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, 1 to 4, with slot 0 kept for the
        // root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionButton, 1);
        sViewsWithIds.put(R.id.contactLabel, 2);
        sViewsWithIds.put(R.id.progressIndicator, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public WebviewclientlayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four id'd views, the size of the array mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WebviewclientlayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds; changing one without the other hands
        // the wrong view to a field.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[3], (WebView) bindings[4]);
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
    public void setTitleBarViewModel(BookmarkMenuItem titleBarViewModel) {
        // Stores the value without touching mDirtyFlags or calling requestRebind, so no rebind
        // follows a set.
        this.mTitleBarViewModel = titleBarViewModel;
    }

    @Override
    public void setViewModel(ConnectionErrorViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = presenter;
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
