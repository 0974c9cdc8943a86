package unnamed

/** The rows of a list of the reader's choices. */
class ItemAdapter<T>(val items: List<T>)

/** A layer drawn over the reader's page. */
class Overlay

/** The rows of the reader's chapter list. */
class ChapterAdapter(val chapters: List<ChapterItem>)

/** The reader's helper for its current book. */
class ReaderHelper
