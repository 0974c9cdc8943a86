package unnamed

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** An activity whose pages are tabs of type [T], each with its own fragment stack. */
interface FragmentNavigatorHost<T> {
    /**
     * Destinations are given by fragment class, not by instance.
     */
    fun <F : Fragment> navigateTo(destination: KClass<F>)
    fun handleBackPress(): Boolean
    fun getCurrentRootType(): T?
    fun selectRootType(rootType: T)
    fun onNavigationFragment(fragment: Fragment, rootType: T? = null)
    fun setBottomNavVisible(isVisible: Boolean)
}
