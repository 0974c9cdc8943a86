package unnamed

/** The reader's paragraph alignment: the book's own, left, or justified; value is what users.epubAlignment stores. */
enum class AlignmentMode(val value: Int, val title: String) {
    ORIGINAL(0, "Original"), LEFT_ALIGN(1, "Left"), JUSTIFY(2, "Justify");

    val label get() = title

    companion object {
        @JvmField
        val DEFAULT = ORIGINAL

        @JvmField
        val ALL = entries.toTypedArray()
    }
}
