/*
 * Answers the store pages' requests by calling the store web API on the IO scope and passing each
 * result back on the main context, turning server books into Book objects through toBook and
 * server failures into the pages' fail types. Searches typed by the signed-in user are recorded in
 * a search_history SQLite table, which also feeds the history list and keyword suggestions. The
 * shelves of the last multi-shelf load are held in memory under a content-type and page key, so
 * loadCacheMultipleBook can answer without the network until clearCache drops them. Several
 * methods reuse getCacheBooks or getFeatureCampaign instead of calling the API themselves.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathBookData
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CacheBookList
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.Campaign
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.banner.AppPageEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.BannerValueEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.UserGetBanner
import com.belroto.meb.dataaccess.webservice.store.model.cache.ConditionCacheWithVersionModel
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooks2Request
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooksRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.FeatureCampaignResponse
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCachePromotionFail
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The store's books as the store pages ask for them (Store api); the signed-in user's searches are
 * kept in the search_history table. Callbacks come on the main thread.
 */
class StoreManager(private val users: UserApi = AppContainer.userManager()) : IStoreManager, IdListConverter by StoreSeriesBooks {
    /**
     * Read on each use, so a change of user takes effect at once; it is null when nobody is signed
     * in, and the history methods then skip their work or report failure.
     */
    private val userName get() = users.getCurrentUser()?.getUsername()

    override fun search(
        keywords: String,
        requestParams: SearchRequestParams,
        pageParams: SearchPageParams,
        isStoreMode: Boolean,
        isAutoSearch: Boolean,
        callback: StoreSearchCallback
    ) {
        // Only searches that are not auto-searches and have non-blank keywords are recorded. The
        // keyword is stored trimmed, while the request below sends it as given.
        if (!isAutoSearch && keywords.isNotBlank()) addToHistory(keywords.trim())
        // The request runs on the IO scope, so this method returns before any callback is made.
        IoScope.launch {
            // Empty category and content-type lists are sent as null rather than as empty lists.
            val request = UserSearchBooks.Request(
                keywords, requestParams.searchType, requestParams.categoryIds.ifEmpty { null },
                requestParams.contentTypes.ifEmpty { null }, requestParams.priceType, pageParams.page, pageParams.resultPerPage
            )
            val result = StoreAPI.userSearchBooks(request)
            withContext(CoroutineContexts.mainContext()) {
                // A failed call is reported as onSearchSkipped, and a missing count is taken as 0.
                result.fold({ callback.onSearchSkipped(keywords) }) { data ->
                    val total = data.count ?: 0
                    val books = data.book_list.orEmpty().map { it.toBook() }
                    // the page's books, or, when there are none, the count found (0: the page's empty state)
                    if (books.isNotEmpty()) callback.onSearchResult(keywords, books, total)
                    else callback.onSearchFinished(keywords, total)
                }
            }
        }
    }

    override fun fetchSearchResults(onFail: () -> Unit, onSuccess: (List<String>) -> Unit) {
        // With no signed-in user only onFail runs; otherwise the empty prefix matches every
        // keyword the user has, newest first.
        val name = userName ?: return onFail()
        onSuccess(history(name, ""))
    }

    override fun requestKeyword(keyword: String, searchType: ModelBaseAlt, callback: KeywordSuggestCallback) {
        // The keyword is trimmed before the prefix match, and each matching history entry becomes
        // one suggestion, newest first.
        val name = userName ?: return callback.onSuggestFailed(keyword)
        callback.onSuggestSuccess(keyword, history(name, keyword.trim()).map { SearchSuggestion(it) }, false)
    }

    override fun clearHistory() {
        val name = userName ?: return
        // Deletes only the signed-in user's rows; with nobody signed in, nothing happens.
        runDb(Unit) { delete("search_history", "user_name = ?", arrayOf(name)) }
    }

    override fun getCacheBooks(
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
    ) {
        IoScope.launch {
            val request = UserGetCacheBooksRequest(
                pageCache.data, cacheValue.data, cacheCondition.data, contentType.data, categoryIds.ifEmpty { null },
                sortKeys.firstSortKey, sortKeys.lastSortKey, page, resultPerPage
            )
            val result = StoreAPI.userGetCacheBooks(request)
            withContext(CoroutineContexts.mainContext()) {
                result.fold({ onFail(CacheBookLoadFail) }) { data ->
                    val books = data.book_list.orEmpty().map { it.toBook() }
                    // An empty page goes to onFail as CacheBookEmpty, not to onSuccess, so callers
                    // such as getCachePromotion and the translated-novel load can tell empty from
                    // failed. When the server sends no total, the number of books on this page is
                    // used instead, so 12 books and no total give 12.
                    if (books.isEmpty()) onFail(CacheBookEmpty)
                    else onSuccess(books, data.total ?: books.size, data.first_sort_key, data.last_sort_key, data.version)
                }
            }
        }
    }

