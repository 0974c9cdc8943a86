package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The bindings of the end-of-book dialog's rows: each keeps its row (viewModel) and the dialog's
 * presenter, and shows the row as they change; its views come tagged binding_1, binding_2, ...
 */
public abstract class EndOfBookRowBinding extends ViewDataBinding {
    protected Object viewModel;
    protected Object presenter;
    protected final Object[] views;
    private long mDirtyFlags = -1;

    /**
     * count is the number of view slots that mapBindings fills. Slots with no view are null and
     * are skipped below.
     */
    protected EndOfBookRowBinding(DataBindingComponent bindingComponent, View root, int count) {
        super(bindingComponent, root, 0);
        views = mapBindings(bindingComponent, root, count, null, null);
        for (Object view : views) {
            if (view != null) ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    /** The presenter as the end-of-book dialog's, or none. */
    protected EndOfBookNavigationPresenter endOfBook() {
        // Null when no presenter is set or it is of another type, so bind() must allow for null.
        return presenter instanceof EndOfBookNavigationPresenter ? (EndOfBookNavigationPresenter) presenter : null;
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel and presenter are kept. Other ids return false, telling the caller the
        // row has no such variable.
        if (variableId == com.belroto.meb.BR.viewModel) {
            viewModel = variable;
        } else if (variableId == com.belroto.meb.BR.presenter) {
            presenter = variable;
        } else {
            return false;
        }
        // A change to either variable rebinds the whole row.
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before bind(), so a variable set during bind() marks the row dirty
        // again and is not lost.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        bind();
    }

    /** Shows the row in the views. */
    protected abstract void bind();
}
