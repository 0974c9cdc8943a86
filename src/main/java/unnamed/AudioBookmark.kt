package unnamed

/** A kept place in an audiobook: the chapter (by sequence number) and the position in it. */
data class AudioBookmark(val sequenceNo: Int, val positionMs: Long, val createdAt: Long)