    override fun loadMultipleRequest(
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
    ) {
        IoScope.launch {
            val request = UserGetCacheBooks2Request(contentType.data, pageCache.data, categoryGroupId, subCategoryGroupId, conditions, campaignId)
            val result = StoreAPI.userGetCacheBooks2(request)
            withContext(CoroutineContexts.mainContext()) {
                // Error codes are checked in order: 97 is an invalid token, -2 a parse error, any
                // other negative code a server error, and 0 or above carries the server's
                // description. So -2 never reaches the general negative case.
                result.fold({ status ->
                    onFail(when {
                        status.errorCode == 97 -> MultipleCacheInvalidToken
                        status.errorCode == -2 -> MultipleCacheParseError(null)
                        status.errorCode < 0 -> MultipleCacheServerError
                        else -> MultipleCacheMessage(status.description)
                    })
                }) { data ->
                    val shelves = data.cache_list.orEmpty()
                    // The whole response is rejected if any shelf lacks a condition, which is why
                    // shelf.condition!! below cannot throw. A shelf without result_per_page gets
                    // 20, and the mapped shelves are kept through keepShelves before onSuccess is
                    // called.
                    when {
                        shelves.isEmpty() -> onFail(MultipleCacheEmptyData)
                        shelves.any { it.condition == null } -> onFail(MultipleCacheInvalidData)
                        else -> onSuccess(
                            false,
                            shelves.map { shelf ->
                                CacheBookList(
                                    shelf.condition!!, shelf.version, shelf.result_per_page ?: 20, shelf.first_sort_key, shelf.last_sort_key,
                                    shelf.book_list.orEmpty().map { it.toBook() }, shelf.book_promotion_list.orEmpty().map { it.toBook() }
                                )
                            }.also { keepShelves(contentType, pageCache, it, data.sub_category_group_id_list?.mapNotNull { group -> group.sub_category_group_id?.let { id -> SubCategoryGroupId(id, group.sub_category_group_name) } }) },
                            data.sub_category_group_id_list?.mapNotNull { group -> group.sub_category_group_id?.let { SubCategoryGroupId(it, group.sub_category_group_name) } },
                            data.shortcut_id,
                            data.campaign_list.orEmpty().map { Campaign(it.campaign_id, it.campaign_name, it.version, it.book_list.orEmpty().map { book -> book.toBook() }) }
                        )
                    }
                }
            }
        }
        // These loads start without waiting for the multi-shelf request launched above, so their
        // callbacks are not ordered against its onSuccess or onFail.
        if (includeHeader) AppContainer.personalizeManager().loadShortcut(categoryGroupId, includeHeader, campaignId, onShortcutFail, onShortcuts)
        if (loadTranslatedNovel) {
            // Translated novels are fetched as one page of up to 20 books, with the ids joined by
            // commas as the cache value, so [3, 7] becomes 3,7. An empty result goes to
            // onTranslatedNovelEmpty, and any other failure goes to onTranslatedNovelFail with an
            // empty message.
            getCacheBooks(
                PageCache.ALL, ConditionType.TRANSLATED_NOVEL, CacheValue(translatedNovelIds.joinToString(",")), contentType, CacheSortKeys(),
                1, 20, emptyList(), { if (it == CacheBookEmpty) onTranslatedNovelEmpty() else onTranslatedNovelFail("", null) }
            ) { books, _, _, _, _ -> onTranslatedNovel(books) }
        }
    }

    override fun getBanners(
        appPageEnum: AppPageEnum,
        value: BannerValueEnum,
        onSuccess: (AppPageEnum, List<UserGetBanner.Banner>, BannerValueEnum, List<UserGetBanner.MiniBanner>) -> Unit,
        onFail: (Int, String?, Throwable?) -> Unit
    ) {
        IoScope.launch {
            val result = StoreAPI.userGetBanner(UserGetBanner.Request(appPageEnum.data, value.data))
            withContext(CoroutineContexts.mainContext()) {
                // A failure passes on the server's error code and description, and missing banner
                // lists arrive as empty lists.
                result.fold({ onFail(it.errorCode, it.description, null) }) {
                    onSuccess(appPageEnum, it.banner_list.orEmpty(), value, it.mini_banner_list.orEmpty())
                }
            }
        }
    }

    /** The last shelves a page had (loadMultipleRequest), read again without the network (loadCacheMultipleBook). */
    private var lastShelves: Pair<String, List<CacheBookList>>? = null
    private var lastSubCategoryGroups: List<SubCategoryGroupId>? = null

