/*
 * Binds a coin balance and an in-app purchase list to a layout of a root LinearLayout, a price
 * TextView and a RecyclerView. Setting the model or a change in its load-coins LiveData marks
 * dirty bits and asks for a rebind. executeBindings then reads and clears those bits under the
 * lock and calls only the binding adapters whose bits are set. Bit 1 means the LiveData changed,
 * bit 2 means a new model, and bit 4 means everything is invalid.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belroto.meb.billing.BillingBindingAdapterKt;
import com.belroto.meb.billing.InAppPurchaseListenerViewModel;

public class BillingListBinding extends BillingListBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    public final LinearLayout contentLayout;
    public long dirtyFlags;
    public final TextView priceView;

    public BillingListBinding(DataBindingComponent bindingComponent, View view) {
        // Maps three views from the layout; there are no includes or extra ids, so only tagged
        // views fill the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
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
            // Bit 4 is in both masks in executeBindings, so the next pass rebinds the coin count
            // and the list.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Id 0 is the slot that executeBindings registers the LiveData under, so any other id is
        // not observed here.
        if (i != 0) {
            return false;
        }
        return onChangeData((MutableEventData<LoadMyCoinsState>) ((MutableEventData) obj), i2);
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        if (57 != i) {
            return false;
        }
        setModel((InAppPurchaseListenerViewModel) obj);
        return true;
    }

    public final boolean onChangeData(MutableEventData<LoadMyCoinsState> mutableEventData, int i) {
        // Only the whole-value change (field id 0) is tracked; returning true lets the framework
        // schedule a rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public void setModel(InAppPurchaseListenerViewModel inAppPurchaseListenerViewModel) {
        this.model = inAppPurchaseListenerViewModel;
        synchronized (this) {
            // Bit 2 is in both masks, so a new model rebinds the coin count and the list.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InAppPurchaseListenerViewModel inAppPurchaseListenerViewModel = this.model;
        // Mask 7 covers all three bits. With only a LiveData change, dirtyFlags is 1: 1 & 7
        // rebinds the coin count, but 1 & 6 is 0, so the list is left alone.
        long j2 = 7 & j;
        LoadMyCoinsState coinBalance = null;
        if (j2 != 0) {
            LiveData loadMyCoinsResult = inAppPurchaseListenerViewModel != null ? inAppPurchaseListenerViewModel.getLoadMyCoinsResult() : null;
            // Re-registers slot 0 on each pass so observation follows the current model's
            // LiveData, including when the model is null.
            updateLiveDataRegistration(0, loadMyCoinsResult);
            if (loadMyCoinsResult != null) {
                coinBalance = (LoadMyCoinsState) loadMyCoinsResult.getValue();
            }
            if (j2 != 0) {
                BillingBindingAdapterKt.bindCoinCount(this.priceView, coinBalance);
            }
        }
        if ((j & 6) != 0) {
            BillingBindingAdapterKt.bindInAppPurchaseList(this.purchaseList, inAppPurchaseListenerViewModel);
        }
    }

    public BillingListBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Passes 1 as the number of observed slots, matching slot 0 above; index 2 is the
        // RecyclerView.
        super(bindingComponent, view, 1, (RecyclerView) objArr[2]);
        // The -1 is replaced with 4 at once by invalidateAll, so the first pass binds everything.
        this.dirtyFlags = -1;
        this.contentLayout = (LinearLayout) objArr[0];
        this.contentLayout.setTag(null);
        this.priceView = (TextView) objArr[1];
        this.priceView.setTag(null);
        this.purchaseList.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
