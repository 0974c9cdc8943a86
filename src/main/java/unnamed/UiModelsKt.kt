/*
 * Maps chapter records to bookmark items, labeling each with its own label or with fallback text
 * in Thai that gives the chapter number and the formatted duration.
 */
package unnamed

fun List<ChapterRecord>.toUiModels(): List<BookmarkItem> =
    map { record ->
        val label = if (record.label != null) record.label!! else "บทที่ ${record.chapterNumber} เวลา ${formatDuration(record.timeMillis)}"
        BookmarkItem(
            label = label,
            record = record
        )
    }

/**
 * Formats milliseconds with two-digit minutes and seconds and an hours prefix only when hours are
 * nonzero, dropping the leftover milliseconds; 3,725,000 gives h=1, m=2, s=5, so "1:02:05", and
 * 65,000 gives "01:05".
 */
fun formatDuration(ms: Long): String {
    val h = (ms / 3_600_000).toInt()
    val m = ((ms - h * 3_600_000) / 60_000)
    val s = ((ms - h * 3_600_000 - m * 60_000) / 1_000)
    val hh = if (h == 0) "" else "$h:"
    val mm = if (m < 10) "0$m" else "$m"
    val ss = if (s < 10) "0$s" else "$s"
    return "$hh$mm:$ss"
}