    /**
     * The two data strings are joined with a slash, so shelves kept for one content type and page
     * are never served for another.
     */
    private fun shelvesKey(contentType: BookType, pageCache: PageCache) = contentType.data + "/" + pageCache.data

    /**
     * Replaces whatever was kept before, so only the latest load's shelves and groups remain.
     * loadMultipleRequest calls this on the main context.
     */
    fun keepShelves(contentType: BookType, pageCache: PageCache, shelves: List<CacheBookList>, groups: List<SubCategoryGroupId>?) {
        lastShelves = shelvesKey(contentType, pageCache) to shelves
        lastSubCategoryGroups = groups
    }

    override fun loadCacheMultipleBook(
        contentType: BookType,
        pageCache: PageCache,
        conditions: List<ConditionCacheWithVersionModel>,
        shortcutId: Int?,
        onSuccess: (Boolean, List<CacheBookList>, List<SubCategoryGroupId>?, Int?) -> Unit,
        onFail: (MultipleCacheFail) -> Unit
    ) {
        // Without an access token, the token failure is reported even if shelves are kept.
        if (users.getAccessToken() == null) return onFail(MultipleCacheInvalidToken)
        // Only shelves kept under the same content type and page are used; if none are kept, or
        // the key differs, the result is MultipleCacheEmptyData.
        val kept = lastShelves?.takeIf { it.first == shelvesKey(contentType, pageCache) }?.second ?: return onFail(MultipleCacheEmptyData)
        val wanted = conditions.map { it.condition }.toSet()
        // Returns the kept shelves whose condition was asked for, in kept order, together with the
        // groups kept beside them and the given shortcutId. The first argument is true here, where
        // loadMultipleRequest passes false.
        onSuccess(true, kept.filter { it.condition in wanted }, lastSubCategoryGroups, shortcutId)
    }

    /** A campaign page's campaign: the campaign of that id among the page's. */
    override suspend fun getFeatureCampaign(campaignId: Int, categoryGroupId: Int): Result<FeatureCampaign.Fail, FeatureCampaignResponse> {
        // A non-positive id fails before any network call is made.
        if (campaignId <= 0) return FeatureCampaign.Fail.InvalidCampaignId.asFailure()
        // Loads the page with no conditions, passing the category group as both group and
        // sub-group, then picks the wanted campaign out of the response.
        val result = StoreAPI.userGetCacheBooks2(UserGetCacheBooks2Request(BookType.BOOK.data, PageCache.ALL.data, categoryGroupId, categoryGroupId, emptyList(), campaignId))
        // A failure with code 0 or above carries the server's description; a negative code or a
        // missing failure becomes NetworkFail.
        val data = result.success ?: return result.failure.let {
            if (it != null && it.errorCode >= 0) FeatureCampaign.Fail.Message(it.description) else FeatureCampaign.Fail.NetworkFail(null)
        }.asFailure()
        val campaign = data.campaign_list.orEmpty().find { it.campaign_id == campaignId } ?: return FeatureCampaign.Fail.CampaignNotFound.asFailure()
        val books = campaign.book_list.orEmpty().map { it.toBook() }
        // A campaign that is found but has no books is reported as EmptyBook, not as an empty
        // success.
        if (books.isEmpty()) return FeatureCampaign.Fail.EmptyBook.asFailure()
        return FeatureCampaignResponse(campaign.campaign_name, campaign.version, books).asSuccess()
    }

    /** A page of a campaign's books (the campaign's shelf holds them all on its first page). */
    override suspend fun getCampaignPromotionBooks(campaignId: Int, page: Int, resultPerPage: Int): Result<FeatureCampaign.Fail, List<Book2>> =
        getFeatureCampaign(campaignId, 0).let { result ->
            result.success?.books?.drop((page - 1) * resultPerPage)?.take(resultPerPage)?.asSuccess() ?: (result.failure ?: FeatureCampaign.Fail.EmptyBook).asFailure()
        }

    /**
     * Series books are always loaded as BookType.BOOK with no category filter, and the callback
     * gets either the books or the failure, never both.
     */
    override fun getSeriesBooks(
        pageCache: PageCache,
        cacheValue: CacheValue,
        cacheCondition: ConditionType,
        page: Int,
        resultPerPage: Int,
        sortKeys: CacheSortKeys,
        callback: (List<Book2>?, CacheBookFail?) -> Unit
    ) = getCacheBooks(pageCache, cacheCondition, cacheValue, BookType.BOOK, sortKeys, page, resultPerPage, emptyList(), { callback(null, it) }) { books, _, _, _, _ ->
        callback(books, null)
    }

