package unnamed

import android.os.Looper
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CacheBookList
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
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
 * The store's shelves as the store home's presenter loads them: a page's shelves at once with the user's shortcuts
 * (AppContainer.storeManager().loadMultipleRequest) and a shelf a page at a time (getCacheBooks), against the
 * stand-in Store and Personalize apis.
 */
@RunWith(RobolectricTestRunner::class)
class StoreManagerCacheBooksTest {
    private class Shelf(var books: List<Book3>? = null, var total: Int? = null, var lastKey: String? = null, var fail: CacheBookFail? = null)

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
    }

    private class Page(
        var shelves: List<CacheBookList>? = null, var groups: List<SubCategoryGroupId>? = null, var fail: MultipleCacheFail? = null,
        var shortcuts: List<CategoryShortcut>? = null, var caches: List<ShortcutCache>? = null, var shortcutFail: Int? = null
    )

    private fun page() = Page().also { page ->
        AppContainer.storeManager().loadMultipleRequest(
            BookType.ALL, PageCache.ALL, listOf("new", "free", "promotion").map { ConditionCacheWithVersionModel(it) }, 0, 0, true,
            emptyList(), false, { _, shelves, groups, _, _ -> page.shelves = shelves; page.groups = groups }, { page.fail = it },
            { shortcuts, caches, _ -> page.shortcuts = shortcuts; page.caches = caches }, { code, _, _ -> page.shortcutFail = code },
            {}, {}, { _, _ -> }, -1
        )
        settleMain { (page.shelves != null || page.fail != null) && (page.shortcuts != null || page.shortcutFail != null) }
    }

    @Test
    fun aStorePagesShelvesComeAtOnceWithTheUsersShortcutsAndTheirBooks() {
        signInAlice()
        try {
            val page = page()
            assertEquals(listOf("new", "free", "promotion"), page.shelves!!.map { it.condition })
            assertEquals(listOf(506, 505, 504, 503, 502, 501), page.shelves!![0].cacheBookList.map { it.bookId })
            assertEquals(listOf(504), page.shelves!![1].cacheBookList.map { it.bookId })
            assertEquals(listOf(503), page.shelves!![2].cacheBookPromotionList.map { it.bookId })
            assertEquals(listOf("Fiction", "Home and Garden", "Comics"), page.groups!!.map { it.name })
            assertEquals(listOf("Comics", "Fiction"), page.shortcuts!!.map { it.shortName })
            assertEquals(listOf(listOf(505), listOf(506, 503, 501)), page.caches!!.map { cache -> cache.cacheBookList.map { it.bookId } })
        } finally {
            signOutAlice()
        }
    }

    private fun shelf(condition: ConditionType, keys: CacheSortKeys = CacheSortKeys(4), pageCache: PageCache = PageCache.ALL, value: String = "all") =
        Shelf().also { shelf ->
            AppContainer.storeManager().getCacheBooks(
                pageCache, condition, CacheValue(value), BookType.ALL, keys, 1, keys.resultPerPage, emptyList(),
                { shelf.fail = it }
            ) { books, total, _, last, _ -> shelf.books = books; shelf.total = total; shelf.lastKey = last }
            repeat(500) { if (shelf.books == null && shelf.fail == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        }

    @Test
    fun theNewShelfPagesTheCatalogueNewestFirstAndOtherShelvesPickTheirBooks() {
        val first = shelf(ConditionType.NEW)
        assertEquals(listOf(506, 505, 504, 503), first.books!!.map { it.bookId })
        assertEquals(6, first.total)
        val next = shelf(ConditionType.NEW, CacheSortKeys(4, null, first.lastKey))
        assertEquals(listOf(502, 501), next.books!!.map { it.bookId })

        assertEquals(listOf("Tomato Patch"), shelf(ConditionType.FREE).books!!.map { it.bookName })
        assertEquals(listOf(503), shelf(ConditionType.PROMOTION).books!!.map { it.bookId })
        assertEquals(listOf(505), shelf(ConditionType.NEW, pageCache = PageCache.CATEGORY_ID, value = "3").books!!.map { it.bookId })
    }

    @Test
    fun aShelfWithoutBooksIsEmptyAndShelvesTheStoreCannotAnswerFail() {
        assertEquals(CacheBookEmpty, shelf(ConditionType.FREE, pageCache = PageCache.CATEGORY_ID, value = "3").fail)
        System.setProperty("meb.stub.unavailable", "true")
        try {
            assertEquals(CacheBookLoadFail, shelf(ConditionType.NEW).fail)
            val page = page()
            assertEquals(MultipleCacheServerError, page.fail)
            assertEquals(null, page.shelves)
        } finally {
            System.clearProperty("meb.stub.unavailable")
        }
    }
}
