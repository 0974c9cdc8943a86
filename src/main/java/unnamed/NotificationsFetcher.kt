package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

/** Reads pages downward from one page until enough notifications are gathered or page 1 is read. */
class NotificationsFetcher(private val getNotificationsOnPage: OnPageNotifications) {
    /** The notifications read and the number of the last page read (0 once page 1 was passed). */
    class Page(val number: Int, val items: List<PushNotification>)

    /** Notifications with ids above latestReceiveId come flagged as new. */
    suspend fun fetch(page: Int, latestReceiveId: Int, expectedCount: Int): Result<Status, Page> {
        /**
         * With 20 a page, fetch(3, id, 30) reads page 3 (20 items), then page 2 (40), and stops
         * with number 2. If page 1 is read and there are still too few, number ends at 0. A page
         * below 1 reads nothing and returns it with no items. An expectedCount of 0 or less stops
         * after one page.
         */
        val items = ArrayList<PushNotification>()
        var number = page
        while (number >= 1) {
            val result = getNotificationsOnPage.fetch(number)
            // The first failing page fails the whole fetch, and the pages already read are
            // dropped.
            if (result.isFailure) return asFailure(result.failure!!)
            // Only ids strictly above latestReceiveId count as new.
            result.success!!.mapTo(items) { it.toNotification(isNewNotification = it.id > latestReceiveId) }
            if (items.size >= expectedCount) break
            number--
        }
        return asSuccess(Page(number, items))
    }
}
