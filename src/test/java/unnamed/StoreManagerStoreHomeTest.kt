/*
 * Calls the store manager's home-page loaders directly and records what their callbacks deliver in
 * small holders (Page, Shelf, Banners), where a null field means that callback has not run. Each
 * helper starts one request and pumps the main looper until a success or failure field is set.
 * Only the page test signs alice in, for her shortcuts, and it signs her out in its finally. The
 * failure cases set meb.stub.unavailable and clear it in finally.
 */
package unnamed

import android.os.Looper
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CacheBookList
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import com.belroto.meb.dataaccess.webservice.store.model.banner.AppPageEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.BannerValueEnum
import com.belroto.meb.dataaccess.webservice.store.model.banner.UserGetBanner
import com.belroto.meb.dataaccess.webservice.store.model.cache.ConditionCacheWithVersionModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The store home's data as its presenter loads it: a page's shelves at once with the user's shortcuts
 * (AppContainer.storeManager().loadMultipleRequest), a shelf a page at a time (getCacheBooks) and the page's
 * banners (getBanners), against the stand-in Store and Personalize apis.
 */
@RunWith(RobolectricTestRunner::class)
class StoreManagerStoreHomeTest {
    /**
     * fail is set by the failure callback; books, total and lastKey are set by the success
     * callback.
     */
    private class Shelf(var books: List<Book3>? = null, var total: Int? = null, var lastKey: String? = null, var fail: CacheBookFail? = null)

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
    }

    /**
     * Holds two independent outcomes: shelves or fail for the shelves, and shortcuts or
     * shortcutFail for the shortcuts. groups and caches arrive with their halves' successes.
     */
    private class Page(
        var shelves: List<CacheBookList>? = null, var groups: List<SubCategoryGroupId>? = null, var fail: MultipleCacheFail? = null,
        var shortcuts: List<CategoryShortcut>? = null, var caches: List<ShortcutCache>? = null, var shortcutFail: Int? = null
    )

    /**
     * Asks for the new, free and promotion shelves in that order, and the results keep it. The
     * empty lambdas ignore the callbacks these tests do not check.
     */
    private fun page() = Page().also { page ->
        AppContainer.storeManager().loadMultipleRequest(
            BookType.ALL, PageCache.ALL, listOf("new", "free", "promotion").map { ConditionCacheWithVersionModel(it) }, 0, 0, true,
            emptyList(), false, { _, shelves, groups, _, _ -> page.shelves = shelves; page.groups = groups }, { page.fail = it },
            { shortcuts, caches, _ -> page.shortcuts = shortcuts; page.caches = caches }, { code, _, _ -> page.shortcutFail = code },
            {}, {}, { _, _ -> }, -1
        )
        /**
         * Waits for both halves, since each reports through its own callback and either may come
         * first.
         */
        settleMain { (page.shelves != null || page.fail != null) && (page.shortcuts != null || page.shortcutFail != null) }
    }

    @Test
    fun aStorePagesShelvesComeAtOnceWithTheUsersShortcutsAndTheirBooks() {
        // Signed in first, since the shortcuts belong to the current user.
        signInAlice()
        try {
            val page = page()
            assertEquals(listOf("new", "free", "promotion"), page.shelves!!.map { it.condition })
            // The new shelf holds all six books, highest id first.
            assertEquals(listOf(506, 505, 504, 503, 502, 501), page.shelves!![0].cacheBookList.map { it.bookId })
            assertEquals(listOf(504), page.shelves!![1].cacheBookList.map { it.bookId })
            // A promotion shelf's books are in cacheBookPromotionList, not in cacheBookList.
            assertEquals(listOf(503), page.shelves!![2].cacheBookPromotionList.map { it.bookId })
            assertEquals(listOf("Fiction", "Home and Garden", "Comics"), page.groups!!.map { it.name })
            assertEquals(listOf("Comics", "Fiction"), page.shortcuts!!.map { it.shortName })
            // There is one book list per shortcut, in shortcut order: Comics holds 505, and
            // Fiction holds 506, 503 and 501.
            assertEquals(listOf(listOf(505), listOf(506, 503, 501)), page.caches!!.map { cache -> cache.cacheBookList.map { it.bookId } })
        } finally {
            signOutAlice()
        }
    }

    private class Banners(var banners: List<UserGetBanner.Banner>? = null, var minis: List<UserGetBanner.MiniBanner>? = null, var fail: Int? = null)

    /**
     * Asks for the category-group page's banners; whichever callback runs first ends the wait.
     */
    private fun banners() = Banners().also { found ->
        AppContainer.storeManager().getBanners(AppPageEnum.CATEGORY_GROUP, BannerValueEnum.ALL, { _, banners, _, minis ->
            found.banners = banners; found.minis = minis
        }) { code, _, _ -> found.fail = code }
        settleMain { found.banners != null || found.fail != null }
    }

    @Test
    fun aStorePagesBannersAreItsOwnAndItsMiniBannersOpenItsPromotionBooks() {
        val found = banners()
        assertEquals(listOf("gotopromotion" to "year_end", "gotoauthor" to "Mira Tan"), found.banners!!.map { it.page to it.value })
        // A mini banner's value is its book's id as text, and 503 is the promotion shelf's book.
        assertEquals(listOf("Night Garden" to "503"), found.minis!!.map { it.display_name to it.value })
    }

    /**
     * keys.resultPerPage is also passed as the page size, so CacheSortKeys(4) asks for four books
     * from page 1. A later page is reached by passing the previous lastKey inside keys, not by
     * changing the page number.
     */
    private fun shelf(condition: ConditionType, keys: CacheSortKeys = CacheSortKeys(4), pageCache: PageCache = PageCache.ALL, value: String = "all") =
        Shelf().also { shelf ->
            AppContainer.storeManager().getCacheBooks(
                pageCache, condition, CacheValue(value), BookType.ALL, keys, 1, keys.resultPerPage, emptyList(),
                { shelf.fail = it }
            ) { books, total, _, last, _ -> shelf.books = books; shelf.total = total; shelf.lastKey = last }
            // Polls the same way as page(), giving up after 500 rounds of 10 ms.
            repeat(500) { if (shelf.books == null && shelf.fail == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        }

    @Test
    fun theNewShelfPagesTheCatalogueNewestFirstAndOtherShelvesPickTheirBooks() {
        val first = shelf(ConditionType.NEW)
        assertEquals(listOf(506, 505, 504, 503), first.books!!.map { it.bookId })
        assertEquals(6, first.total)
        // Passing first.lastKey returns the two books left of the six.
        val next = shelf(ConditionType.NEW, CacheSortKeys(4, null, first.lastKey))
        assertEquals(listOf(502, 501), next.books!!.map { it.bookId })

        assertEquals(listOf("Tomato Patch"), shelf(ConditionType.FREE).books!!.map { it.bookName })
        assertEquals(listOf(503), shelf(ConditionType.PROMOTION).books!!.map { it.bookId })
        // Category 3's new shelf holds only 505, the same book as alice's Comics shortcut.
        assertEquals(listOf(505), shelf(ConditionType.NEW, pageCache = PageCache.CATEGORY_ID, value = "3").books!!.map { it.bookId })
    }

    @Test
    fun aShelfWithoutBooksIsEmptyAndShelvesTheStoreCannotAnswerFail() {
        // A shelf with no matching book is reported through the failure callback as
        // CacheBookEmpty, not as an empty list.
        assertEquals(CacheBookEmpty, shelf(ConditionType.FREE, pageCache = PageCache.CATEGORY_ID, value = "3").fail)
        System.setProperty("meb.stub.unavailable", "true")
        try {
            assertEquals(CacheBookLoadFail, shelf(ConditionType.NEW).fail)
            val page = page()
            // With the store unreachable, the combined load fails as a whole, and no shelves are
            // delivered.
            assertEquals(MultipleCacheServerError, page.fail)
            assertEquals(null, page.shelves)
            assertEquals(null, banners().banners)
        } finally {
            System.clearProperty("meb.stub.unavailable")
        }
    }
}
