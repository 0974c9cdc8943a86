package unnamed

/** A place in the book named by a chapter and an anchor in it (a table-of-contents entry's "#..."). */
class AnchorLocator(chapterIndex: Int, private val anchorId: String) : ReadingPosition(chapterIndex, 0, 0) {
    override fun getAnchor(): String = anchorId
}
