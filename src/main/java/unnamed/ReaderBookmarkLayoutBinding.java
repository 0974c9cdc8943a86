/*
 * Builds a bookmark list in three steps. The constructor maps three views (root, add button,
 * list), gives the list a vertical LinearLayoutManager and wires the button to the presenter.
 * setVariable stores the view model or the presenter and requests a rebind. executeBindings then
 * puts the view model's adapter on the list. The presenter and view model are read when the button
 * is tapped, so they can be set in either order after construction.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel;

/**
 * Binds the readers' bookmark list: its rows are the view model's adapter, its add button goes to the
 * reader that shows it (the EPUB reader's ReaderActionListener, the PDF reader's BookmarkDialogListener).
 */
public class ReaderBookmarkLayoutBinding extends ViewDataBinding {
    public final Button addBookmarkButton;
    public final RecyclerView bookmarkList;
    private ReaderBookmarkViewModel viewModel;
    /**
     * Kept as Object because either of two unrelated listener types can be set here. If the
     * presenter is null or any other type, the add tap does nothing.
     */
    private Object presenter;
    private long mDirtyFlags = -1;

    public ReaderBookmarkLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ReaderBookmarkLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.addBookmarkButton = (Button) bindings[1];
        this.addBookmarkButton.setTag(null);
        this.bookmarkList = (RecyclerView) bindings[2];
        this.bookmarkList.setTag(null);
        // Set once here, because executeBindings only swaps the adapter; the list has its layout
        // manager before any adapter arrives.
        this.bookmarkList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // viewModel is read when the tap happens, not when the listener is made, so the tap passes
        // the last view model set, or null.
        this.addBookmarkButton.setOnClickListener(v -> {
            // ReaderActionListener is checked first, so a presenter that implements both
            // interfaces gets only onAddBookmark.
            if (presenter instanceof ReaderActionListener) {
                ((ReaderActionListener) presenter).onAddBookmark(v, viewModel);
            } else if (presenter instanceof BookmarkDialogListener) {
                ((BookmarkDialogListener) presenter).onAddBookmarkClick(v, viewModel);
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
        // Any other id returns false without invalidating, which tells data binding that this
        // layout has no such variable.
        if (variableId == com.belroto.meb.BR.viewModel) {
            viewModel = (ReaderBookmarkViewModel) variable;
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
        // A null view model gives a null adapter, which empties the list.
        RecyclerView.Adapter<?> adapter = viewModel == null ? null : viewModel.getAdapter();
        // The identity check skips setAdapter when the view model hands back the same adapter,
        // since every invalidateAll runs this again.
        if (bookmarkList.getAdapter() != adapter) {
            bookmarkList.setAdapter(adapter);
        }
    }
}
