/*
 * Represents the load-more placeholder page in the book detail ViewPager2 adapter, which shows a
 * progress layout and creates a BookDetailLoadMoreFragment.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailLoadMoreFragment
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

class LoadMoreAdapterItem : IBaseAdapterItemViewModel, BookDetailPageItem {
    override fun getLayoutId(): Int {
        return R.layout.layout_loadmore_progress
    }

    override fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        // Any two load-more items count as the same item, and because their contents always
        // compare equal, the diff never rebinds one.
        return item is LoadMoreAdapterItem
    }

    override fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return true
    }

    override fun getViewPager2ItemId(position: Int): Long {
        // The id is -2 whatever the position, so every instance shares one id.
        return -2
    }

    override fun createViewPager2ItemFragment(): Fragment {
        return BookDetailLoadMoreFragment()
    }

    /**
     * This page needs no saved data to be recreated.
     */
    override fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder? = null
}
