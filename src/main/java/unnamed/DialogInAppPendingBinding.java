/*
 * Binds the pending-purchase dialog, whose only data is a PendingPurchaseDialogPresenter passed
 * through setVariable. Nothing is rendered from data, so invalidation and executeBindings do
 * nothing and no binding is ever pending. The click listener installed in the constructor looks up
 * the presenter when tapped, so setting or replacing it needs no rebind.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.billing.buyresponse.PendingPurchaseDialogPresenter;

/** Binds the pending-purchase dialog: its button confirms through the presenter. */
public class DialogInAppPendingBinding extends ViewDataBinding {
    public final View confirmButton;
    private PendingPurchaseDialogPresenter presenter;

    public DialogInAppPendingBinding(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: slot 0 is the root and slot 1 is the confirm button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogInAppPendingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.confirmButton = (View) bindings[1];
        this.confirmButton.setTag(null);
        // With no presenter set, the tap is ignored.
        this.confirmButton.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onClickConfirm();
            }
        });
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused. A value of the wrong type fails the cast, and null makes taps
        // do nothing.
        if (variableId != com.belroto.meb.BR.presenter) {
            return false;
        }
        presenter = (PendingPurchaseDialogPresenter) variable;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
