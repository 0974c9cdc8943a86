/*
 * Maps file-type strings to file formats and the BookType each one carries. The lookup returns
 * UNKNOWN for any string that no format matches.
 */
package unnamed

enum class FileFormat(
    val value: String,
    val contentType: BookType
) {
    PDF(
        "meb",
        BookType.BOOK
    ),
    EPUB(
        "mpub",
        BookType.BOOK
    ),
    AUDIO(
        "mp3meb",
        BookType.AUDIO
    ),
    UNKNOWN(
        "",
        BookType.ALL
    );

    companion object {
        @JvmStatic
        fun fromValue(value: String): FileFormat {
            return values().find { value == it.value } ?: UNKNOWN
        }
    }
}

object FileFormatParser {
    /** The format of a book's file type; none is UNKNOWN. */
    @JvmStatic
    fun parse(fileType: String?): FileFormat = FileFormat.fromValue(fileType.orEmpty())
}
