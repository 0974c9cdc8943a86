/*
 * Looks up currentTag in the support fragment manager to find the active fragment. Navigation,
 * scrolling, back presses and stack resets are passed to that fragment only when it is a
 * BaseNavigationFragment; otherwise they do nothing. The tag is written to the saved-instance
 * bundle and read back in onCreate, so the same fragment is found after the activity is recreated.
 */
package com.dorvoza.lib.navigation.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import unnamed.BaseNavigationFragment
import kotlin.reflect.KClass as FragmentClass
import unnamed.FragmentNavigatorHost

/**
 * An activity that have dynamic fragment container that needs bridge to be able to replace stack based on fragment class
 */
abstract class NavigationHostActivity<T> : AppCompatActivity(),
        FragmentNavigatorHost<T> {

    var currentTag: String? = null

    val currentPage: BaseNavigationFragment?
        get() = currentFragment as? BaseNavigationFragment

    val currentFragment: Fragment?
        get() = findFragmentByTag(currentTag.orEmpty())

    fun findFragmentByTag(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Zero when there is no current fragment or it is not a BaseNavigationFragment.
     */
    open val currentPageCount: Int
        get() = currentPage?.backStackCount ?: 0

    fun scrollToTopCurrentPage() = currentPage?.scrollToTop()

    override fun <F : Fragment> navigateTo(destination: FragmentClass<F>) {
        currentPage?.popFragmentsOfType(destination)
    }

    override fun handleBackPress(): Boolean =
            currentPage?.canPopFragment() ?: false


    override fun onBackPressed() {
        // The default back handling runs only when the current page's canPopFragment returns false
        // or there is no page.
        if (!handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTag = savedInstanceState?.getString("currentTag")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentTag", currentTag)
    }

    /** Back to the first page of the current tab. */
    fun popToRoot() = currentPage?.resetStack()
}
