/*
 * Binds the login screen layout, including two included login-option layouts, to a LoginPresenter
 * and a PreferenceViewModel. Setters and LiveData change callbacks each OR a bit into mDirtyFlags
 * under the instance lock and request a rebind. executeBindings later takes and clears those bits,
 * reads only the view-model values whose bits are set, updates the matching views, and then runs
 * the included bindings. Clicks and checked-state changes arrive through generated listener
 * objects carrying a source id, which onClick and onCheckedChanged route to the current presenter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.belroto.meb.R;
import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.generated.callback.CheckedChangeListener;
import com.belroto.meb.login.presenter.LoginListener;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.RoundRectButton;

public class LoginBindingImpl extends LoginBinding implements OnClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // View slot 3 hosts two included layouts whose bindings land in slots 13 and 14; 34 is the
        // total slot count, the same value passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(3,
                new String[] {"other_login", "other_login_the_one"},
                new int[] {13, 14},
                new int[] {R.layout.other_login, R.layout.other_login_the_one});
        // These views have ids but no binding expressions, so mapBindings finds them by id and
        // stores them in slots 15 to 33.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginBackground, 15);
        sViewsWithIds.put(R.id.theone_header, 16);
        sViewsWithIds.put(R.id.theone_headerBarLeft, 17);
        sViewsWithIds.put(R.id.theone_headerBarCenter, 18);
        sViewsWithIds.put(R.id.theone_headerCenterImageView, 19);
        sViewsWithIds.put(R.id.theone_iconBanner, 20);
        sViewsWithIds.put(R.id.theone_headerBarRight, 21);
        sViewsWithIds.put(R.id.linearLayout1, 22);
        sViewsWithIds.put(R.id.imageBanner, 23);
        sViewsWithIds.put(R.id.imageView1, 24);
        sViewsWithIds.put(R.id.createUserTextView, 25);
        sViewsWithIds.put(R.id.panelSeparatorLayout, 26);
        sViewsWithIds.put(R.id.panelSeparatorTextView, 27);
        sViewsWithIds.put(R.id.statusTextView, 28);
        sViewsWithIds.put(R.id.bottomTextView, 29);
        sViewsWithIds.put(R.id.mebLogoImageView, 30);
        sViewsWithIds.put(R.id.relativeLayoutHeaderBar, 31);
        sViewsWithIds.put(R.id.languageModeRadioGroup, 32);
        sViewsWithIds.put(R.id.loadingText, 33);
    }
    /**
     * Dirty bits: 0x1 refreshing, 0x2 message, 0x4 enabled and 0x8 selected LiveData; 0x10
     * listener; 0x20 view model; 0x40 full rebind. It starts as all ones until the constructor's
     * invalidateAll replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;
    // views
    public final FrameLayout mboundView12;
    public final FrameLayout theOneLoginFrame;
    public final OtherLoginBinding otherLoginFrame;
    public final OtherLoginTheOneBinding theOneLoginBinding;
    public final TextView titleText;
    // listeners
    public final View.OnClickListener createAccountListener;
    public final CompoundButton.OnCheckedChangeListener languageCheckedListener;
    public final CompoundButton.OnCheckedChangeListener languageInverseCheckedListener;
    public final View.OnClickListener loginWithDeviceListener;
    public final View.OnClickListener mebLoginListener;
    public final View.OnClickListener contactUsListener;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the inflated view tree into a 34-slot array and delegates to the array constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    public LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching the LiveData registration slots
        // 0 to 3 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 4
                , (TextView) bindings[29]
                , (Button) bindings[6]
                , (TextView) bindings[25]
                , (Button) bindings[5]
                , (RadioButton) bindings[8]
                , (ImageView) bindings[23]
                , (ImageView) bindings[24]
                , (RadioGroup) bindings[32]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[10]
                , (ImageView) bindings[11]
                , (TextView) bindings[33]
                , (LinearLayout) bindings[15]
                , (RoundRectButton) bindings[2]
                , (ImageView) bindings[30]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[26]
                , (TextView) bindings[27]
                , (RoundRectButton) bindings[4]
                , (RelativeLayout) bindings[31]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[28]
                , (RadioButton) bindings[7]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[18]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[21]
                , (ImageView) bindings[19]
                , (ImageView) bindings[20]
                );
        // Clears the tags mapBindings used to locate bound views; from here on the views are
        // reached through fields.
        this.contactUsButton.setTag(null);
        this.loginWithDeviceButton.setTag(null);
        this.otherLanguageRadioButton.setTag(null);
        this.loadingLayout.setTag(null);
        this.loadingImageView.setTag(null);
        this.mboundView12 = (FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.theOneLoginFrame = (FrameLayout) bindings[3];
        this.theOneLoginFrame.setTag(null);
        this.otherLoginFrame = (OtherLoginBinding) bindings[13];
        // Registers each included binding as a child of this one.
        setContainedBinding(this.otherLoginFrame);
        this.theOneLoginBinding = (OtherLoginTheOneBinding) bindings[14];
        setContainedBinding(this.theOneLoginBinding);
        this.titleText = (TextView) bindings[9];
        this.titleText.setTag(null);
        this.mebLoginButton.setTag(null);
        this.loginPanelLayout.setTag(null);
        this.createAccountButton.setTag(null);
        this.rootLayout.setTag(null);
        this.languageRadioButton.setTag(null);
        setRootTag(root);
        // listeners
        this.createAccountListener = new OnClickListener(this, 2);
        this.languageCheckedListener = new CheckedChangeListener(this, 5);
        this.languageInverseCheckedListener = new CheckedChangeListener(this, 6);
        this.loginWithDeviceListener = new OnClickListener(this, 3);
        this.mebLoginListener = new OnClickListener(this, 1);
        this.contactUsListener = new OnClickListener(this, 4);
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // binding pass.
        invalidateAll();
    }
    /**
     * Assigns rather than ORs, because 0x40 alone makes every block in executeBindings run; the
     * included bindings are invalidated as well so they also do a full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x40L;
        }
        this.otherLoginFrame.invalidateAll();
        this.theOneLoginBinding.invalidateAll();
        requestRebind();
    }
    /**
     * Reports pending work when this binding or either included binding still holds dirty bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (otherLoginFrame.hasPendingBindings()) {
            return true;
        }
        if (theOneLoginBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Routes a change in one of the four registered LiveData slots to the handler that sets its
     * dirty bit; returning true tells the framework to rebind. Slots: 0 refreshing, 1 message, 2
     * enabled, 3 selected.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFirstFlagChanged((MutableEventData) object, fieldId);
            case 1 :
                return onSecondFlagChanged((MutableEventData) object, fieldId);
            case 2 :
                return onFourthFlagChanged((MutableEventData) object, fieldId);
            case 3 :
                return onEighthFlagChanged((MutableEventData) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole observed value changed, the only case handled; it sets bit 0x1 so
     * the next pass re-reads refreshing. The three handlers below follow the same pattern for bits
     * 0x2, 0x4 and 0x8.
     */
    public final boolean onFirstFlagChanged(MutableEventData<Boolean> flag, int fieldId) {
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
    public final boolean onSecondFlagChanged(MutableEventData<String> flag, int fieldId) {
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
    public final boolean onFourthFlagChanged(MutableEventData<Boolean> flag, int fieldId) {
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
    public final boolean onEighthFlagChanged(MutableEventData<Boolean> flag, int fieldId) {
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
    /**
     * Passes the owner down so the included bindings observe their LiveData under the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        otherLoginFrame.setLifecycleOwner(lifecycleOwner);
        theOneLoginBinding.setLifecycleOwner(lifecycleOwner);
    }
    /**
     * Ids 30 and 57 select the presenter and the view model; any other id returns false so the
     * caller knows the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setListener((LoginPresenter) variable);
        }
        else if (57 == variableId) {
            setViewModel((PreferenceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Sets only bit 0x10, which in executeBindings reaches just the included bindings; the click
     * handlers here read the field directly when an event happens.
     */
    @Override
    public void setListener(LoginPresenter Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    /**
     * Bit 0x20 forces every view-model value to be re-read, because every mask below except the
     * listener one includes it.
     */
    @Override
    public void setViewModel(PreferenceViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // listener
        LoginPresenter Listener = listener;
        // 0x50 is the listener bit 0x10 plus the full-rebind bit 0x40.
        boolean listenerChanged = (dirtyFlags & 0x50L) != 0;
        // viewModel
        PreferenceViewModel ViewModel = viewModel;
        boolean theOneLogin = false;
        boolean otherLoginVisible = false;
        Boolean loadingVisible = null;
        String title = null;
        boolean loginPanelVisible = false;
        Boolean frameVisible = null;

        // 0x6f covers every bit except the listener bit, so a presenter-only change skips all
        // view-model reads. Example: a message change alone gives flags 0x2, so only the 0x62
        // block reads, and the title is the only view updated below.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData loadingData = null;
                if (ViewModel != null) {
                    loadingData = ViewModel.getRefreshing();
                }
                // Registering even a null LiveData drops the observer on the previous one, so a
                // replaced or removed view model stops triggering slot 0.
                updateLiveDataRegistration(0, loadingData);
                if (loadingData != null) {
                    loadingVisible = (Boolean) loadingData.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData titleData = null;
                if (ViewModel != null) {
                    titleData = ViewModel.getMessage();
                }
                updateLiveDataRegistration(1, titleData);
                if (titleData != null) {
                    title = (String) titleData.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData panelHiddenData = null;
                if (ViewModel != null) {
                    panelHiddenData = ViewModel.getEnabled();
                }
                updateLiveDataRegistration(2, panelHiddenData);
                // safeUnbox turns null into false, so with no view model or no value the panel
                // flag becomes true; an enabled value of true yields false.
                loginPanelVisible = !ViewDataBinding.safeUnbox(panelHiddenData != null ? (Boolean) panelHiddenData.getValue() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData frameData = null;
                if (ViewModel != null) {
                    frameData = ViewModel.getSelected();
                }
                updateLiveDataRegistration(3, frameData);
                if (frameData != null) {
                    frameVisible = (Boolean) frameData.getValue();
                }
            }
            // getOneMode is a plain value, not LiveData, so it is refreshed only on a view-model
            // change or a full rebind. Example: oneMode true gives theOneLogin true and
            // otherLoginVisible false, so only the one-login include is shown.
            if ((dirtyFlags & 0x60L) != 0) {
                if (ViewModel != null) {
                    theOneLogin = ViewModel.getOneMode();
                }
                otherLoginVisible = !theOneLogin;
            }
        }
        // Listeners and the loading image are set up only on a full rebind, since none of them
        // depend on bound data.
        if ((dirtyFlags & 0x40L) != 0) {
            this.contactUsButton.setOnClickListener(contactUsListener);
            this.loginWithDeviceButton.setOnClickListener(loginWithDeviceListener);
            // The other-language button gets the inverting listener, id 6.
            CompoundButtonBindingAdapter.setListeners(this.otherLanguageRadioButton, languageInverseCheckedListener, null);
            MyBindingAdapter.setUseLoadingBookGifResWithTheme(this.loadingImageView, true);
            this.mebLoginButton.setOnClickListener(mebLoginListener);
            this.createAccountButton.setOnClickListener(createAccountListener);
            CompoundButtonBindingAdapter.setListeners(this.languageRadioButton, languageCheckedListener, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            MyBindingAdapter.goneUnless(this.loadingLayout, loadingVisible);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            MyBindingAdapter.goneUnless(this.mboundView12, frameVisible);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            MyBindingAdapter.goneUnless(this.otherLoginFrame.getRoot(), otherLoginVisible);
            MyBindingAdapter.goneUnless(this.theOneLoginBinding.getRoot(), theOneLogin);
        }
        // The included layouts receive the presenter directly so their own click handlers can
        // reach it.
        if (listenerChanged) {
            this.otherLoginFrame.setListener(Listener);
            this.theOneLoginBinding.setListener(Listener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            MyBindingAdapter.goneUnless(this.loginPanelLayout, loginPanelVisible);
        }
        // Runs the included bindings after this pass, so they already see the presenter set above.
        ViewDataBinding.executeBindingsOn(this.otherLoginFrame);
        ViewDataBinding.executeBindingsOn(this.theOneLoginBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads the listener field at click time, so a presenter set after binding is
        // still reached; with no presenter the click is ignored.
        switch(sourceId) {
            case 2: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {



                    Listener.onClickCreateAccount();
                }
                break;
            }
            case 3: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {



                    Listener.onClickLoginWithDevice();
                }
                break;
            }
            case 4: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {



                    Listener.onClickContactUs();
                }
                break;
            }
            case 1: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {



                    Listener.onClickMebLogin();
                }
                break;
            }
        }
    }
    @Override
    public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Id 5 forwards the checked state unchanged; with no presenter the event is ignored.
        switch(sourceId) {
            case 5: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {


                    Listener.onClickChangeLanguages(callbackArg_1);
                }
                break;
            }
            // Example: checking this button delivers true and the presenter receives false;
            // unchecking it delivers false and the presenter receives true.
            case 6: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {


                    // the second button reports the opposite language choice
                    Listener.onClickChangeLanguages(!callbackArg_1);
                }
                break;
            }
        }
    }
}
