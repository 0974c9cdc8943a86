/*
 * Calls the store manager's search directly, with no screen involved. setUp starts the StubServer,
 * prepares the app's paths and database, clears the earlier search history and leaves a users row
 * that holds only alice's name. search gathers the answer in a Found callback and pumps the main
 * looper until a total or a skip arrives. The tests check matches, filters, an empty result,
 * history kept and cleared, and a skip when meb.stub.unavailable is set.
 */
package unnamed

import android.content.ContentValues
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The store search as the search page reaches it: AppContainer.getStoreManager(), against the stand-in Store api. */
@RunWith(RobolectricTestRunner::class)
class StoreManagerSearchTest {
    /**
     * A getter, so each use asks AppContainer again.
     */
    private val store get() = AppContainer.getStoreManager()

    /**
     * onSearchResult fills books and total, while onSearchFinished sets only total. A search with
     * no matches therefore leaves books null, as the zebra case expects.
     */
    private class Found : StoreSearchCallback {
        var books: List<Book3>? = null
        var total: Int? = null
        var skipped = false

        override fun onSearchResult(searchKeyword: String, books: List<Book3>, totalCount: Int) {
            this.books = books
            total = totalCount
        }

        override fun onSearchSkipped(searchKeyword: String) {
            skipped = true
        }

        override fun onSearchFinished(searchKeyword: String, totalCount: Int) {
            total = totalCount
        }
    }

    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
        AppConfig.initPaths(AppLogger.appContext())
        java.io.File(AppConfig.getDatabaseDir()).mkdirs()
        runDb(Unit) {
            execSQL("DELETE FROM users"); execSQL("DELETE FROM search_history")
            insert("users", null, ContentValues().apply { put("user_name", "alice") })
        }
        // Called after the insert, so the row exists when the current user is read.
        AppContainer.userManager().getCurrentUserWithDefaults(true)
    }

    private fun search(words: String, params: SearchRequestParams = SearchRequestParams(), auto: Boolean = false) = Found().also { found ->
        store.search(words, params, SearchPageParams(), true, auto, found)
        // Runs at most 500 rounds of idling plus 10 ms of sleep, about five seconds. Once total or
        // skipped is set, the remaining rounds do nothing; if the search never answers, every
        // field stays unset.
        repeat(500) { if (found.total == null && !found.skipped) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
    }

    @Test
    fun aWordInTwoTitlesFindsBothAFilterNarrowsThemAndTheUsersSearchesAreKept() {
        val cat = search("Cat")
        assertEquals(listOf("The Cat Who Sailed", "Cat Care Basics"), cat.books!!.map { it.bookName })
        assertEquals(2, cat.total)
        assertEquals("Fiction", cat.books!![0].categoryName)

        // Lower case still matches. Category id 1 keeps only book 501, the Fiction title.
        val fiction = search("cat", SearchRequestParams(categoryIds = listOf(1)))
        assertEquals(listOf(501), fiction.books!!.map { it.bookId })
        assertEquals(listOf(504), search("", SearchRequestParams(priceType = "free")).books!!.map { it.bookId })
        // "authorName" is passed as the first parameter, so "mira" is looked up among authors and
        // narrowed to audio.
        assertEquals(listOf(506), search("mira", SearchRequestParams("authorName", contentTypes = listOf("audio"))).books!!.map { it.bookId })

        val none = search("zebra")
        assertEquals(null, none.books)
        assertEquals(0, none.total)

        // An auto search is left out of the history: "night" is absent from the expected set,
        // while "Cat" and "cat" are kept as two entries.
        search("night", auto = true)
        var history: List<String>? = null
        // The history is asserted right after the call, so the callback must run before
        // fetchSearchResults returns.
        store.fetchSearchResults({}) { history = it }
        assertEquals(setOf("Cat", "cat", "mira", "zebra"), history!!.toSet())
        store.clearHistory()
        store.fetchSearchResults({}) { history = it }
        assertEquals(emptyList<String>(), history)
    }

    @Test
    fun aSearchTheStoreCannotAnswerIsSkipped() {
        System.setProperty("meb.stub.unavailable", "true")
        // The finally clears the property even when an assertion fails, so later tests can reach
        // the service.
        try {
            val found = search("cat")
            assertEquals(true, found.skipped)
            assertEquals(null, found.books)
        } finally {
            System.clearProperty("meb.stub.unavailable")
        }
    }
}
