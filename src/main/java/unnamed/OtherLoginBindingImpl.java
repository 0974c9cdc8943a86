/*
 * Binds the alternative login options layout to a presenter, wiring four click targets that
 * forward to it by source id. It has no observable fields, so only setListener and invalidateAll
 * touch mDirtyFlags: bit 0x1 marks a new presenter and bit 0x2 a full rebind. executeBindings acts
 * only on 0x2, attaching the listeners and setting the visibility of facebookLoginLayout from
 * Config2.facebookLoginEnabled. A presenter change needs no view work because onClick reads the
 * field when the click happens.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.R;
import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.login.presenter.LoginListener;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.RoundRectButton;

public class OtherLoginBindingImpl extends OtherLoginTheOneBinding implements OnClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; only otherLoginHorizontal, which has no bindings, is located by id
        // into slot 5 of the 6 mapped slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otherLoginHorizontal, 5);
    }
    public long mDirtyFlags = -1L;
    // listeners
    public final View.OnClickListener appleLoginListener;
    public final View.OnClickListener facebookLoginListener;
    public final View.OnClickListener lineLoginListener;
    public final View.OnClickListener theOneLoginListener;

    public OtherLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public OtherLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[3]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[5]
                , (RoundRectButton) bindings[1]
                );
        this.appleLoginLayout.setTag(null);
        this.facebookLoginLayout.setTag(null);
        this.lineLoginLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.theOneLoginButton.setTag(null);
        setRootTag(root);
        // listeners
        this.appleLoginListener = new OnClickListener(this, 4);
        this.facebookLoginListener = new OnClickListener(this, 2);
        this.lineLoginListener = new OnClickListener(this, 3);
        this.theOneLoginListener = new OnClickListener(this, 1);
        // Sets the full-rebind bit so the first pass attaches the listeners.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Only variable id 30, the presenter, is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setListener((LoginPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setListener(LoginPresenter Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock; a pass triggered only by setListener finds
        // 0x1, matches no block, and does no view work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.appleLoginLayout.setOnClickListener(appleLoginListener);
            this.facebookLoginLayout.setOnClickListener(facebookLoginListener);
            // The flag is read only here, during a full rebind.
            MyBindingAdapter.goneUnless(this.facebookLoginLayout, Config2.facebookLoginEnabled);
            this.lineLoginLayout.setOnClickListener(lineLoginListener);
            this.theOneLoginButton.setOnClickListener(theOneLoginListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads the current presenter and drops the click when none is set.
        switch(sourceId) {
            case 2: {
                // presenter  != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                LoginListener Listener = listener;


                presenterJavaLangObjectNull = (Listener) != (null);
                if (presenterJavaLangObjectNull) {



                    Listener.onClickLoginWithFacebook();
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



                    Listener.onClickLoginWithLine();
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



                    Listener.onClickLoginWithAppleId();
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



                    Listener.onClickLoginWithTheOne();
                }
                break;
            }
        }
    }
}
