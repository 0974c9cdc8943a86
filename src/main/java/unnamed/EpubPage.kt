package unnamed

/** One page of the e-ink reader: the chapter's elements that fit on it. */
class EpubPage(val elements: List<EpubElement>) {
    /** The page's text, its elements one a line. */
    val text: String get() = elements.filter { it.text.isNotEmpty() }.joinToString("\n\n") { it.text }
}
