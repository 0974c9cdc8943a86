package unnamed

import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

/** A page of the detail pager: its id in the pager and what it keeps to be made again. */
interface BookDetailPageItem : IBaseViewPager2AdapterItem {
    fun getViewPager2ItemId(position: Int): Long
    fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder?
}

/** A book's page of the detail pager, known by the book's id. */
interface PagerItem : BookDetailPageItem {
    val bookId: Int

    /**
     * The book id is the stable id, and the position is ignored, so the same book twice in one
     * pager would give two pages one id.
     */
    override fun getViewPager2ItemId(position: Int): Long = bookId.toLong()
}
