/*
 * Preferred reading formats. Each one pairs a localized label resource with an integer code, and
 * its toString returns the localized label.
 */
package unnamed

import com.belroto.meb.R

/**
 * stringId feeds toString; value is the code that fromValue maps back to an entry.
 */
enum class ReadingFormat(var stringId: Int, val value: Int) {
    PREFERRED_READING_FORMAT_ASK_FIRST(R.string.preferred_reading_format_ask_first, 0),
    PREFERRED_READING_FORMAT_PDF(R.string.preferred_reading_format_pdf, 1),
    PREFERRED_READING_FORMAT_EPUB(R.string.preferred_reading_format_epub, 2);

    override fun toString(): kotlin.String {
        return LocalizationHelper.getLocalizedStringFromKey(stringId)
    }

    companion object {
        /**
         * Unknown codes fall back to ask-first, so fromValue(1) gives PDF, fromValue(2) gives
         * EPUB, and fromValue(0) or fromValue(9) gives ASK_FIRST.
         */
        fun fromValue(value: Int): ReadingFormat {
            return when (value) {
                PREFERRED_READING_FORMAT_PDF.value -> PREFERRED_READING_FORMAT_PDF
                PREFERRED_READING_FORMAT_EPUB.value -> PREFERRED_READING_FORMAT_EPUB
                else -> PREFERRED_READING_FORMAT_ASK_FIRST
            }
        }
    }
}
