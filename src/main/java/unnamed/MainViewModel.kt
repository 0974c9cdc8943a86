package unnamed

import androidx.lifecycle.ViewModel

/** The main screen's state: the tab badges and whether the user came back from a reader. */
class MainViewModel : ViewModel() {
    val notificationBadge = BadgeViewModel()
    val downloadBadge = DownloadBadgeViewModel()
    var isReturningFromReader = false

    /**
     * The contact badge is the notification badge itself, not a third badge.
     */
    fun getContactBadge() = notificationBadge
}
