/*
 * Hosts its own stack of child fragments through a FragmentStackNavigator keyed by tagPrefix, with
 * subclasses supplying the container id, the prefix and the first fragment. That first fragment is
 * pushed only on a fresh view creation, because after a restore the fragment manager rebuilds the
 * children itself. Hiding pauses the navigator and showing resumes it. Checks for pending changes
 * and navigation URIs go to whichever fragment is on top of the stack. A pending request to clear
 * the back stack on resume is saved and restored with the instance state.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

abstract class BaseNavigationFragment : Fragment(), PendingChangesChecker, NavigationTarget {

    /**
     * Lazy, so the abstract tagPrefix is first read after the subclass is fully constructed rather
     * than during Fragment construction.
     */
    val navigator by lazy {
        FragmentStackNavigator(this, tagPrefix)
    }
    val backStackCount get() = navigator.backStackCount

    abstract val tagPrefix: String
    @IdRes
    abstract fun getContainerId(): Int
    abstract fun createInitialFragment(): Fragment

    var isViewCreated = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the flag written in onSaveInstanceState under the same key; without it a requested
        // clear would be lost on recreation.
        if (savedInstanceState?.getBoolean("isClearBackStackOnResumeRequested") == true) {
            navigator.clearBackStackOnResume()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            navigator.pause()
        } else {
            navigator.resume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            pushInitialFragment()
        }
        isViewCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun canPopFragment() = navigator.canPop()
    /** Pages with a list override this. */
    open fun scrollToTop() {}
    fun resetStack() = navigator.resetStack()
    fun <F: Fragment> popFragmentsOfType(fragmentClass: KClass<F>) {
        val currentCase = navigator.currentFragment
        if (currentCase != null && currentCase.javaClass == fragmentClass.java) {
            if (!canPopFragment()) return
            popFragmentsOfType(fragmentClass)
        }
    }
    /**
     * False when the stack is empty or the top fragment does not implement PendingChangesChecker.
     */
    override fun hasPendingChanges(): Boolean {
        val currentFragment = navigator.currentFragment
        if (currentFragment is PendingChangesChecker) {
            return currentFragment.hasPendingChanges()
        }
        return false
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isClearBackStackOnResumeRequested", navigator.isClearBackStackOnResumeRequested)
    }
    /**
     * A URI is silently dropped if the top fragment isn't a NavigationTarget.
     */
    override fun navigateTo(navigationUri: String) {
        val currentFragment = navigator.currentFragment
        if (currentFragment is NavigationTarget) {
            currentFragment.navigateTo(navigationUri)
        }
    }
    fun showFragment(fragment: Fragment, tag: String) = navigator.addFragment(fragment, tag)
    /**
     * With tagPrefix "home" the first fragment's tag is "home:first".
     */
    fun pushInitialFragment() = showFragment(createInitialFragment(), "$tagPrefix:first")
}
