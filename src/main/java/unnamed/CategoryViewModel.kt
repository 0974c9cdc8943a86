package unnamed

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData

/**
 * The store toolbar's state: its title, the selected tab, whether a back button shows (a page
 * opened over the store) and whether the cart button is hidden.
 */
class CategoryViewModel(
    selectedTab: Int,
    title: String,
    val showBack: Boolean,
    val hideCart: Boolean,
    val isCampaign: Boolean = false
) {
    /**
     * Observable so bound views follow later changes; the constructor values are only the start.
     */
    val title = ObservableField(title)
    val selectedTab = ObservableInt(selectedTab)
    /**
     * The points start hidden.
     */
    val pointsVisible = MutableLiveData(false)

    fun setSelectedTab(position: Int) = selectedTab.set(position)
}
