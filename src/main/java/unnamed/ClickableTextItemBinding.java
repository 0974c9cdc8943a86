/*
 * Binds a two-view row, a LinearLayout holding a TextView, to an item event listener and an item
 * action event. Setters record which input changed as bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock and touches only the views they
 * cover. Clicks on the row go through mCallback1 to onClick, which reads the presenter at click
 * time, so swapping the presenter needs no view update.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belroto.meb.generated.callback.OnClickListener;

public class ClickableTextItemBinding extends BaseClickableBinding implements OnClickListener.ClickHandler {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    
    public final LinearLayout rootLayout;
    
    public final TextView textView;
    
    /**
     * Bit 0x1 is the presenter, 0x2 the item view model and 0x4 a full rebind. Starting at -1 sets
     * every bit, so the first executeBindings does all the work and hasPendingBindings stays true
     * until then.
     */
    public long mDirtyFlags = -1;
    
    public ClickableTextItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 2 views: index 0 is the root layout and index 1 the text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ClickableTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = ((LinearLayout) bindings[0]) ;
        this.rootLayout.setTag(null);
        this.textView = ((TextView) bindings[1]) ;
        this.textView.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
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
            // Assigns 0x4 rather than ORing it in, because the full-rebind bit is part of every
            // mask that executeBindings tests.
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
        // Variable id 30 takes the presenter and 57 the item view model; any other id returns
        // false, so the caller knows it was not applied.
        if (30 == variableId) {
            setPresenter((ItemEventListener) variable);
        }
        else if (57 == variableId) {
            setItemViewModel((ItemActionEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setPresenter(ItemEventListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setItemViewModel(ItemActionEvent ItemViewModel) {
        this.itemViewModel = ItemViewModel;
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
        String itemViewModelText = null;
        ItemActionEvent itemViewModel = this.itemViewModel;

        // Bit 0x2 (a new item view model) or 0x4 (a full rebind) reloads the text. A
        // presenter-only change, dirty 0x1, skips both blocks, and a null view model leaves the
        // text null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (itemViewModel != null) {
                    // read itemViewModel.text
                    itemViewModelText = itemViewModel.getText();
                }
        }
        // The click listener is attached only on a full rebind, since it never changes afterwards.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textView, itemViewModelText);
        }
    }
    public final View.OnClickListener mCallback1;
    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
        ItemEventListener presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        ItemActionEvent itemViewModel = this.itemViewModel;

        // With no presenter the click is dropped; a null item view model is passed on unchanged.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onItemAction(itemViewModel);
        }
    }
}
