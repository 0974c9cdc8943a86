package unnamed

import androidx.fragment.app.Fragment

/** Base of the app's fragments: tells a fragment when it comes into and goes out of the user's view. */
open class BaseFragment : Fragment() {
    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}

    override fun onResume() {
        super.onResume()
        onUserVisibilityChanged(true)
    }

    override fun onPause() {
        onUserVisibilityChanged(false)
        super.onPause()
    }
}
