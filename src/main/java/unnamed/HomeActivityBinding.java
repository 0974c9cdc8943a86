/*
 * Binds the home screen layout, whose only data-bound part is an included download snackbar held
 * in downloadSnackbar. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to that included binding, so it refreshes together with the host. The host has no
 * expressions of its own: executeBindings just clears dirtyFlags and runs the included binding's
 * pending work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belroto.meb.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeActivityBinding extends HomeBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    public final LinearLayout snackbarContainer;
    public final RelativeLayout rootLayout;

    static {
        // There are eight binding slots: the layout at slot 1 includes download_file_snackbar into
        // slot 2, and slots 3 to 7 are views found by id.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includes;
        includes.setIncludes(1, new String[]{"download_file_snackbar"}, new int[]{2}, new int[]{R.layout.download_file_snackbar});
        SparseIntArray viewsIdMap = new SparseIntArray();
        sViewsWithIds = viewsIdMap;
        viewsIdMap.put(R.id.container, 3);
        viewsIdMap.put(R.id.rootFrame, 4);
        viewsIdMap.put(R.id.navView, 5);
        viewsIdMap.put(R.id.newsFeedContainer, 6);
        viewsIdMap.put(R.id.applockBg, 7);
    }

    public HomeActivityBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // The included snackbar layout may still have work pending.
        if (downloadSnackbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidating the included binding as well makes a full rebind also redo the snackbar's
        // views.
        downloadSnackbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        // The constructor declares one observed field, index 0, which is the included binding; any
        // other index is not handled.
        if (fieldIndex != 0) {
            return false;
        }
        return onChangeViewModelState((DownloadViewModel2) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the included binding observe lifecycle-aware data with the
        // same owner.
        downloadSnackbar.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeViewModelState(DownloadViewModel2 downloadViewModel, int fieldId) {
        // Only change id 0 marks the host dirty by setting bit 1; other ids return false and leave
        // the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs the included binding's pending bindings now, instead of waiting for its own
        // scheduled pass.
        ViewDataBinding.executeBindingsOn(downloadSnackbar);
    }

    public HomeActivityBinding(DataBindingComponent bindingComponent, View view, Object[] objectArr) {
        super(bindingComponent, view, 1, (FrameLayout) objectArr[7], (ConstraintLayout) objectArr[3], (DownloadViewModel2) objectArr[2], (BottomNavigationView) objectArr[5], (FrameLayout) objectArr[6], (FrameLayout) objectArr[4]);
        // All bits stay set until invalidateAll below resets the flags to 2 and invalidates the
        // snackbar too.
        this.dirtyFlags = -1L;
        setContainedBinding(downloadSnackbar);
        RelativeLayout rootLayout = (RelativeLayout) objectArr[0];
        this.rootLayout = rootLayout;
        rootLayout.setTag(null);
        LinearLayout container = (LinearLayout) objectArr[1];
        this.snackbarContainer = container;
        container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
