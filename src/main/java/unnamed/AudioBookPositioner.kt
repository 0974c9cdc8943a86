/*
 * Builds an AudioBook2 with a book's cover URL, copied chapters and the index of the chapter with
 * the requested sequence number (default 1, index 0 when none matches); a null book gives an empty
 * AudioBook2.
 */
package unnamed

import com.belroto.meb.audiobook.business.AudioBook
import com.belroto.meb.audiobook.business.AudioBookChapter

object AudioBookPositioner {

    fun buildPosition(book: AudioBook?, sequenceNo: Int?): AudioBook2 {
        if (book == null) {
            return AudioBook2()
        }
        val currentSequenceNo = sequenceNo ?: 1
        val chaptersCopy: List<AudioBookChapter> = book.chapters.map { it.copy() }.toMutableList()
        val position = chaptersCopy.indexOfFirst { it.sequenceNo == currentSequenceNo }
        val anchors: List<AudioBookChapter> = chaptersCopy.toList()

        return AudioBook2(book.coverUrl, position.takeIf { it != -1 } ?: 0, anchors)
    }
}
