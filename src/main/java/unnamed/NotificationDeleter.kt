package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI

/** Deletes every notification of the signed-in user on the server. */
class NotificationDeleter(private val currentUserProvider: CurrentUserProvider) {
    /** The failing status; without a session, one with code 0. */
    class Failure(val status: Status)

    suspend fun deleteAll(): Result<Failure, Unit> {
        /**
         * Without a token it fails at once, with no server call; the status's description is
         * "NoUser".
         */
        val token = currentUserProvider.token ?: return asFailure(Failure(Status(description = "NoUser")))
        val reply = getNotificationAPI().userDeleteAllNotification(token)
        /**
         * This relies on the reply's failure being non-null whenever isFailure is true.
         */
        return if (reply.isFailure) asFailure(Failure(reply.failure!!)) else asSuccess(Unit)
    }
}
