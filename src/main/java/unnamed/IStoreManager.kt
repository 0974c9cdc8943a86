package unnamed

import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathBookData
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CacheBookList
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.Campaign
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.banner.AppPageEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.BannerValueEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.UserGetBanner
import com.belroto.meb.dataaccess.webservice.store.model.cache.ConditionCacheWithVersionModel
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCachePromotionFail
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.FeatureCampaignResponse

/** The store's books for the search page: a search a page at a time, and the keywords searched before. */
interface IStoreManager : IdListConverter {
    /**
     * Searches the store for keywords: callback gets the page's books with the count found in all
     * (onSearchResult), or only the count when the page has no books (onSearchFinished), or
     * onSearchSkipped when the store could not be asked.
     * A search the user made (not an automatic one) is kept in the search history.
     */
    fun search(
        keywords: String,
        requestParams: SearchRequestParams,
        pageParams: SearchPageParams,
        isStoreMode: Boolean,
        isAutoSearch: Boolean,
        callback: StoreSearchCallback
    )

    /** The user's earlier searches, newest first. */
    fun fetchSearchResults(onFail: () -> Unit, onSuccess: (List<String>) -> Unit)

    /** The earlier searches that begin with keyword (all of them for a blank one), newest first. */
    fun requestKeyword(keyword: String, searchType: ModelBaseAlt, callback: KeywordSuggestCallback)

    /**
     * Empties the history that search keeps, so fetchSearchResults and requestKeyword have nothing
     * earlier to offer afterwards.
     */
    fun clearHistory()

    /**
     * A page of one of the store's cached book lists (a store shelf): the books of the condition in the
     * page cache and its value, of the content type and within categoryIds (all for none), after the sort
     * keys of the page before. onSuccess gets the books, the count in all, the page's first and last sort
     * keys and the list's version; onFail CacheBookEmpty when the list has no book, CacheBookLoadFail when
     * the store could not be asked or refused.
     */
    fun getCacheBooks(
        pageCache: PageCache,
        cacheCondition: ConditionType,
        cacheValue: CacheValue,
        contentType: BookType,
        sortKeys: CacheSortKeys,
        page: Int,
        resultPerPage: Int,
        categoryIds: List<String>,
        onFail: (CacheBookFail) -> Unit,
        onSuccess: (List<Book3>, Int, String?, String?, String?) -> Unit
    )

    /**
     * A store page's shelves at once (their conditions, with the versions the page has): onSuccess gets
     * whether they came from a cache (false here), the shelves, the page's sub category groups, its shortcut
     * id and its campaigns; onFail why they could not be had. With includeHeader the page's shortcuts come
     * too (onShortcuts, or onShortcutFail); with loadTranslatedNovel the books of the translated novel shelves
     * translatedNovelIds name (onTranslatedNovel, onTranslatedNovelEmpty, or onTranslatedNovelFail).
     */
    fun loadMultipleRequest(
        contentType: BookType,
        pageCache: PageCache,
        conditions: List<ConditionCacheWithVersionModel>,
        categoryGroupId: Int,
        subCategoryGroupId: Int,
        includeHeader: Boolean,
        translatedNovelIds: List<Int>,
        loadTranslatedNovel: Boolean,
        onSuccess: (Boolean, List<CacheBookList>, List<SubCategoryGroupId>?, Int?, List<Campaign>) -> Unit,
        onFail: (MultipleCacheFail) -> Unit,
        onShortcuts: (List<CategoryShortcut>, List<ShortcutCache>, Boolean) -> Unit,
        onShortcutFail: (Int, String?, Throwable?) -> Unit,
        onTranslatedNovel: (List<Book3>) -> Unit,
        onTranslatedNovelEmpty: () -> Unit,
        onTranslatedNovelFail: (String, Throwable?) -> Unit,
        campaignId: Int
    )

    /**
     * A store page's banners and mini banners: onSuccess gets the page and value asked with them; onFail the
     * refusal's code and description (-1: the store could not be asked).
     */
    fun getBanners(
        appPageEnum: AppPageEnum,
        value: BannerValueEnum,
        onSuccess: (AppPageEnum, List<UserGetBanner.Banner>, BannerValueEnum, List<UserGetBanner.MiniBanner>) -> Unit,
        onFail: (Int, String?, Throwable?) -> Unit
    )

