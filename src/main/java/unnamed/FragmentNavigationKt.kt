/*
 * Fragment extensions that forward back navigation to the hosting activity when it implements
 * FragmentNavigatorHost, and return null when it does not.
 */
package unnamed

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass as FragmentClass

internal fun Fragment.getFragmentNavigatorHost(): FragmentNavigatorHost<*>? {
    return activity as? FragmentNavigatorHost<*>
}

@Suppress("Unused")
fun Fragment.navigateBack(): Boolean? {
    return getFragmentNavigatorHost()?.handleBackPress()
}

@Suppress("Unused")
fun <F : Fragment> Fragment.navigateBackUntilNot(fragmentClass: FragmentClass<F>): Unit? {
    return getFragmentNavigatorHost()?.navigateTo(fragmentClass)
}