    /** The promotions of each shelf's books, from the store's current prices and order quotas. */
    override suspend fun checkBookPromotion(list: List<PromotionBookList>): Result<Any, List<BookPromotionCheck>> =
        list.map { shelf ->
            val found = CartLookups().fetchPromotionIds(shelf.bookIds)
            // Shelves are looked up one after another, and the first failed lookup ends the whole
            // call with that failure, so either every shelf's promotions come back or none do.
            BookPromotionCheck(shelf.type, found.success?.promotion_list_by_book_id ?: return found.failure!!.asFailure())
        }.asSuccess()

    /**
     * A promotion page is a cache-books load with the PROMOTION condition and the category group
     * id as its value. An empty page maps to BookEmpty and any other failure to InternetFail.
     */
    override fun getCachePromotion(
        pageCache: PageCache,
        sortKeys: CacheSortKeys,
        categoryIds: List<String>,
        resultPerPage: Int,
        page: Int,
        categoryGroupId: Int,
        contentType: BookType,
        onFail: (UserGetCachePromotionFail) -> Unit,
        onSuccess: (List<Book2>, String?, String?, String?) -> Unit
    ) = getCacheBooks(
        pageCache, ConditionType.PROMOTION, CacheValue(categoryGroupId.toString()), contentType, sortKeys, page, resultPerPage, categoryIds,
        { onFail(if (it == CacheBookEmpty) UserGetCachePromotionFail.BookEmpty else UserGetCachePromotionFail.InternetFail) }
    ) { books, _, first, last, version -> onSuccess(books, first, last, version) }

    /**
     * After this, loadCacheMultipleBook fails with MultipleCacheEmptyData until
     * loadMultipleRequest succeeds again.
     */
    override fun clearCache() {
        lastShelves = null
        lastSubCategoryGroups = null
    }

    override fun getBookDetail(bookId: Int, callback: (BookDetail) -> Unit, callbackTypeError: (String) -> Unit) {
        IoScope.launch {
            val result = StoreAPI.userGetBookDetail(bookId)
            withContext(CoroutineContexts.mainContext()) {
                // Only the server's description reaches callbackTypeError, and either callback
                // runs on the main context.
                result.fold({ callbackTypeError(it.description) }) { callback(it) }
            }
        }
    }

    override fun getBookThumbnailPaths(bookIds: List<Int>, callbackTypeError: (String) -> Unit, callback: (List<GetBookThumbnailPathBookData>) -> Unit) {
        IoScope.launch {
            val result = StoreAPI.getBookThumbnailPath(bookIds)
            withContext(CoroutineContexts.mainContext()) {
                // As in getBookDetail, a failure passes just its description and both callbacks
                // run on the main context.
                result.fold({ callbackTypeError(it.description) }) { callback(it) }
            }
        }
    }

    private fun addToHistory(keyword: String) {
        val name = userName ?: return
        runDb(Unit) {
            // CONFLICT_REPLACE swaps a conflicting row for this one instead of failing, so a
            // repeated keyword that conflicts gets a new time_stamp and moves to the top of the
            // newest-first history.
            insertWithOnConflict("search_history", null, ContentValues().apply {
                put("user_name", name)
                put("keyword", keyword)
                put("time_stamp", System.currentTimeMillis())
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    private fun history(name: String, prefix: String): List<String> = runDb(emptyList()) {
        // The prefix becomes a LIKE pattern with % appended, so ab matches keywords starting with
        // ab. Rows come newest first, and use closes the cursor once every row has been read.
        rawQuery(
            "SELECT keyword FROM search_history WHERE user_name = ? AND keyword LIKE ? ORDER BY time_stamp DESC",
            arrayOf(name, "$prefix%")
        ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }
}

/** A book of the store as the store pages show it. */
internal fun UserSearchBooks.SearchBookData.toBook() = Book(book_id ?: 0).also {
    // A missing book_id gives a Book with id 0, and missing numbers below become 0 or 0.0.
    it.bookName = book_name
    it.author = book_author
    it.publisherName = book_publisher
    it.publisherId = user_id_publisher ?: 0
    it.categoryId = category_id ?: 0
    it.categoryName = category_name
    it.priceCover = book_cover_price ?: 0.0
    it.priceBaht = book_baht_price ?: 0.0
    it.promotionPriceBaht = promotion_price_baht
    it.originalPriceBaht = book_baht_price ?: 0.0
    // buyingPrice takes the promotion price when there is one, else the baht price. So a baht
    // price of 120 with a promotion of 99 gives 99, while originalPriceBaht keeps 120.
    it.buyingPrice = promotion_price_baht ?: book_baht_price ?: 0.0
    it.thumbnailPath = book_thumbnail_path
    it.thumbnailEdition = thumbnail_edition ?: 0
    it.fileType = file_type
}
