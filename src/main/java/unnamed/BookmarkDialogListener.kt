package unnamed

import android.view.View
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel

/** The reader's bookmark list: taps on its rows, its add button and edits of a bookmark's name. */
interface BookmarkDialogListener {
    fun onBookmarkClick(view: View, item: BookmarkItem)

    fun onRemoveBookmarkClick(view: View, item: BookmarkItem)

    fun onAddBookmarkClick(view: View, model: ReaderBookmarkViewModel)

    /**
     * Takes the row's index in the model's list, not the row itself.
     */
    fun onDeleteBookmark(index: Int, model: ReaderBookmarkViewModel)

    fun onBookmarkNameFocusChange(view: View, hasFocus: Boolean, item: BookmarkItem)

    /**
     * Returns whether the action was handled, as an editor action listener does.
     */
    fun onBookmarkEditorAction(view: View, actionId: Int, item: BookmarkItem): Boolean
}
