/*
 * Immutable progress report for one audiobook chapter part, with derived completion and failure
 * checks.
 */
package unnamed

data class OnDownloadAudioBookChapterProgressUpdate(

    val bookId: Int,
    val progress: Int,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val downloadPath: String,
    val finished: Boolean,
    val success: Boolean,
    val fail: Boolean,
    val cancel: Boolean,
    val chapterId : Int,
    val sequenceNo : Int,
    val part : Int,
    val totalPart : Int,
    val storePath : String,
    val retryCount : Int

) {
    val isCompleted: Boolean
        get() {
            // True only when the last part succeeds; for example, part 2 of a totalPart of 3 that
            // finished successfully still gives false.
            return finished && success && part == totalPart
        }

    val isFailed: Boolean
        get() {
            return finished && fail
        }
}
