/*
 * Ties three sign-in buttons to a LoginPresenter and passes the Facebook button with
 * Config2.facebookLoginEnabled to MyBindingAdapter.goneUnless. The constructor finds the buttons
 * by id and adds click listeners that read mListener when they fire, so a presenter set later
 * through setVariable or setListener is used without rebinding, and a tap before one is set does
 * nothing. Dirty bit 0x1 marks a new presenter and 0x2 the initial state; executeBindings acts
 * only on 0x2.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.view.MyBindingAdapter;

/** The other sign-ins of the choice screen (Facebook, LINE, Apple), each handing its tap to the presenter. */
public class OtherLoginBinding extends ViewDataBinding {
    /**
     * Puts each button's view id at slots 1 to 3 of the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.belroto.meb.R.id.facebookLoginButton, 1);
        sViewsWithIds.put(com.belroto.meb.R.id.lineLoginButton, 2);
        sViewsWithIds.put(com.belroto.meb.R.id.appleLoginButton, 3);
    }
    private final FrameLayout mboundView0;
    public final Button facebookLoginButton;
    public final Button lineLoginButton;
    public final Button appleLoginButton;
    private LoginPresenter mListener;
    /**
     * -1 until invalidateAll runs at the end of the constructor.
     */
    private long mDirtyFlags = -1;

    public OtherLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private OtherLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.facebookLoginButton = (Button) bindings[1];
        this.lineLoginButton = (Button) bindings[2];
        this.appleLoginButton = (Button) bindings[3];
        facebookLoginButton.setOnClickListener(v -> { if (mListener != null) mListener.onClickLoginWithFacebook(); });
        lineLoginButton.setOnClickListener(v -> { if (mListener != null) mListener.onClickLoginWithLine(); });
        appleLoginButton.setOnClickListener(v -> { if (mListener != null) mListener.onClickLoginWithAppleId(); });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ors, so a pending 0x1 is dropped; only 0x2 matters to
            // executeBindings.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only the presenter variable is accepted; any other id returns false.
        if (com.belroto.meb.BR.presenter == variableId) {
            setListener((LoginPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(LoginPresenter listener) {
        this.mListener = listener;
        synchronized (this) {
            // Marks the change although executeBindings has nothing to redo for it, since the
            // click listeners read the field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.belroto.meb.BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only when 0x2 is set, so a later change to Config2.facebookLoginEnabled is
            // applied only after another invalidateAll.
            MyBindingAdapter.goneUnless(facebookLoginButton, Config2.facebookLoginEnabled);
        }
    }
}
