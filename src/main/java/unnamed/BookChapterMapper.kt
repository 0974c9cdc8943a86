/*
 * Turns each business audiobook chapter into a UI chapter model, passing its fields across
 * unchanged.
 */
package unnamed

import com.belroto.meb.audiobook.business.AudioBookChapter
import com.belroto.meb.audiobook.ui.BookChapterModel

fun List<AudioBookChapter>.toUiModels() = map { BookChapterModel(it.chapterId, it.sequenceNo, it.name, it.extension, it.key, it.duration, it.paths) }
