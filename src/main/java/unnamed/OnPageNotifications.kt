package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI

/**
 * One page of the signed-in user's notification centre (pages count from 1 up to the status's
 * oldest page). Items without an id or a message are left out.
 */
class OnPageNotifications(private val currentUserProvider: CurrentUserProvider) {
    suspend fun fetch(page: Int): Result<Status, List<PushNotification>> {
        val userId = currentUserProvider.getNumericUserId() ?: return asFailure(Status(description = "NoUser"))
        // Each request asks for PAGE_SIZE items of that page.
        val reply = getNotificationAPI().userGetNotiData(userId, page, PAGE_SIZE)
        if (reply.isFailure) return asFailure(reply.failure!!)
        // A successful reply with no list gives an empty page. The iv is empty, and a missing
        // opened flag reads as not opened.
        return asSuccess(reply.success.orEmpty().mapNotNull { item ->
            PushNotification(item.noti_id ?: return@mapNotNull null, PushNotification.Payload(item.noti_message ?: return@mapNotNull null, ByteArray(0)), isOpened = item.is_opened ?: false)
        })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
