/*
 * Binds the coin payment dialog. Once a view model is set, executeBindings copies its order name,
 * price label, stamp label, check state and stamp limit into views found by id. Taps on the stamp
 * check and the pay button reach the presenter only when both presenter and view model are set.
 * One dirty flag stands for all fields: requestRebind sets it and executeBindings clears it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;
import com.belroto.meb.view.dialog.stamp.IPayQuickCheckoutPresenter;
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel;

/** The pay dialog's binding: the order's name and price in coins, the stamps it may use (a check uses them); its button pays. */
public class PayWithMebCoinDialogBinding extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private final TextView name;
    private final TextView price;
    private final CheckBox useStamp;
    private IPayQuickCheckoutPresenter mPresenter;
    private PayWithMebCoinViewModel mViewModel;
    /**
     * Starts true so the first frame binds. hasPendingBindings reports this flag.
     */
    private boolean dirty = true;

    public PayWithMebCoinDialogBinding(DataBindingComponent bindingComponent, View root) {
        // There is one mapped slot, the root FrameLayout at index 0. The other views are found by
        // id below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PayWithMebCoinDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        name = root.findViewById(R.id.payOrderName);
        price = root.findViewById(R.id.payOrderPrice);
        useStamp = root.findViewById(R.id.useStampCheck);
        // The rebind after the presenter call reads isCheckBox back, so the check ends up showing
        // the view model's state, not just the tap's toggle.
        useStamp.setOnClickListener(v -> {
            if (mPresenter != null && mViewModel != null) mPresenter.onClickUseMebStamp(mViewModel, useStamp);
            requestRebind();
        });
        root.findViewById(R.id.payButton).setOnClickListener(v -> {
            if (mPresenter != null && mViewModel != null) mPresenter.onClickPayButton(mViewModel);
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void requestRebind() {
        dirty = true;
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.belroto.meb.BR.presenter == variableId) {
            // The presenter is read only inside the click listeners, so storing it needs no
            // rebind.
            mPresenter = (IPayQuickCheckoutPresenter) variable;
        } else if (com.belroto.meb.BR.viewModel == variableId) {
            mViewModel = (PayWithMebCoinViewModel) variable;
            requestRebind();
        } else {
            return false;
        }
        return true;
    }

    /**
     * No field is observed (the local field count is 0), so changes inside the view model show
     * only after setVariable, invalidateAll or a stamp tap.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before reading, so a rebind requested while binding is not lost.
        dirty = false;
        PayWithMebCoinViewModel viewModel = mViewModel;
        if (viewModel == null) return;
        name.setText(viewModel.getOrderName());
        // For example, a label of "120" shows as "120 coins".
        price.setText(viewModel.getOrderPriceLabel().get() + " coins");
        // With a limit of 0 usable stamps the check is GONE and takes no space. With 1 or more it
        // is shown.
        useStamp.setVisibility(viewModel.getAvailableUseMaxStamp() > 0 ? View.VISIBLE : View.GONE);
        useStamp.setText(viewModel.getStampAmountWithdrawLabel().get());
        useStamp.setChecked(viewModel.isCheckBox().get());
    }
}
