/*
 * Lets a BookDownloader report its download progress, as a Double, to a listener.
 */
package unnamed

interface ProgressCallback {
    fun onProgress(downloader: BookDownloader, progress: Double)
}
