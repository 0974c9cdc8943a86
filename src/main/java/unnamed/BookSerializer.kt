package unnamed

/** A chapter's text as the e-ink pages read it: its XHTML as read from its file, less a byte-order mark. */
object BookSerializer {
    @JvmStatic
    fun deserializeBook(content: String?, path: String): String = content.orEmpty().removePrefix("\uFEFF")
}
