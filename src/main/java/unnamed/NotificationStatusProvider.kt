package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI
import com.belroto.meb.dataaccess.webservice.notification.model.toBusinessModel

/** The signed-in user's notification status from the server, kept from the last fetch. */
class NotificationStatusProvider(private val currentUserProvider: CurrentUserProvider) {
    /** The failing status; without a user or a reply's data, one with code 0. */
    class Failure(val status: Status)

    enum class FetchMode { Refresh, Cached }

    /**
     * Read and written from different threads without a lock; two Refresh fetches may race, and
     * the last to finish is kept.
     */
    @Volatile
    private var status: NotificationStatus? = null

    /** Cached gives the kept status when there is one; Refresh always asks the server. */
    suspend fun fetchStatus(mode: FetchMode = FetchMode.Cached): Result<Failure, NotificationStatus> {
        // Cached with nothing kept falls through to the server.
        if (mode == FetchMode.Cached) status?.let { return asSuccess(it) }
        val userId = currentUserProvider.getNumericUserId() ?: return asFailure(Failure(Status(description = "NoUser")))
        val reply = getNotificationAPI().userGetNotification(userId)
        // A reply with neither data nor a failure gives SuccessWithNoData. A failing fetch keeps
        // the old status and posts nothing; a success is kept and posted before it returns.
        val data = reply.success ?: return asFailure(Failure(reply.failure ?: Status(description = "SuccessWithNoData")))
        // The main screen's badge counts the notifications not received yet.
        return asSuccess(data.toBusinessModel().also { status = it; EventBus.post(NewNotification(it)) })
    }

    fun currentStatus() = status

    /**
     * The next Cached fetch asks the server.
     */
    fun resetStatus() {
        status = null
    }
}
