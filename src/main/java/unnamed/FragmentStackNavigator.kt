package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A page's own stack in its child fragment manager: the first fragment is the root, each later
 * one goes on the back stack under the page's tag prefix.
 */
class FragmentStackNavigator(private val page: BaseNavigationFragment, private val tagPrefix: String) {
    /**
     * A getter, not a stored reference, so each use reads the page's current child fragment
     * manager.
     */
    private val fragmentManager get() = page.childFragmentManager
    val backStackCount get() = fragmentManager.backStackEntryCount
    val currentFragment: Fragment? get() = fragmentManager.findFragmentById(page.getContainerId())
    var isClearBackStackOnResumeRequested = false
        private set
    private var paused = false

    fun clearBackStackOnResume() {
        isClearBackStackOnResumeRequested = true
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        if (isClearBackStackOnResumeRequested) {
            isClearBackStackOnResumeRequested = false
            resetStack()
        }
    }

    /** Pops the top fragment; false when only the root is left. */
    fun canPop(): Boolean {
        // popBackStackImmediate throws once state is saved, so a saved state is treated as nothing
        // to pop.
        if (backStackCount == 0 || fragmentManager.isStateSaved) return false
        return fragmentManager.popBackStackImmediate()
    }

    /** Back to the root fragment; a hidden page does it when shown again. */
    fun resetStack() {
        // The pop is deferred while paused or after state save, and the flag makes resume() reset
        // the stack.
        if (paused || fragmentManager.isStateSaved) {
            isClearBackStackOnResumeRequested = true
            return
        }
        // Every non-root entry shares tagPrefix, so the inclusive pop removes them all and leaves
        // the root.
        fragmentManager.popBackStack(tagPrefix, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun addFragment(fragment: Fragment, tag: String) {
        // The first fragment gets no back stack entry, so back never removes the root.
        val isRoot = currentFragment == null
        fragmentManager.beginTransaction().replace(page.getContainerId(), fragment, tag).apply {
            if (!isRoot) addToBackStack(tagPrefix)
        }.commit()
    }
}
