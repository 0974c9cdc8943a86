/*
 * Binds a pay dialog layout to a PayWithTheOnePointViewModel and an IPayQuickCheckoutPresenter.
 * The view model supplies the order name, price, point balance, stamp labels and a check box flag,
 * and the presenter receives four kinds of clicks. Setters and observable change callbacks OR bits
 * into mDirtyFlags and request a rebind. executeBindings later clears the flags under the lock and
 * refreshes only the views whose bits were set. The check box is two-way: isCheckBox drives both
 * its checked state and the edit text's visibility, and user toggles are written back through
 * checkBoxListener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.dialog.stamp.IPayQuickCheckoutPresenter;
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel;
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel;

/**
 * Implements ClickHandler so that each OnClickListener built in the constructor calls back into
 * onClick with its own source id.
 */
public class PayWithTheOnePointBindingImpl extends PayWithTheOnePointBinding implements OnClickListener.ClickHandler {

    /**
     * Null because the layout has no included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expressions are found by id and placed in array slots 8 to 11,
        // after the tagged views in slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.belroto.meb.R.id.mebCoinDialogHeader, 8);
        sViewsWithIds.put(com.belroto.meb.R.id.topDivider, 9);
        sViewsWithIds.put(com.belroto.meb.R.id.editMebStampLayout, 10);
        sViewsWithIds.put(com.belroto.meb.R.id.bottomDivider, 11);
    }
    // views
    public final LinearLayout containerLayout;
    public final TextView userPointText;
    public final TextView editMebStampText;
    public final LinearLayout payButtonLayout;
    public final TextView orderPriceText;
    public final TextView receiveStampText;
    // listeners
    public final View.OnClickListener mebStampInfoClickListener;
    public final View.OnClickListener editMebStampClickListener;
    public final View.OnClickListener useMebStampClickListener;
    public final View.OnClickListener payButtonClickListener;
    /**
     * Installed on checkBox as its attr-changed listener. A user toggle therefore sets isCheckBox,
     * which fires local fields 1 and 3 and schedules a rebind.
     */
    public InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the check box state back into viewModel.isCheckBox
            boolean isCheckBoxJavaLangObjectNull = false;
            ObservableBoolean isCheckBox = null;
            boolean checkBoxIsChecked = PayWithTheOnePointBindingImpl.this.checkBox.isChecked();
            PayWithTheOnePointViewModel viewModel = PayWithTheOnePointBindingImpl.this.viewModel;

