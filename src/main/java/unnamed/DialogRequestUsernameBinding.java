/*
 * Binds a request dialog's EditText and confirm Button to a presenter; a click passes the EditText
 * itself to onClickConfirm. setPresenter stores the presenter, sets bit 0x1 and requests a rebind.
 * executeBindings then swaps the click listener when that bit or full-rebind bit 0x2 is set. Dirty
 * bits are read and written only under the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.login.IRequestForgetUsernameAndPasswordPresenter;

public class DialogRequestUsernameBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    public final Button confirmButton;
    public final EditText requestInput;
    @Bindable
    protected IRequestForgetUsernameAndPasswordPresenter mPresenter;
    private long mDirtyFlags = -1;

    public DialogRequestUsernameBinding(DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds is null, so the root, input and button slots are found only through the
        // views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogRequestUsernameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requestInput = (EditText) bindings[1];
        this.requestInput.setTag(null);
        this.confirmButton = (Button) bindings[2];
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-rebind bit 0x2, kept apart from presenter bit 0x1; the 0x3 mask in
            // executeBindings reacts to either.
            mDirtyFlags = 0x2L;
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
        // Casting a value of the wrong type throws ClassCastException; ids other than presenter
        // return false.
        if (BR.presenter == variableId) {
            setPresenter((IRequestForgetUsernameAndPasswordPresenter) variable);
            return true;
        }
        return false;
    }

    public void setPresenter(IRequestForgetUsernameAndPasswordPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public IRequestForgetUsernameAndPasswordPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags together under the lock means a presenter set after
            // this point keeps its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final IRequestForgetUsernameAndPasswordPresenter presenter = mPresenter;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no presenter the listener is cleared. Otherwise the lambda holds this presenter
            // until the next rebind and passes the EditText so its text is read when clicked.
            // Example: flags 0x2 after construction give 0x2 & 0x3 non-zero, so the listener is
            // set even before any presenter.
            this.confirmButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickConfirm(requestInput));
        }
    }
}
