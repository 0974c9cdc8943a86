package unnamed

import androidx.fragment.app.Fragment

/** Base of the app's fragments: tells a fragment when it comes into and goes out of the user's view. */
open class BaseFragment : Fragment() {
    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}

    /** Called as the page comes into (true) and goes out of (false) the user's view. */
    open fun onVisibilityChanged(visible: Boolean) {}

    /** A page kept (not made again) while its tab is away: the scanner's, which holds its found books. */
    open val keepAlive: Boolean get() = false

    /** Whether the page is the one the user has in front: shown, and in a shown tab. */
    fun isActiveFragment(): Boolean = isResumed && !isHidden && parentFragment?.isHidden != true

    /** The name list pages (BaseListView) give it. */
    fun isActive(): Boolean = isActiveFragment()

    /** Asks the screen holding this page to lay out its bottom bar again. */
    open fun invalidateBottomContent() {
        (parentFragment as? BottomContentHost)?.invalidateBottomContent()
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause stand for visibility: both callbacks hear true here and false in
        // onPause.
        onUserVisibilityChanged(true)
        onVisibilityChanged(true)
    }

    override fun onPause() {
        // Listeners hear false before the fragment's own pause work runs.
        onUserVisibilityChanged(false)
        onVisibilityChanged(false)
        super.onPause()
    }
}
