package unnamed

import android.view.View

/**
 * What a reader screen tells its frame about the navigation bar (its colour and the view behind it
 * in full screen), and what a reader's pages ask of it: their media files, and links and clips to open.
 */
interface ReaderViewCallback : MediaActionHandler {
    fun getNavigationColor(): Pair<Int, Boolean>?

    fun getViewForNavigationBackgroundInFullScreen(): View?

    fun forceSetRootViewForNavigationBackground(): Boolean

    /**
     * Both do nothing by default, so a reader without media files need not implement them.
     */
    fun downloadMediaFile(mediaFile: MediaFile) {}

    fun getASKAsyncTaskMediaProgressUpdate(progress: Int, pageNo: Int) {}
}
