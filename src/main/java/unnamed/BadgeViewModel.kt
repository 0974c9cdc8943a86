/*
 * Keeps a badge's display text in step with its count, and names the layout that draws the badge.
 */
package unnamed

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import com.belroto.meb.view.bottomnavigation.viewmodel.IBottomNavigationBadgeViewModel

class BadgeViewModel : IBottomNavigationBadgeViewModel{
    val badgeCount = ObservableInt(0)
    val badgeText = ObservableField<String>("")
    override val layoutId: Int
        get() = R.layout.badge_notification

    init {
        badgeCount.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                sender as ObservableInt
                val count = badgeCount.get()

                // The text is capped, so a count of 150 shows "99+" and 42 shows "42". The text
                // stays "" until the count first changes, because setting an ObservableInt to its
                // current value does not notify.
                if(count > 99) {
                    badgeText.set("99+")
                } else {
                    badgeText.set(count.toString())
                }
            }
        })
    }
}
