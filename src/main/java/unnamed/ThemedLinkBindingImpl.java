/*
 * Binds a single tappable link row to a BackButtonItem and a BackButtonListener: the item's
 * observable back label fills the text view, and a click on the row hands the current item to the
 * listener. Dirty bits are 0x1 for the label field, 0x2 listener, 0x4 item and 0x8 full rebind.
 * Setters and the field callback set them under the instance lock, and executeBindings consumes
 * them. The click listener, theme filter and link colour are applied only on a full rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.ThemeBindingHelper;

public class ThemedLinkBindingImpl extends ThemedLinkBinding implements OnClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views; all three mapped slots are bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    // listeners
    public final View.OnClickListener clickListener;

    public ThemedLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ThemedLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the label registered in slot 0.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.linkLayout.setTag(null);
        this.iconImageView.setTag(null);
        this.linkTextView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x8L;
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
        // Slot 0 is the back label; field id 0, a whole-value change, sets bit 0x1 and returns
        // true to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onTitleChanged(ObservableField<String> title, int fieldId) {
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
    /**
     * Ids 30 and 57 select the listener and the item; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
                setListener((BackButtonListener) variable);
        }
        else if (57 == variableId) {
                setBackButtonItem((BackButtonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setListener(BackButtonListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setBackButtonItem(BackButtonItem BackButtonItem) {
        this.item = BackButtonItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        BackButtonItem backButtonItem = item;
        // 0xd is the label bit, the item bit and the full-rebind bit, leaving out the listener
        // bit. Example: after only setListener the flags are 0x2, 0x2 & 0xd is 0, and the label is
        // neither re-read nor re-applied.
        long titleDirtyFlags = dirtyFlags & 0xdL;
        String androidDatabindingCollectionsArrayGet = null;

        if (titleDirtyFlags != 0) {
                ObservableField<String> title = null;
                if (backButtonItem != null) {
                    title = backButtonItem.getBackLabel();
                }
                // Re-registering slot 0 moves observation to the new item's label field, or drops
                // it when the item or its label is null.
                updateRegistration(0, title);

                if (title != null) {
                    androidDatabindingCollectionsArrayGet = title.get();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.linkLayout.setOnClickListener(clickListener);
            MyBindingAdapterKt.setEnableThemeFilter(this.iconImageView, Boolean.TRUE);
            this.linkTextView.setTextColor(ThemeBindingHelper.linkColor());
        }
        if (titleDirtyFlags != 0) {
            // A null label, from a missing item or field, is still passed to setText.
            BindingAdapters.setText(this.linkTextView, androidDatabindingCollectionsArrayGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // presenter  != null
        boolean presenterJavaLangObjectNull = false;
        // viewModel
        BackButtonItem backButtonItem = item;
        // presenter
        BackButtonListener Listener = listener;


        // sourceId is not checked because only one listener, id 1, exists; the item read at click
        // time is passed even when it is null.
        presenterJavaLangObjectNull = (Listener) != (null);
        if (presenterJavaLangObjectNull) {


            Listener.onBackButtonClicked(backButtonItem);
        }
    }
}
