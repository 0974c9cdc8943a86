/*
 * Binds one InAppPurchaseItem to a row: the item's icon, label and subtitle go into an ImageView
 * and two TextViews, and a tap on the LinearLayout root hands the item to the presenter.
 * setVariable stores the item or the presenter and marks the binding dirty, requestRebind
 * schedules executeBindings, and executeBindings copies the item's values into the views. A click
 * needs both variables set, and until then a tap does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.BR;
import com.belroto.meb.billing.InAppPurchaseListenerViewModel;

/** A coin product of the top-up list: its icon, label and price; a tap buys it through the list's view model. */
public class RecyclerviewItemInAppPurchaseBinding extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final ImageView iconView;
    private final TextView labelView;
    private final TextView subtitleView;
    private InAppPurchaseItem viewModel;
    private InAppPurchaseListenerViewModel presenter;
    private long mDirtyFlags = -1;

    public RecyclerviewItemInAppPurchaseBinding(DataBindingComponent bindingComponent, View root) {
        // Four bound views: the root LinearLayout at 0, then the icon, label and subtitle at 1 to
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private RecyclerviewItemInAppPurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.mboundView0.setOnClickListener(v -> {
            // Reads both fields at click time, so this listener, set once here, follows later
            // setVariable calls.
            if (presenter != null && viewModel != null) presenter.onClickItem(v.getContext(), viewModel);
        });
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
        if (variableId == BR.viewModel) {
            viewModel = (InAppPurchaseItem) variable;
        } else if (variableId == BR.presenter) {
            presenter = (InAppPurchaseListenerViewModel) variable;
        } else {
            // Unknown ids are rejected without touching the dirty flag.
            return false;
        }
        synchronized (this) {
            // ORs in the single bit, so it stays set if a rebind is already pending.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        // With no item set, the views keep their inflated content, so setting only the presenter
        // rebinds nothing.
        if (viewModel == null) return;
        iconView.setImageDrawable(viewModel.getIcon());
        labelView.setText(viewModel.getLabel());
        subtitleView.setText(viewModel.getSubtitle());
    }
}
