/*
 * Stands for one book page in a ViewPager2, keyed only by bookId. Each page's fragment is built
 * from BookDetailFragmentData.create(bookId). The initial data holder wraps fresh arguments for
 * that id with no saved data.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.belroto.meb.store.bookdetail.BookDetailFragmentArguments
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

class BookDetailPagerItem(override val bookId: Int) : PagerItem {
    override fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return item is BookDetailPagerItem && item.bookId == bookId
    }

    override fun createViewPager2ItemFragment(): Fragment =
        BookDetailMainFragment.newInstance(BookDetailFragmentData.create(bookId))

    override fun createSavedInstanceDataForBookDetail() = BookDetailViewPagerInitialDataHolder(
        data = BookDetailFragmentData(
            arguments = BookDetailFragmentArguments(
                bookId,
                false
            ),
            savedData = null
        )
    )

    /**
     * Contents always count as equal, so an item whose bookId matches is never reported as
     * changed.
     */
    override fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean = true
}
