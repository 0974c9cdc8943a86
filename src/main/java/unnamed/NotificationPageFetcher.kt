package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

/** The notifications of the pages from one page down to another (page 1 at the lowest), both read. */
class NotificationPageFetcher(private val getNotificationsOnPage: OnPageNotifications) {
    /**
     * Reads downward: fetch(5, 3) reads pages 5, 4 and 3; a toPage below 1 stops at page 1, and a
     * fromPage below toPage reads nothing. The first failing page fails the whole fetch, and the
     * pages already read are dropped.
     */
    suspend fun fetch(fromPage: Int, toPage: Int): Result<Status, List<PushNotification>> {
        val items = ArrayList<PushNotification>()
        for (page in fromPage downTo maxOf(toPage, 1)) {
            val result = getNotificationsOnPage.fetch(page)
            if (result.isFailure) return asFailure(result.failure!!)
            items += result.success!!
        }
        return asSuccess(items)
    }
}
