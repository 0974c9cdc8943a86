/*
 * An abstract data binding for the tablet reader layout that keeps the bookmark toolbar model and
 * the listener of its buttons. Setting the listener also wires the bookmark button's clicks to it.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public abstract class TabletLayoutBinding extends ViewDataBinding {
    /** The reader's toolbar model and the listener of its buttons (the bookmark button opens the bookmarks). */
    protected BookmarkMenuItem mBookmarkMenuItem;
    protected BasePresenter mToolbarListener;

    protected TabletLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public void setBookmarkMenuItem(BookmarkMenuItem bookmarkMenuItem) {
        mBookmarkMenuItem = bookmarkMenuItem;
    }

    public void setToolbarListener(BasePresenter toolbarListener) {
        mToolbarListener = toolbarListener;
        // The button is looked up under the bound root, so a layout without it gets no click
        // handler and the null check skips it.
        View bookmarkButton = getRoot().findViewById(R.id.readerBookmarkButton);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(v -> toolbarListener.onClickView(v));
        }
    }
}
