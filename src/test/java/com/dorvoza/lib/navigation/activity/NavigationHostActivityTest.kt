/*
 * Checks that the back key on a navigation host first pops pages pushed onto the current tab's
 * stack, and finishes the activity only once that stack is empty. The nested Host gives the
 * activity one shelf tab, adds that tab's root fragment in onCreate, and routes every navigation
 * request to that tab's page.
 */
package com.dorvoza.lib.navigation.activity

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RootFragment
import unnamed.RootType

@RunWith(RobolectricTestRunner::class)
class NavigationHostActivityTest {
    /** One tab, as the main screen holds it. */
    class Host : NavigationHostActivity<RootType>() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.rootFrame })
            currentTag = RootType.SHELF.tag
            // commitNow adds the root fragment before onCreate returns, so it already exists when
            // the test pushes a page.
            supportFragmentManager.beginTransaction().add(R.id.rootFrame, RootFragment.newInstance(RootType.SHELF), currentTag).commitNow()
        }

        override fun getCurrentRootType() = RootType.SHELF
        override fun selectRootType(rootType: RootType) {}
        override fun onNavigationFragment(fragment: Fragment, rootType: RootType?) {
            currentPage?.showFragment(fragment, "page")
        }
        override fun setBottomNavVisible(isVisible: Boolean) {}
    }

    @Test
    fun backPopsTheTabsOwnStackBeforeLeaving() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        activity.onNavigationFragment(Fragment())
        // Runs the work posted on the main looper, so the pushed page is in the tab's stack before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.currentPageCount)

        // The first back pops the one page, taking the count from 1 to 0 and leaving the activity
        // open; the second back has nothing to pop and finishes it.
        activity.onBackPressed()
        assertEquals(0, activity.currentPageCount)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
