/*
 * Binds a retry dialog, a LinearLayout holding a message TextView and a RoundRectButton, to a
 * retry presenter and an error-message string. Setters mark bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock and updates only the views
 * they cover. A tap on the button runs through mCallback5 to onClick, which asks the current
 * presenter to retry.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belroto.meb.billing.buyresponse.DialogTapToRetryPresenter;
import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.RoundRectButton;
import com.belroto.meb.view.ThemeBindingHelper;

public class DialogTapToRetryBinding extends BaseRetryBinding implements OnClickListener.ClickHandler {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    
    public final LinearLayout rootLayout;
    
    public final TextView messageText;
    
    public final RoundRectButton retryButton;
    
    /**
     * Bit 0x1 is the presenter, 0x2 the error message and 0x4 a full rebind; -1 marks everything
     * dirty until the first executeBindings.
     */
    public long mDirtyFlags = -1;
    
    public DialogTapToRetryBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root layout at index 0, the message at 1 and the retry
        // button at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public DialogTapToRetryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = ((LinearLayout) bindings[0]) ;
        this.rootLayout.setTag(null);
        this.messageText = ((TextView) bindings[1]) ;
        this.messageText.setTag(null);
        this.retryButton = ((RoundRectButton) bindings[2]) ;
        this.retryButton.setTag(null);
        setRootTag(root);
        this.mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x4, which each mask in executeBindings includes, so one
            // full pass redoes every view.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 30 routes to the presenter and 57 to the error message; other ids are reported as not
        // set.
        if (30 == variableId) {
            setPresenter((DialogTapToRetryPresenter) variable);
        }
        else if (57 == variableId) {
            setErrorMessage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setPresenter(DialogTapToRetryPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setErrorMessage(String ErrorMessage) {
        this.errorMessage = ErrorMessage;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        String errorMessage = this.errorMessage;

        // Mask 0x6 catches a new error message (0x2) or a full rebind (0x4); a null message is
        // passed to setText as is.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, errorMessage);
        }
        // The listener and both colours are applied only on a full rebind, so the button keeps the
        // linkColor read at that time until invalidateAll runs again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.retryButton.setOnClickListener(mCallback5);
            MyBindingAdapter.setBackgroundColor(this.retryButton, ThemeBindingHelper.linkColor());
            MyBindingAdapter.setRoundRectBorderColor(this.retryButton, ThemeBindingHelper.linkColor());
        }
    }
    public final View.OnClickListener mCallback5;
    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        DialogTapToRetryPresenter presenter = this.presenter;

        // A tap with no presenter set does nothing. The presenter is read at tap time, which is
        // why setPresenter touches no view.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onClickRetryButton();
        }
    }
}
