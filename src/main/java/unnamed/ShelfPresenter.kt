package unnamed

import android.view.View

/** What the shelf screen asks of its presenter; the book cells hand their taps to it too. */
interface ShelfPresenter : PendingChangesChecker {
    val manageTarget: ManageTarget

    fun bindView(view: BookshelfView)

    /** The partner build's points button. */
    fun onClickShowTheOnePoint()

    fun clear()

    fun refresh()

    fun refreshCategory()

    fun onPause()

    fun onResume()

    fun onLoading()

    fun onDescription()

    fun onVisibilityChanged(visible: Boolean)

    fun getMenuItems(): List<ContextMenuItem>

    /**
     * The view may be null, so handling an item must not depend on having one to anchor a popup.
     */
    fun onMenuItemClick(menuItem: ContextMenuItem, view: View?): Boolean

    /** The book shown at that place of the shelf. */
    fun bookAt(position: Int): Book?

    fun onBookClicked(book: Book)

    /** A long press offers the book's actions. */
    fun onBookLongClicked(position: Int, book: Book)

    /** The actions the book's dialog offers, by label. */
    fun bookActions(book: Book?): List<Pair<String, () -> Unit>>

    /**
     * Sort, filter and view mode each get the tapped view as the anchor for what they show.
     */
    fun onClickSort(anchor: View)

    fun onClickFilter(anchor: View)

    fun onClickViewMode(anchor: View)

    /** The shelf's "more" menu: the download list and the other shelf pages. */
    fun onClickMore(anchor: View)
}
