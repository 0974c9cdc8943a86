/*
 * Checks EbookPathParser on its two path forms. An ebook- path whose id cannot be read gives 0,
 * while a path of neither form gives null, so the two results mean different things.
 */
package unnamed

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EbookPathParserTest {
    @Test
    fun readsTheBookIdFromEitherPathFormAndNothingFromOthers() {
        assertEquals(42, EbookPathParser.parseFromPath(Uri.parse("https://meb.example/ebook-42-title")))
        assertEquals(77, EbookPathParser.parseFromPath(Uri.parse("https://meb.example/BookDetails_77")))
        // The ebook- form is recognised here, but x is not a number, so the result is 0 rather
        // than null.
        assertEquals(0, EbookPathParser.parseFromPath(Uri.parse("https://meb.example/ebook-x-title")))
        assertNull(EbookPathParser.parseFromPath(Uri.parse("https://meb.example/store")))
    }
}
