/*
 * Binding for the tablet layout of the download snackbar. It holds the same view model and
 * presenter fields from DownloadViewModel2 as the phone binding. Setting either variable stores
 * it, ORs in its dirty bit (0x1 view model, 0x2 presenter), notifies property listeners and
 * schedules a pass. The pass only clears the flags, since the tracked root FrameLayout has nothing
 * bound.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;

public class DownloadFileSnackbarTabletBinding extends DownloadViewModel2 {
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public DownloadFileSnackbarTabletBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DownloadFileSnackbarTabletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Invalidation sets the separate 0x4 bit and drops any bits already set;
            // hasPendingBindings stays true until the pass.
            mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            bindViewModel((DownloadViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            bindPresenter((ArchiveActionHandler) variable);
        }
        else {
            // Ids other than viewModel and presenter are refused, with nothing stored.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void bindViewModel(DownloadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // A binding is itself observable, so listeners on BR.viewModel hear of the change at once,
        // before the scheduled pass runs.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void bindPresenter(ArchiveActionHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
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
