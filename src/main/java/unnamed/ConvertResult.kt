package unnamed

/** A chapter cut into e-ink pages, and the page to start at. */
class ConvertResult(val pages: List<EpubPage>, val startIndex: Int)
