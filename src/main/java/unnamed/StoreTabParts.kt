package unnamed

import androidx.databinding.ObservableField
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.cache.ConditionCacheWithVersionModel

/** One shelf's paging on a store page: where its list is read, its next page and sort keys, and the version shown. */
class CacheData(
    val pageCache: PageCache = PageCache.ALL,
    val cacheCondition: ConditionType = ConditionType.CAMPAIGN_PROMOTION,
    val cacheValue: CacheValue = CacheValue.getAll(),
    val contentType: BookType = BookType.BOOK,
    val storeEntryType: StoreEntryType = StoreEntryType.New,
    val campaignId: Int = -1
) {
    /**
     * Each request asks for 20 books.
     */
    val resultPerPage = 20
    /**
     * The page starts at 1, and each update moves it on by one. For example, after two pages have
     * come, page is 3. reset brings it back to 1.
     */
    var page = 1
        private set
    var firstSortKey: String? = null
        private set
    var lastSortKey: String? = null
        private set
    var version: String? = null
        private set
    var hasMoreData = true
        private set
    private var loading = false

    /** A page came: the next one follows it, after its sort keys. */
    fun update(hasMoreData: Boolean = true, firstSortKey: String? = null, lastSortKey: String? = null, version: String? = this.version) {
        // Sort keys left out become null, while a version left out keeps the last one. loading is
        // cleared too.
        this.hasMoreData = hasMoreData
        this.firstSortKey = firstSortKey
        this.lastSortKey = lastSortKey
        this.version = version
        page++
        loading = false
    }

    fun isLoading() = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * page and sort keys stay as they were, so the next load asks for the same page again.
     */
    fun onLoadFailed() {
        loading = false
    }

    /**
     * This goes back to the first page with no sort keys and no version, so the next load starts
     * the shelf afresh.
     */
    fun reset() {
        page = 1
        firstSortKey = null
        lastSortKey = null
        version = null
        hasMoreData = true
        loading = false
    }
}

/** A store page's shelves as it asks for them at once: their conditions with the versions shown. */
class PageState(val pageCache: PageCache, val conditions: List<ConditionCacheWithVersionModel>, val contentType: BookType) {
    var requesting = false
        private set
    var cacheRequesting = false
        private set

    /**
     * Setting requesting either way also clears cacheRequesting, so setCacheRequesting must come
     * after setRequesting, or it is lost.
     */
    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
        cacheRequesting = false
    }

    fun setCacheRequesting(requesting: Boolean) {
        cacheRequesting = requesting
    }

    /**
     * A failed load clears both flags.
     */
    fun onMultipleLoadFailed() = setRequesting(false)

    /** Nothing shown any more: the next request asks for every shelf anew. */
    fun reset() = conditions.forEach { it.updateVersion(null) }
}

/** A cell of the suggest row: a list's title over its first three covers, opening the list. */
class SuggestItem(
    val title: String,
    val bookImage1: String,
    val bookImage2: String,
    val bookImage3: String,
    val pageCache: PageCache,
    val cacheCondition: ConditionType
)

typealias StoreSuggestCategoryItem = SuggestItem

/** What a store page's row is. */
enum class StoreItemType { BOOK, RECOMMENT_BOOK, SERIES_BOOK, PROMOTION_BOOK, CAMPAIGN, MENU_HIT }

/** A shelf's title and the see-all page it opens. */
class StoreItemHeader(val title: String, val seeAllType: SeeAllPageType = SeeAllPageType.NEW_ENTRY)

/** A row a store page starts with: its type, the list it reads and its header. */
class StoreItemInitialData(
    val itemType: StoreItemType,
    val cacheCondition: ConditionType,
    val storeEntryType: StoreEntryType,
    val header: StoreItemHeader? = null,
    val cacheValue: CacheValue = CacheValue.getAll(),
    val pageCache: PageCache? = null,
    val subCacheCondition: ConditionType? = null
)

/** A store page's category group (the whole store: 0). */
enum class CategoryGroupId(val id: Int) {
    ALL(0), FICTION(1), COMICS(3), TRANSLATED_NOVEL(4);

    companion object {
        /**
         * An id with no entry (2, for one) gives ALL, as does a call with no id.
         */
        fun fromId(id: Int = ALL.id) = values().find { it.id == id } ?: ALL
    }
}

/** Which see-all page a shelf opens. */
enum class SeeAllPageType { NEW_ENTRY, RECOMMEND, TOP_PAID, HALL_OF_FAME, UNKNOW }

/** The store's menu hits, each opening its list. */
enum class MenuHitType(val cacheCondition: ConditionType) {
    /**
     * MOVIE and ANIME both open the MOVIE list.
     */
    MOVIE(ConditionType.MOVIE), ANIME(ConditionType.MOVIE), AWARD(ConditionType.AWARD), BEST_SELLER(ConditionType.BESTSELLER),
    TOP_RATING(ConditionType.TOPRATING), TOP_PAID_PER_MONTH(ConditionType.MONTH), SEE_ALL_CATEGORY(ConditionType.ALL),
    AUDIO_BOOK(ConditionType.AUDIO_FICTION_NEW), TRANSLATED_NOVEL(ConditionType.TRANSLATED_NOVEL), BUFFET(ConditionType.FREE)
}

/** A shelf's books whose promotions are to be checked. */
class PromotionBookList(val type: StoreEntryType, val bookIds: ArrayList<Int>)

/** The promotions found for a shelf's books. */
class BookPromotionCheck(val type: StoreEntryType, val promotionList: List<UserCheckPromotionAPIData.PromotionListByBookId>)

enum class PageDirection { NEXT, PREVIOUS }

/** A value cells watch (the promotion countdown's clock). */
class ObservableHolder<T>(value: T) : ObservableField<T>(value)

/** When the store's shelves were last loaded in this run. */
object StoreSession {
    /**
     * This is 0 until the first load, then the wall-clock time in milliseconds.
     */
    var lastMultipleCacheLoad = 0L
        private set

    fun onMultipleCacheLoaded() {
        // This is called after the shelves arrive, so the time marks the last completed load, not
        // the last request.
        lastMultipleCacheLoad = System.currentTimeMillis()
    }
}
