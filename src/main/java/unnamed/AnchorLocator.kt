package unnamed

/** A place in the book named by a chapter and an anchor in it (a table-of-contents entry's "#..."). */
class AnchorLocator(val chapterIndex: Int, val anchor: String)
