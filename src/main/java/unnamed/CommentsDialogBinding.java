/*
 * Holds a presenter variable for a comments dialog layout but binds no expressions.
 * executeBindings only clears the dirty flags, and no observed fields are registered.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.R;
import com.belroto.meb.store.bookdetail.IBookDetailPresenter;

public class CommentsDialogBinding extends CommentsDialogBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Puts the commentsDialogLayout view at index 1 of the mapped array, where the constructor
        // reads it as a LinearLayout.
        sparseIntArray.put(R.id.commentsDialogLayout, 1);
    }

    public CommentsDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Always false, because the constructor registers zero observed slots.
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only the presenter variable id is accepted; a false result tells the caller the variable
        // does not belong to this layout.
        if (30 != i) {
            return false;
        }
        setPresenter((IBookDetailPresenter) obj);
        return true;
    }

    public void setPresenter(IBookDetailPresenter iBookDetailPresenter) {
        // Only stores the presenter. No dirty bit is set and no rebind is requested, since no view
        // expression reads it.
        this.presenter = iBookDetailPresenter;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public CommentsDialogBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Index 0 is the root RelativeLayout and index 1 the mapped LinearLayout.
        super(bindingComponent, view, 0, (LinearLayout) objArr[1], (RelativeLayout) objArr[0]);
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
