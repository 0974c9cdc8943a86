package unnamed

import android.view.View

/** What a reader screen tells its frame about the navigation bar: its colour and the view behind it in full screen. */
interface ReaderViewCallback {
    fun getNavigationColor(): Pair2<Int, Boolean>

    fun getViewForNavigationBackgroundInFullScreen(): View?

    fun forceSetRootViewForNavigationBackground(): Boolean
}
