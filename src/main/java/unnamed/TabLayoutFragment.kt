/*
 * createFixedToolbar inflates the tab strip, adds it to the given container at full width and
 * tab-bar height, and keeps it in tabLayout. createViewModel gives the shared view model the app
 * bar and tab heights from dimension resources and turns tab display on.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.belroto.meb.R
import com.belroto.meb.view.FragmentExtension
import com.google.android.material.tabs.TabLayout

/**
 * The base fragment class for all tabbed fragments (that have tab layout)
 */
abstract class TabLayoutFragment : CollapsingAppBarFragment() {
    override fun createFixedToolbar(inflater: LayoutInflater, container: ViewGroup) {
        // The layout is inflated without attaching it, so the next step can add the view with its
        // own width and height.
        val binding = DataBindingUtil.inflate<ToolbarTabLayoutBinding>(inflater, R.layout.toolbar_tab_layout, container, false)
        tabLayout = binding.tabLayout.apply {
            container.addView(this,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceUtils.getDimension(R.dimen.my_book_app_bar_tab_layout_height).toInt())
        }
    }

    /**
     * Reading this before createFixedToolbar runs throws an exception.
     */
    lateinit var tabLayout: TabLayout

    override fun createViewModel(): CollapsingAppBarViewModel = FragmentExtension.viewModelOfFragment(this, CollapsingAppBarViewModel::class.java).apply {
        appBarHeight.set(ResourceUtils.getDimension(R.dimen.my_book_app_bar_height).toInt())
        tabLayoutHeight.set(ResourceUtils.getDimension(R.dimen.my_book_app_bar_tab_layout_height).toInt())
        hasTabLayout.set(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
