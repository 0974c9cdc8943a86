package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.setting.ISettingPresenter;

/**
 * A row of the settings list: it gets its item as viewModel and the page's presenter as presenter,
 * and shows the item when bound.
 */
public abstract class SettingRowBinding<T> extends ViewDataBinding {
    protected T mViewModel;
    protected ISettingPresenter mPresenter;
    /**
     * Starts dirty so the first executeBindings shows the item.
     */
    private boolean dirty = true;

    protected SettingRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    /** Shows the item in the row's views. */
    protected abstract void bind(T item, ISettingPresenter presenter);

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            // The cast is unchecked, so an item of the wrong type fails only later, inside bind.
            mViewModel = (T) variable;
        } else if (BR.presenter == variableId) {
            mPresenter = (ISettingPresenter) variable;
        } else {
            // Other ids return false so that data binding knows this row lacks that variable.
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change inside the item shows only after
        // setVariable or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // Without a viewModel nothing is drawn, but the binding still counts as done.
        if (mViewModel != null) bind(mViewModel, mPresenter);
    }
}
