/*
 * Shows one string in a TextView. setVariable stores the string and invalidates, and the next
 * executeBindings pushes it to messageText.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** Binds the simple-text dialog: its text is the dialog's data (viewModel, a String). */
public class DialogSimpleTextBinding extends ViewDataBinding {
    public final TextView messageText;
    /**
     * Written by setVariable and read only in executeBindings; null until the first viewModel
     * arrives.
     */
    private String text;
    private long mDirtyFlags = -1;

    public DialogSimpleTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogSimpleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != com.belroto.meb.BR.viewModel) {
            // Any other id is refused; a non-String value under the viewModel id throws
            // ClassCastException at the cast.
            return false;
        }
        text = (String) variable;
        // Sets flag 0x1 and requests a rebind, so the TextView changes on the next pass rather
        // than at once.
        invalidateAll();
        return true;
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
        // The adapter skips the write when the text is unchanged; a null string shows as empty.
        TextViewBindingAdapter.setText(messageText, text);
    }
}