            // Nothing is written if the view model or its isCheckBox is null, so the view keeps
            // whatever state the user gave it.
            isCheckBoxJavaLangObjectNull = (viewModel) != (null);
            if (isCheckBoxJavaLangObjectNull) {
                isCheckBox = viewModel.isCheckBox();

                isCheckBoxJavaLangObjectNull = (isCheckBox) != (null);
                if (isCheckBoxJavaLangObjectNull) {
                    isCheckBox.set((checkBoxIsChecked));
                }
            }
        }
    };

    public PayWithTheOnePointBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots cover tagged views 0 to 7 and the id-mapped views 8 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public PayWithTheOnePointBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable local fields, matching ids 0 to 3 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 4
            , (TextView) bindings[2]
            , (View) bindings[11]
            , (LinearLayout) bindings[10]
            , (CheckBox) bindings[3]
            , (LinearLayout) bindings[8]
            , (View) bindings[9]
            );
        // The tags used to locate the bound views are cleared now that the views are held in
        // fields.
        this.orderNameText.setTag(null);
        this.checkBox.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.userPointText = (TextView) bindings[1];
        this.userPointText.setTag(null);
        this.editMebStampText = (TextView) bindings[4];
        this.editMebStampText.setTag(null);
        this.payButtonLayout = (LinearLayout) bindings[5];
        this.payButtonLayout.setTag(null);
        this.orderPriceText = (TextView) bindings[6];
        this.orderPriceText.setTag(null);
        this.receiveStampText = (TextView) bindings[7];
        this.receiveStampText.setTag(null);
        // Links the root view back to this binding so the binding can be found from the view.
        setRootTag(root);
        // listeners
        mebStampInfoClickListener = new OnClickListener(this, 4);
        editMebStampClickListener = new OnClickListener(this, 2);
        useMebStampClickListener = new OnClickListener(this, 1);
        payButtonClickListener = new OnClickListener(this, 3);
        // Sets only bit 0x40, which every mask in executeBindings includes. The first pass
        // therefore reads every value and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone already makes every branch run.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x10 from setPresenter, even though no view
            // depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 30 and 57 select presenter and viewModel. Any other id returns false, so the caller
        // knows this binding has no such variable.
        if (30 == variableId) {
            setPresenter((IPayQuickCheckoutPresenter) variable);
        }
        else if (57 == variableId) {
            setViewModel((PayWithTheOnePointViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(IPayQuickCheckoutPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x10 is in no mask in executeBindings, so a new presenter changes no view;
            // onClick reads this field at click time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setViewModel(PayWithTheOnePointViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 is in every data mask, so a new view model makes executeBindings re-read
            // and re-register all of its values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slots 1 and 3 both watch the same
        // isCheckBox observable, slot 1 for visibility and slot 3 for checked state. Unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStampAmount((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeIsCheckBox((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeOrderPrice((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeCheckBox((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeIsCheckBox(ObservableBoolean isCheckBox, int fieldId) {
        // Only fieldId 0, meaning the whole observable changed, marks the binding dirty. Any other
        // id returns false and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeCheckBox(ObservableBoolean checkBox, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeOrderPrice(ObservableField<String> orderPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeStampAmount(ObservableField<String> stampAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during binding
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayWithTheOnePointViewModel viewModel = this.viewModel;
        boolean hasReceiveStamp = false;
        String stampAmountLabel = null;
        boolean isCheckBoxBoolean = false;
        String userPointString = null;
        String stampReceiveLabel = null;
        String orderPrice = null;
        boolean checkBoxChecked = false;
        String orderName = null;

        // Mask 0x6f covers bits 0x1 to 0x8, 0x20 and 0x40. If only 0x10 is set, nothing is read
        // and no view changes.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> stampAmount = null;
                if ((viewModel) != (null)) {
                    stampAmount = viewModel.getStampAmountWithdrawLabel();
                }
                // Re-registering moves the listener to the current observable, or drops it when
                // the value is null. Changes to a replaced view model's fields then stop arriving.
                updateRegistration(0, stampAmount);

                if ((stampAmount) != (null)) {
                    stampAmountLabel = stampAmount.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean isCheckBox = null;
                if ((viewModel) != (null)) {
                    isCheckBox = viewModel.isCheckBox();
                }
                updateRegistration(1, isCheckBox);

                if ((isCheckBox) != (null)) {
                    isCheckBoxBoolean = isCheckBox.get();
                }
            }
            // These values come from plain getters, not observables, so they refresh only on a new
            // view model or a full rebind.
            if ((dirtyFlags & 0x60L) != 0) {
                Integer point = null;
                int receive = 0;
                if ((viewModel) != (null)) {
                    point = viewModel.getUserTheOnePoint();
                    receive = viewModel.getReceiveStamp();
                    orderName = viewModel.getOrderName();
                }

                // When the view model is null, point stays null and is passed to the format as it
                // is.
                userPointString = userPointText.getResources().getString(com.belroto.meb.R.string.you_have_the_one_point_text, point);
                // Example: receive 0 gives hasReceiveStamp false, so the label is passed to
                // invisibleUnless with false; receive 2 passes true.
                hasReceiveStamp = receive != 0;
                stampReceiveLabel = receiveStampText.getResources().getString(com.belroto.meb.R.string.user_stamp_receive_label, receive);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> orderPriceLabel = null;
                if ((viewModel) != (null)) {
                    orderPriceLabel = viewModel.getOrderPriceLabel();
                }
                updateRegistration(2, orderPriceLabel);

                if ((orderPriceLabel) != (null)) {
                    orderPrice = orderPriceLabel.get();
                }
            }
            // Example: the user checks the box, checkBoxListener sets isCheckBox, and bits 0x2 and
            // 0x8 are set. This branch reads true, and the 0x62 branch reads it again for the edit
            // text's visibility.
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableBoolean isCheckBox = null;
                if ((viewModel) != (null)) {
                    isCheckBox = viewModel.isCheckBox();
                }
                updateRegistration(3, isCheckBox);

                if ((isCheckBox) != (null)) {
                    checkBoxChecked = isCheckBox.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.orderNameText, orderName);
            TextViewBindingAdapter.setText(this.userPointText, userPointString);
            TextViewBindingAdapter.setText(this.receiveStampText, stampReceiveLabel);
            MyBindingAdapter.invisibleUnless(this.receiveStampText, hasReceiveStamp);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // CompoundButtonBindingAdapter.setChecked does nothing when the state already matches,
            // so echoing back the value the user just set does not loop.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkBoxChecked);
        }
        // Listeners are attached only on a full rebind; later passes without 0x40 leave them in
        // place.
        if ((dirtyFlags & 0x40L) != 0) {
            this.checkBox.setOnClickListener(useMebStampClickListener);
            // The theme filter is enabled with a fixed Boolean.TRUE rather than a bound value.
            MyBindingAdapterKt.setEnableThemeFilter(this.checkBox, Boolean.TRUE);
            // Passes no extra checked-change listener and passes checkBoxListener as the
            // attr-changed listener, so checked changes flow back to the view model.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkBoxListener);
            this.editMebStampText.setOnClickListener(editMebStampClickListener);
            this.payButtonLayout.setOnClickListener(payButtonClickListener);
            this.receiveStampText.setOnClickListener(mebStampInfoClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.editMebStampText, stampAmountLabel);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The edit text is shown only while isCheckBox is true. A null view model or
            // observable leaves the value false.
            MyBindingAdapter.goneUnless(this.editMebStampText, isCheckBoxBoolean);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.orderPriceText, orderPrice);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // ready is used only by case 4, which needs both the presenter and the view model.
        boolean ready = false;
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        PayWithTheOnePointViewModel viewModel = null;
        IPayQuickCheckoutPresenter presenter = null;
        boolean presenterJavaLangObjectNull = false;

        switch(sourceId) {
            case 2: {
                presenter = this.presenter;
                viewModel = this.viewModel;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    // The view model is passed even when it is null; only a null presenter drops
                    // the click.
                    presenter.onClickEditMebStamp(viewModel, checkBox);
                }
                break;
            }
            case 1: {
                presenter = this.presenter;
                viewModel = this.viewModel;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    // Source id 1 belongs to checkBox, so this runs on each tap of the box,
                    // alongside checkBoxListener's write-back.
                    presenter.onClickUseMebStamp(viewModel, checkBox);
                }
                break;
            }
            case 3: {
                presenter = this.presenter;
                viewModel = this.viewModel;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    // Source id 3 is payButtonLayout; it needs no check box, only the view model.
                    presenter.onClickPayButton(viewModel);
                }
                break;
            }
            case 4: {
                presenter = this.presenter;
                // Unlike the other cases, this one dereferences the view model, so both references
                // must be non-null before the presenter is called.
                PayWithMebCoinViewModel mebCoinViewModel = this.viewModel;

                presenterJavaLangObjectNull = (presenter) != (null);
                viewModelJavaLangObjectNull = (mebCoinViewModel) != (null);
                ready = viewModelJavaLangObjectNull&&presenterJavaLangObjectNull;
                if (ready) {
                    presenter.onClickMebStampInfo(mebCoinViewModel.getStampMaxPercentUse());
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 stamp amount label, 0x2 isCheckBox (visibility), 0x4 order price label,
    // 0x8 isCheckBox (checked state), 0x10 presenter, 0x20 viewModel, 0x40 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
