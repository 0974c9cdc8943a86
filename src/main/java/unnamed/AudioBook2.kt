package unnamed

import com.belroto.meb.audiobook.business.AudioBookChapter

/** The book as the player shows it: its cover, the chapter it is at and the chapters it plays. */
data class AudioBook2(
    val imageUrl: String = "",
    val position: Int = 0,
    val chapters: List<AudioBookChapter> = emptyList()
)
