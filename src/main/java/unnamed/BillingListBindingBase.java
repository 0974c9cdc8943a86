package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belroto.meb.billing.InAppPurchaseListenerViewModel;

/**
 * Base of the coin list's binding (fragment_in_app_purchase_items): the purchase list and the view
 * model it binds.
 */
public abstract class BillingListBindingBase extends ViewDataBinding {
    /**
     * Public and not final, and null until whoever binds the list sets it.
     */
    public InAppPurchaseListenerViewModel model;
    /**
     * The RecyclerView of the purchase rows, given by the subclass.
     */
    public final RecyclerView purchaseList;

    public BillingListBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView purchaseList) {
        super(bindingComponent, root, localFieldCount);
        this.purchaseList = purchaseList;
    }
}
