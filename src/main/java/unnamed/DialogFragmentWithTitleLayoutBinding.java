/*
 * Binds a titled dialog frame to a TitleDialogFragment. The fragment's observable title, title
 * color and close-icon flag drive a TextView and an ImageView, and taps on the icon go back to the
 * fragment's onCloseClick. setFragment or invalidateAll set dirty bits and request a rebind.
 * executeBindings then reads the three observables, registers them as local fields 0 to 2, and
 * refreshes only the views whose bits are set. Later changes to those observables come back
 * through onFieldChange as bit 1 shifted by the field id.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belroto.meb.BR;
import com.belroto.meb.generated.callback.OnClickListener;

/**
 * Dirty bits: 0x1 fragment.title, 0x2 fragment.titleColor, 0x4 fragment.closeIconVisible,
 * 0x8 fragment, 0x10 full rebind.
 */
public class DialogFragmentWithTitleLayoutBinding extends TitleDialogBinding implements OnClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final FrameLayout mboundView0;
    private final ImageView mboundView2;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1;

    public DialogFragmentWithTitleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogFragmentWithTitleLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three views are mapped: slot 0 is the root FrameLayout, slot 1 is the title TextView
        // handed to the parent class, and slot 2 is the close ImageView. Three is also the count
        // of observable local fields.
        super(bindingComponent, root, 3, (TextView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // The listener exists before invalidateAll, so the first full rebind can attach it.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is part of every mask in executeBindings, so a full invalidation refreshes
            // all views and attaches the click listener.
            mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            // A value that is not a TitleDialogFragment fails the cast with ClassCastException.
            setFragment((TitleDialogFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable TitleDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local fields 0 to 2 exist, and only whole-object changes (BR._all) are handled.
        // Returning true asks the base class to schedule a rebind.
        if (localFieldId > 2 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // For example, a change on field 1 (titleColor) sets 0x2, which matches mask 0x1a but
            // not 0x19 or 0x1c, so only the text color is refreshed.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under one lock means a change that arrives during binding sets
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TitleDialogFragment fragment = mFragment;
        ObservableField<String> title = null;
        ObservableInt titleColor = null;
        ObservableBoolean closeIconVisible = null;
        if (fragment != null) {
            title = fragment.getTitle();
            titleColor = fragment.getTitleColor();
            closeIconVisible = fragment.getCloseIconVisible();
        }
        // 0x19 combines title (0x1), fragment (0x8) and full rebind (0x10).
        if ((dirtyFlags & 0x19L) != 0) {
            // Re-registering follows a swapped fragment's observable; with a null fragment it
            // drops the earlier registration.
            updateRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleView, title != null ? title.get() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            updateRegistration(1, titleColor);
            this.titleView.setTextColor(titleColor != null ? titleColor.get() : 0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            updateRegistration(2, closeIconVisible);
            // A missing fragment or flag hides the icon with GONE, removing it from layout.
            this.mboundView2.setVisibility(closeIconVisible != null && closeIconVisible.get() ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The fragment is read at tap time, so one set after the last rebind still gets the tap;
        // with none, the tap is ignored.
        TitleDialogFragment fragment = mFragment;
        if (fragment != null) {
            fragment.onCloseClick(callbackArg_0);
        }
    }
}
