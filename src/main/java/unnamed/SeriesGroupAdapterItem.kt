/*
 * A list and view-pager item for one book series. Display values are worked out once at
 * construction: the thumbnail URL, the issue-count label and the default item size. Diffing treats
 * two items as the same when their series id and book id match, and compares a few text and flag
 * fields for content. For the view pager, it builds the series detail fragment and the initial
 * data kept for that page.
 */
package unnamed

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.store.model.cache.SeriesItem
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.store.bookdetail.DetailSeriesInitialData
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

class SeriesGroupAdapterItem(
        val series: SeriesItem,
        private val isGridLayout: Boolean = false,
        private var type: BookCacheType,
        private val isFromSeriesList: Boolean,
        private var tag: String? = null
): ViewPager2Item {

    /**
     * Computed once at construction: with path "/img/42" and suffix "_m" the URL is
     * "/img/42_m.gif?v=1".
     */
    val thumbnailUrl = series.run {
        bookThumbnailPath + AppLogger.current().thumbnailSuffix() + ".gif?v=1"
    }

    /**
     * The issue count is followed by the fixed unit text, and the completed-series label in
     * parentheses is added only when isCompleted. For 12 issues, not completed, this gives "12
     * เล่ม ".
     */
    val countLabel = StringBuilder()
            .append(series.issueCount).append(" เล่ม ")
            .append(if (series.isCompleted) "( ${StringResources.getString(R.string.completed_series_tab_label)} )" else "")
            .toString()

    val itemWidth = ItemDimensions.DEFAULT.width

    val itemHeight = ItemDimensions.DEFAULT.height

    /**
     * Mutable, and returned as the subscription item; it starts as Default.
     */
    var sizeStrategy: BuyButtonState = BuyButtonState.Default

    override fun getType() = type

    override fun getTag() = tag

    override fun getSubscriptionItem() = sizeStrategy

    override fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        // Identity is the pair of series id and book id, so two series entries for different books
        // count as different items.
        return item is SeriesGroupAdapterItem && series.seriesId == item.series.seriesId && series.bookId == item.series.bookId
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is SeriesGroupAdapterItem && series.seriesId == item.series.seriesId && series.bookId == item.series.bookId
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        // Issue count and thumbnail aren't compared, so a change in only those isn't reported as
        // changed content.
        return  item is SeriesGroupAdapterItem
                && series.seriesName == item.series.seriesName
                && series.publisherName == item.series.publisherName
                && series.userIdPublisher == item.series.userIdPublisher
                && series.isCompleted == item.series.isCompleted
                && series.isShopCampaign == item.series.isShopCampaign
    }

    override fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return true
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.new_store_group_book_cell_adapter_item
    }

    /**
     * Spreads leftover width evenly across each side of every cell. With a 1080 screen, item width
     * 300 and 2×10 margin, a slot is 320 wide, 3 fit, 120 is left over, and 120/3/2 gives 20.
     * Non-grid layouts get 0.
     */
    fun calculateGridMargin(context: Context): Float {
        return if (isGridLayout) {
            val screenWidth = ResourceUtils.getScreenWidth(context)
            val marginWidth = ResourceUtils.getDimension(R.dimen.store_item_margin) * 2
            val book = itemWidth
            val numberOfBooks = (screenWidth / (book + marginWidth)).toInt().toFloat()
            ((screenWidth - ((book + marginWidth) * numberOfBooks)) / numberOfBooks) / 2
        } else {
            0f
        }
    }

    override fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder {
        // A missing series id becomes 0 and a missing name becomes "".
        return BookDetailViewPagerInitialDataHolder(DetailSeriesInitialData(series.seriesId ?: 0, series.seriesName.orEmpty(), isFromSeriesList))
    }

    override fun createViewPager2ItemFragment(): Fragment {
        return DetailSeriesFragment.newInstance(series.seriesName.orEmpty(), CacheValue.fromId(series.seriesId.toString()).data, PageCache.SERIESID.data, isFromSeriesList)
    }

    override fun getBookId(): Int {
        // A missing book id is reported as 0.
        return series.bookId ?: 0
    }

    fun onDetached() {
        // nothing
    }

}
