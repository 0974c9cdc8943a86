package unnamed

/** An audiobook's bookmark under the name its bookmark rows (UiModelsKt) give it: its chapter and time; it keeps no label. */
typealias ChapterRecord = AudioBookmark

/**
 * sequenceNo is read as the chapter number.
 */
val ChapterRecord.chapterNumber get() = sequenceNo

val ChapterRecord.timeMillis get() = positionMs

/**
 * Always null; the bookmark keeps no label.
 */
val ChapterRecord.label: String? get() = null

/** The bookmark row of an audiobook's bookmark, shown under its label. */
fun BookmarkItem(label: String, record: ChapterRecord) = BookmarkItem(label, null as BookmarkLocator?)
