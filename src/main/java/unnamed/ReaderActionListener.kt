package unnamed

import android.view.View
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel

/** What the reader's lists and dialogs ask of the reader: chapters, bookmarks, links and its menu. */
interface ReaderActionListener {
    fun onChapterClicked(view: View, chapterItem: ChapterItem)

    /**
     * Called when a title in the bookmark list is tapped
     * (ReaderBookmarkRecyclerItemLayoutBinding).
     */
    fun onBookmarkItemClick(v: View, bookmark: BookmarkItem)

    fun onBookmarkRemoved(view: View, item: BookmarkItem)

    fun onBookmarkEditorAction(v: View, index: Int, item: BookmarkItem): Boolean

    fun onTitleEdited(v: View, hasFocus: Boolean, item: BookmarkItem)

    /**
     * Called by the bookmark list's add button (ReaderBookmarkLayoutBinding), with the list's view
     * model.
     */
    fun onAddBookmark(view: View, model: ReaderBookmarkViewModel)

    fun onBookmarkDeleted(position: Int, viewModel: ReaderBookmarkViewModel)

    fun openExternalLink(url: String, title: String, dismissLabel: String)

    fun toggleMenuButton()
}
