/*
 * Shows a BuffetBannerUnsubscribeItem in three TextViews found by id, and rebinds when any of four
 * observable fields on the item fires. setVariable moves one shared callback from the old item's
 * fields to the new one's and marks the binding dirty. executeBindings clears the flag, copies the
 * name, count and expiry texts, and hides the expiry view while selected is false.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.R;

/**
 * The buffet page's banner (BuffetBannerUnsubscribeItem): the buffet's name, how many books it has and, while the
 * user's bundle is on (selected), until when; it shows again as the item's fields change.
 */
public class BuffetBannerDetailUnsubscribeAdapterItemBinding extends ViewDataBinding {
    private final TextView name;
    private final TextView count;
    private final TextView expireDate;
    private BuffetBannerUnsubscribeItem mViewModel;
    /**
     * Starts true so hasPendingBindings reports a pending pass before any model is set.
     */
    private boolean dirty = true;
    /**
     * A single instance, so removing it from the old item's fields detaches exactly what was
     * added.
     */
    private final Observable.OnPropertyChangedCallback changed = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            dirty = true;
            requestRebind();
        }
    };

    public BuffetBannerDetailUnsubscribeAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        this.name = root.findViewById(R.id.buffetName);
        this.count = root.findViewById(R.id.buffetBookCount);
        this.expireDate = root.findViewById(R.id.buffetExpireDate);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than viewModel store nothing: presenter still reports true, and any other id
        // reports false.
        if (BR.viewModel != variableId) return BR.presenter == variableId;
        if (mViewModel != null) watch(mViewModel, false);
        // A value of another type, or null, leaves no model; executeBindings then returns early
        // and the views keep their last text.
        mViewModel = variable instanceof BuffetBannerUnsubscribeItem ? (BuffetBannerUnsubscribeItem) variable : null;
        if (mViewModel != null) watch(mViewModel, true);
        invalidateAll();
        return true;
    }

    private void watch(BuffetBannerUnsubscribeItem item, boolean on) {
        Observable[] fields = {item.getSelected(), item.getCountText(), item.getExpireDateText(), item.getCurrentName()};
        for (Observable field : fields) {
            if (on) field.addOnPropertyChangedCallback(changed); else field.removeOnPropertyChangedCallback(changed);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        BuffetBannerUnsubscribeItem item = mViewModel;
        // The flag is cleared before this check, so with no model the pass still counts as done.
        if (item == null) return;
        name.setText(item.getCurrentName().get());
        count.setText(item.getCountText().get());
        expireDate.setText(item.getExpireDateText().get());
        // GONE rather than INVISIBLE, so the date takes no space while selected is false.
        expireDate.setVisibility(item.getSelected().get() ? View.VISIBLE : View.GONE);
    }
}
