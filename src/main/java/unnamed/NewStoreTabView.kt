/*
 * Lists what a store page's screen must do when told: show loading, refresh and error states, fill
 * each kind of row, and open other pages. Because it extends BuyBookView and ComingSoonView, every
 * implementer also takes on their calls.
 */
package unnamed

import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.Campaign
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData

/** A store page (the Store tab's home, a category group's page): its rows, and the pages it opens. */
interface NewStoreTabView : BuyBookView, ComingSoonView {
    fun showPageLoading()
    fun setRefreshing(isRefreshing: Boolean)
    fun onRefreshed()
    fun closePage()
    fun showError(message: String)
    fun showGeneralError()
    fun showNoInternet()
    fun showNetworkError(type: StoreEntryType)

    /**
     * Only type, books and hasMoreData are required. By default replace and scrollToStart are
     * false and position is -1.
     */
    fun showBooks(type: StoreEntryType, books: List<Book2>, hasMoreData: Boolean, replace: Boolean = false, scrollToStart: Boolean = false, position: Int = -1)
    fun showLoadBookFailed(type: StoreEntryType, position: Int)
    fun showPromotionBooks(cells: List<StoreBookCellViewModel>, hasMoreData: Boolean, replace: Boolean = false)
    fun showBookPromotions(type: StoreEntryType, promotions: HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>)
    /**
     * Any of the four suggestions may be null.
     */
    fun showSuggestItems(topPaid: SuggestItem?, hallOfFame: SuggestItem?, recommend: SuggestItem?, translatedNovel: SuggestItem?)
    /**
     * remainTime is nullable, so campaigns can be shown with no holder.
     */
    fun showCampaigns(campaigns: List<Campaign>, remainTime: ObservableHolder<Long>?)
    fun showShortcuts(shortcuts: List<ShortcutViewModel>)
    fun showShortcutCaches(caches: List<ShortcutCache>)
    fun showEmptyShortcut()
    fun showBanners(banners: List<BannerViewModel>)
    fun showMiniBanners(miniBanners: List<MiniBannerViewModel>)
    fun showBannerLoading()
    fun showBannerError()
    fun showPickedComments(comments: List<PickedCommentItemViewModel>, hasMore: Boolean, replace: Boolean)
    fun showPickedCommentLoading()
    fun showPickedCommentError()
    fun showIgnoreBookDialog(cell: IgnorableBookCellViewModel, position: Int, source: IgnorableBookCellViewModel)

    fun openBook(bookId: Int, isTranslatedNovelSelected: Boolean)
    fun openBookFromCell(cell: StoreBookCellViewModel, cacheData: CacheData, isTranslatedNovelSelected: Boolean)
    fun onPickedCommentBookOpened()
    fun openPickedComment(item: PickedCommentItemViewModel)
    /**
     * categoryId defaults to null, so a caller may open a category page with only the cache value,
     * page cache and title.
     */
    fun openCategoryPage(cacheValue: CacheValue, pageCache: PageCache, title: String, categoryId: String? = null)
    /**
     * campaignId defaults to -1 for a see-all page opened without a campaign.
     */
    fun openSeeAll(
        cacheValue: CacheValue, pageCache: PageCache, title: String, condition: ConditionType, isTranslatedNovelSelected: Boolean,
        seeAllType: SeeAllPageType, contentType: BookType, campaignId: Int = -1
    )
    fun onTrackedSeeAllClicked()
    fun openCampaign(campaignId: Int, title: String?)
    fun openAllCategory(categoryGroupId: CategoryGroupId, campaignId: Int)
    fun openEditShortcut(categoryGroupId: CategoryGroupId)
    fun openEditPersonalize(categoryGroupId: CategoryGroupId, subCategoryGroupIds: ArrayList<SubCategoryGroupId>)
    fun openTranslatedNovel(conditionId: Int, condition: String, categoryGroupId: Int)
    fun openAudioBook()
    fun openBuffet()
    /**
     * Both page and value are nullable, so an implementer has to handle either one missing.
     */
    fun goToPage(page: String?, value: String?)
}