    /** The shelves the page had last, without the network (fromCache true); onFail MultipleCacheEmptyData when none are kept. */
    fun loadCacheMultipleBook(
        contentType: BookType,
        pageCache: PageCache,
        conditions: List<ConditionCacheWithVersionModel>,
        shortcutId: Int?,
        onSuccess: (Boolean, List<CacheBookList>, List<SubCategoryGroupId>?, Int?) -> Unit,
        onFail: (MultipleCacheFail) -> Unit
    )

    /**
     * This suspends instead of taking callbacks. Success holds the campaign's response; failure
     * holds a FeatureCampaign.Fail.
     */
    suspend fun getFeatureCampaign(campaignId: Int, categoryGroupId: Int): Result<FeatureCampaign.Fail, FeatureCampaignResponse>

    /**
     * A page of the campaign's promotion books, with FeatureCampaign.Fail on failure, as for
     * getFeatureCampaign.
     */
    suspend fun getCampaignPromotionBooks(campaignId: Int, page: Int, resultPerPage: Int): Result<FeatureCampaign.Fail, List<Book2>>

    /** A page of a series shelf's books; callback gets the books or why there are none. */
    fun getSeriesBooks(
        pageCache: PageCache,
        cacheValue: CacheValue,
        cacheCondition: ConditionType,
        page: Int,
        resultPerPage: Int,
        sortKeys: CacheSortKeys,
        callback: (List<Book2>?, CacheBookFail?) -> Unit
    )

    /**
     * The failure type is Any, so a caller can tell that the check failed but not why.
     */
    suspend fun checkBookPromotion(list: List<PromotionBookList>): Result<Any, List<BookPromotionCheck>>

    /** A page of the promotion shelf of a category group (the whole store: PageCache.PROMOTION). */
    fun getCachePromotion(
        pageCache: PageCache,
        sortKeys: CacheSortKeys,
        categoryIds: List<String>,
        resultPerPage: Int,
        page: Int,
        categoryGroupId: Int,
        contentType: BookType,
        onFail: (UserGetCachePromotionFail) -> Unit,
        onSuccess: (List<Book2>, String?, String?, String?) -> Unit
    )

    /** Forgets the shelves kept for loadCacheMultipleBook. */
    fun clearCache()

    /** A book's detail for its page; callbackTypeError the store's message when it refuses (an unknown book). */
    fun getBookDetail(bookId: Int, callback: (BookDetail) -> Unit, callbackTypeError: (String) -> Unit)

    /** Where the books' cover thumbnails are; callbackTypeError the store's message when it refuses. */
    fun getBookThumbnailPaths(bookIds: List<Int>, callbackTypeError: (String) -> Unit, callback: (List<GetBookThumbnailPathBookData>) -> Unit)
}

/** Where the page before of a cached list ended: its size and its first and last books' sort keys. */
data class CacheSortKeys(val resultPerPage: Int = 20, val firstSortKey: String? = null, val lastSortKey: String? = null)

/** What a search asks beside its words: where the words are looked for and the filters. */
data class SearchRequestParams(
    val searchType: String = "all",
    val categoryIds: List<Int> = emptyList(),
    val contentTypes: List<String> = emptyList(),
    val priceType: String? = null
)

/** Which page of the books found, one-based, and how many a page. */
data class SearchPageParams(val page: Int = 1, val resultPerPage: Int = 20)

/**
 * Exactly one of these is called for each search. Each gets back the keyword it answers, so a late
 * answer for an older keyword can be told apart.
 */
interface StoreSearchCallback {
    /**
     * totalCount counts all the books found; books holds only this page's.
     */
    fun onSearchResult(searchKeyword: String, books: List<Book3>, totalCount: Int)

    fun onSearchSkipped(searchKeyword: String)

    /**
     * totalCount can still be above 0 here. For example, with 45 found and 20 per page, page 4 is
     * empty and this gets 45.
     */
    fun onSearchFinished(searchKeyword: String, totalCount: Int)
}

/** A keyword offered while the user types: one searched before. */
class SearchSuggestion(val keyword: String)

/**
 * Each reply names the keyword it answers, so replies to a keyword the user has since changed can
 * be ignored.
 */
interface KeywordSuggestCallback {
    fun onSuggestSuccess(searchKeyword: String, searchSuggestions: List<SearchSuggestion>, isAdded: Boolean)

    fun onSuggestFailed(searchKeyword: String)

    fun onSuggestCancelled(searchKeyword: String)
}
