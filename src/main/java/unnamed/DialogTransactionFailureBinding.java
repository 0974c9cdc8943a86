/*
 * Binds a failure dialog to a BuyTransactionPresenter and a BuyBookViewModel with five
 * observables: three visibility flags, a state handed to an included dialog_select_buy_book
 * binding, and a failure info whose message fills the text. Each observable has its own
 * local-field slot, and a change to it sets one bit in mDirtyFlags. executeBindings takes and
 * clears the bits under the lock, re-reads only the dirty observables, updates the matching views,
 * feeds the included binding and then runs that binding's pending work. Invalidation, pending
 * checks and the lifecycle owner are passed on to the included binding too.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.store.buybook.IDialogTransactionFailurePresenter;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.RoundRectButton;
import com.belroto.meb.view.ThemeBindingHelper;

public class DialogTransactionFailureBinding extends BaseDialogBinding implements OnClickListener.ClickHandler {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are eight bindings in total. The view at index 6, the buttons container, hosts the
        // included dialog_select_buy_book layout, whose binding lands at index 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
                6,
                new String[] {"dialog_select_buy_book"},
                new int[] {7},
                new int[] {com.belroto.meb.R.layout.dialog_select_buy_book});
        sViewsWithIds = null;
    }
    
    public final LinearLayout rootLayout;
    
    public final RelativeLayout dialogContainer;
    
    public final ProgressBar progressBar;
    
    public final RelativeLayout contentContainer;
    
    public final TextView messageText;
    
    public final RoundRectButton acknowledgeButton;
    
    public final LinearLayout buttonsContainer;
    
    public final DialogSelectBuyBookBinding includedDialog;
    
    /**
     * Bits 0x1 to 0x10 are observable slots 0 to 4, 0x20 is the presenter, 0x40 the view model and
     * 0x80 a full rebind; -1 sets them all for the first pass.
     */
    public long mDirtyFlags = -1;
    
    public DialogTransactionFailureBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public DialogTransactionFailureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 5
        );
        this.rootLayout = ((LinearLayout) bindings[0]) ;
        this.rootLayout.setTag(null);
        this.dialogContainer = ((RelativeLayout) bindings[1]) ;
        this.dialogContainer.setTag(null);
        this.progressBar = ((ProgressBar) bindings[2]) ;
        this.progressBar.setTag(null);
        this.contentContainer = ((RelativeLayout) bindings[3]) ;
        this.contentContainer.setTag(null);
        this.messageText = ((TextView) bindings[4]) ;
        this.messageText.setTag(null);
        this.acknowledgeButton = ((RoundRectButton) bindings[5]) ;
        this.acknowledgeButton.setTag(null);
        this.buttonsContainer = ((LinearLayout) bindings[6]) ;
        this.buttonsContainer.setTag(null);
        this.includedDialog = (DialogSelectBuyBookBinding) bindings[7];
        setContainedBinding(this.includedDialog);
        setRootTag(root);
        this.mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, since executeBindings runs it at the
        // end.
        if (includedDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every mask that executeBindings tests, so a full pass redoes all views;
            // the included binding is invalidated as well.
            mDirtyFlags = 128L;
        }
        includedDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 is the
        // dialog-visible flag, 1 the content-visible flag, 2 the state, 3 the failure info and 4
        // the buttons-visible flag. Each handler sets 1 shifted left by its slot.
        switch (localFieldId) {
        case 0 :
            return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeLoadingFlag((ObservableBoolean) object, fieldId);
        case 2 :
            return onChangeRetryState((ObservableField<BuyBookState>) object, fieldId);
        case 3 :
            return onChangeFailureInfo((ObservableField<FailureDialogInfo>) object, fieldId);
        case 4 :
            return onChangeBusyFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeEnabledFlag(ObservableBoolean ViewModel, int fieldId) {
        // Only fieldId 0, the whole-value change an observable reports, marks the slot dirty.
        // Returning true lets the library schedule a rebind; false ignores the event.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadingFlag(ObservableBoolean ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRetryState(ObservableField<BuyBookState> ViewModel, int fieldId) {
        // A state change sets 0x4, which later sends the new state to the included binding.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFailureInfo(ObservableField<FailureDialogInfo> ViewModel, int fieldId) {
        // Bit 0x8 only refreshes the message text; the failure info object itself is not kept.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBusyFlag(ObservableBoolean ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding shares this binding's lifecycle owner.
        this.includedDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 30 carries the presenter and 57 the view model; other ids return false.
        if (30 == variableId) {
            setPresenter((BuyTransactionPresenter) variable);
        }
        else if (57 == variableId) {
            setViewModel((BuyBookViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setPresenter(BuyTransactionPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x20 reaches only the 0xa0 check, which resends the presenter to the included
            // binding; the acknowledge button reads the presenter when tapped.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setViewModel(BuyBookViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 is in each of the five view-model masks, so a new view model re-reads and
            // re-registers all five observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyTransactionPresenter presenter = this.presenter;
        BuyBookViewModel viewModel = this.viewModel;
        boolean viewModelIsDialogVisible = false;
        boolean viewModelIsContentVisible = false;
        BuyBookState viewModelStateGet = null;
        String viewModelFailureInfoMessage = null;
        boolean viewModelIsButtonsVisible = false;

        // 0xdf is every bit except 0x20, so a presenter-only change reads nothing from the view
        // model.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableBoolean viewModelDialogVisibleFlag = null;
                if (viewModel != null) {
                    // read viewModel.isDialogVisible
                    viewModelDialogVisibleFlag = viewModel.isDialogVisible();
                }
                // Re-registering slot 0 moves the listener to the current view model's flag, so
                // its later changes set 0x1. With no view model or flag, the visibility stays
                // false.
                updateRegistration(0, viewModelDialogVisibleFlag);

                if (viewModelDialogVisibleFlag != null) {
                    viewModelIsDialogVisible = viewModelDialogVisibleFlag.get();
                }
            }
            // Example: setting the content flag to true gives onFieldChange(1, flag, 0) and dirty
            // 0x2. Only this branch and the contentContainer update run, and the other views keep
            // their state.
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableBoolean viewModelContentVisibleFlag = null;
                if (viewModel != null) {
                    // read viewModel.isContentVisible
                    viewModelContentVisibleFlag = viewModel.isContentVisible();
                }
                updateRegistration(1, viewModelContentVisibleFlag);

                if (viewModelContentVisibleFlag != null) {
                    viewModelIsContentVisible = viewModelContentVisibleFlag.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<BuyBookState> viewModelState = null;
                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // A missing view model or state gives a null state, which is still passed to the
                // included binding.
                updateRegistration(2, viewModelState);

                if (viewModelState != null) {
                    viewModelStateGet = viewModelState.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<FailureDialogInfo> viewModelFailureInfo = null;
                if (viewModel != null) {
                    // read viewModel.failureInfo
                    viewModelFailureInfo = viewModel.getFailureInfo();
                }
                updateRegistration(3, viewModelFailureInfo);

                FailureDialogInfo viewModelFailureInfoGet = null;
                if (viewModelFailureInfo != null) {
                    viewModelFailureInfoGet = viewModelFailureInfo.get();
                }

                // The message is null when the view model, the observable or its value is null,
                // and setText then receives null.
                if (viewModelFailureInfoGet != null) {
                    // read viewModel.failureInfo.get.message
                    viewModelFailureInfoMessage = viewModelFailureInfoGet.getMessage();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableBoolean viewModelButtonsVisibleFlag = null;
                if (viewModel != null) {
                    // read viewModel.isButtonsVisible
                    viewModelButtonsVisibleFlag = viewModel.isButtonsVisible();
                }
                updateRegistration(4, viewModelButtonsVisibleFlag);

                if (viewModelButtonsVisibleFlag != null) {
                    viewModelIsButtonsVisible = viewModelButtonsVisibleFlag.get();
                }
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            MyBindingAdapter.goneUnless(this.dialogContainer, viewModelIsDialogVisible);
        }
        // The theme filter, click listener and linkColor colours are applied only on a full
        // rebind.
        if ((dirtyFlags & 0x80L) != 0) {
            MyBindingAdapterKt.setEnableThemeFilter(this.progressBar, true);
            this.acknowledgeButton.setOnClickListener(mCallback4);
            MyBindingAdapter.setBackgroundColor(this.acknowledgeButton, ThemeBindingHelper.linkColor());
            MyBindingAdapter.setRoundRectBorderColor(this.acknowledgeButton, ThemeBindingHelper.linkColor());
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            MyBindingAdapter.goneUnless(this.contentContainer, viewModelIsContentVisible);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, viewModelFailureInfoMessage);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            MyBindingAdapter.goneUnless(this.buttonsContainer, viewModelIsButtonsVisible);
        }
        // Presenter bit 0x20 or full-rebind bit 0x80 resends the presenter.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.includedDialog.setPresenter(presenter);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.includedDialog.setState(viewModelStateGet);
        }
        // Runs after the presenter and state are handed over, so the included binding applies them
        // in this same pass.
        ViewDataBinding.executeBindingsOn(includedDialog);
    }
    public final View.OnClickListener mCallback4;
    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
        IDialogTransactionFailurePresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;

        presenterJavaLangObjectNull = (presenter) != (null);
        // With no presenter, the tap is ignored.
        if (presenterJavaLangObjectNull) {
            presenter.onClickAcknowledgeFailureDialog();
        }
    }
}
