package unnamed

import android.view.View

/** A screen that colours the system navigation bar itself: the colour (and whether it is light), and the view behind it. */
interface NavigationBarHost {
    /**
     * first is the colour, second whether it is light.
     */
    fun getNavigationColor(): Pair<Int, Boolean>?

    fun getViewForNavigationBackgroundInFullScreen(): View?

    fun forceSetRootViewForNavigationBackground(): Boolean
}
