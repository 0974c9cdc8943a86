package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** A book's table of contents from the stand-in store; a book without one gets an empty one. */
@RunWith(RobolectricTestRunner::class)
class BookTocRepositoryTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
        // The logger is set up before the repository runs.
        AppLogger.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun tocComesFromTheStoreAndAMissingOneIsEmpty() = runBlocking {
        val toc = BookTocRepository().fetchBookToc("", 101).success!!
        assertTrue(toc.content, toc.content.contains("Chapter 2"))
        // A book without a table of contents still succeeds, with empty content rather than a
        // failure.
        assertEquals("", BookTocRepository().fetchBookToc("", 999).success!!.content)
    }
}
