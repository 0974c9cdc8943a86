/*
 * Binds one bookmark row. The constructor maps the root and the title and wires the title's tap to
 * the presenter. Each rebind writes the item's current name into the title. The row's BookmarkItem
 * is set under the viewModel variable id, and the listener is set under presenter. Both are read
 * at tap or bind time, so the order of the two setVariable calls does not matter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** Binds a row of the readers' bookmark list: the bookmark's name; a tap goes to the reader that lists it. */
public class ReaderBookmarkRecyclerItemLayoutBinding extends ViewDataBinding {
    public final TextView bookmarkTitle;
    private BookmarkItem item;
    private Object presenter;
    private long mDirtyFlags = -1;

    public ReaderBookmarkRecyclerItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ReaderBookmarkRecyclerItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.bookmarkTitle = (TextView) bindings[1];
        this.bookmarkTitle.setTag(null);
        // The title view is the whole tap target. Item and presenter are read when it is tapped,
        // so a row rebound to another bookmark reports the new one.
        this.bookmarkTitle.setOnClickListener(v -> {
            // A presenter that implements both listeners gets only onBookmarkItemClick; a null or
            // other presenter makes the tap do nothing.
            if (presenter instanceof ReaderActionListener) {
                ((ReaderActionListener) presenter).onBookmarkItemClick(v, item);
            } else if (presenter instanceof BookmarkDialogListener) {
                ((BookmarkDialogListener) presenter).onBookmarkClick(v, item);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The bookmark is stored under the viewModel id; there is no separate item id.
        if (variableId == com.belroto.meb.BR.viewModel) {
            item = (BookmarkItem) variable;
        } else if (variableId == com.belroto.meb.BR.presenter) {
            presenter = variable;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The name is read from its holder once per rebind. onFieldChange returns false and
        // nothing is subscribed to the holder, so a rename shows only after invalidateAll runs or
        // the item is set again.
        TextViewBindingAdapter.setText(bookmarkTitle, item == null ? null : item.getName().get());
    }
}
