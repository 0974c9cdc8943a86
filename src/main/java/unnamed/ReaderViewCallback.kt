package unnamed

/** What a reader's pages ask of their activity: their media files, and links and clips to open. */
interface ReaderViewCallback : MediaActionHandler {
    fun downloadMediaFile(mediaFile: MediaFile)

    fun getASKAsyncTaskMediaProgressUpdate(progress: Int, pageNo: Int)
}
