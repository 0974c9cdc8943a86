package unnamed

import androidx.lifecycle.ViewModel

/** The main screen's requests to its pages, shared through the activity: shelf refreshes. */
class HomeNavigator : ViewModel() {
    /**
     * Kept in a ViewModel, so this holder outlives a page being recreated, for example on
     * rotation.
     */
    private val refreshEvent = MutableEventData<RefreshEvent>()

    fun getRefreshEvent() = refreshEvent

    /** Reload the shelf: quietly in the background or not, with the sync progress shown or not, with the cloud or not. */
    class RefreshEvent(val isBackgroundRefresh: Boolean, val showSyncProgress: Boolean, val isCloudSync: Boolean)

    /** An entry of the home content that a ContentPresenter selects. */
    class Item
}
