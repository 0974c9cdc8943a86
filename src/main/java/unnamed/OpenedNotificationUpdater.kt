package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI
import com.belroto.meb.dataaccess.webservice.notification.model.UserUpdateIsOpenedNotiListData
import java.sql.SQLException

/** Uploads the notifications the signed-in user opened, as the mynotification table keeps them. */
class OpenedNotificationUpdater(private val currentUserProvider: CurrentUserProvider) {
    /** A kept row: its key, the notification id, and the message and iv as they came. */
    class Item(val id: String, val notiId: Int, val notiMessage: String, val notiIv: ByteArray)

    sealed class Failure {
        object NoUser : Failure()
        object ClearCheckFailed : Failure()
        class Database(val exception: SQLException) : Failure()
        class Api(val status: Status) : Failure()
    }

    /**
     * An empty list still sends a request.
     */
    suspend fun update(items: List<Item>): Result<Failure, Unit> {
        // Without a user, nothing is sent.
        val userId = currentUserProvider.getNumericUserId() ?: return asFailure(Failure.NoUser)
        // Message and iv go up exactly as they were kept.
        val list = items.map { UserUpdateIsOpenedNotiListData(it.notiId, it.notiMessage, it.notiIv) }
        val reply = getNotificationAPI().userUpdateIsOpened(userId, list)
        return if (reply.isFailure) asFailure(Failure.Api(reply.failure!!)) else asSuccess(Unit)
    }
}
