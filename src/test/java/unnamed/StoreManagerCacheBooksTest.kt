package unnamed

import android.os.Looper
import com.belroto.meb.business.store.model.cache.CacheValue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The store's shelves as the store home's presenter pages them: AppContainer.storeManager().getCacheBooks, against the stand-in Store api. */
@RunWith(RobolectricTestRunner::class)
class StoreManagerCacheBooksTest {
    private class Shelf(var books: List<Book3>? = null, var total: Int? = null, var lastKey: String? = null, var fail: CacheBookFail? = null)

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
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
    fun aShelfWithoutBooksIsEmptyAndOneTheStoreCannotAnswerFails() {
        assertEquals(CacheBookEmpty, shelf(ConditionType.FREE, pageCache = PageCache.CATEGORY_ID, value = "3").fail)
        System.setProperty("meb.stub.unavailable", "true")
        try {
            assertEquals(CacheBookLoadFail, shelf(ConditionType.NEW).fail)
        } finally {
            System.clearProperty("meb.stub.unavailable")
        }
    }
}
