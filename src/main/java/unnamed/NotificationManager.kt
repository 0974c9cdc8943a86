package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result

/** Why setNotificationSettings failed. */
sealed class SettingsFailure {
    object NoNetwork : SettingsFailure()
    /**
     * The text to show the user.
     */
    class Message(val message: String) : SettingsFailure()
}

/**
 * The notification centre of the signed-in user: push registration, the subscriber's pages and
 * refreshes, opened notifications kept until they are uploaded, and the notification settings.
 */
interface NotificationManager : CurrentUserProvider.Listener {
    suspend fun refreshAndNotify()

    suspend fun subscribeNotifications(subscriber: NotificationSubscriber)

    suspend fun requestNextNotifications(subscriber: NotificationSubscriber)

    suspend fun setAllMessagesRead(subscriber: NotificationSubscriber)

    /**
     * Not suspending, so a screen can call it straight from onStop.
     */
    fun unsubscribe(subscriber: NotificationSubscriber)

    suspend fun deleteAllNotifications(): Result<NotificationDeleter.Failure, Unit>

    /**
     * The opened notification is kept until userUpdateOpenedNotification uploads it.
     */
    suspend fun markNotificationOpened(notification: PushNotification)

    suspend fun userUpdateOpenedNotification(): Result<OpenedNotificationUpdater.Failure, Unit>

    /**
     * Null until a status has been fetched.
     */
    fun getState(): NotificationStatus?

    /** The name MainPresenter reads the state by. */
    fun latestStatus(): NotificationStatus? = getState()

    /**
     * Exactly one of the callbacks is called, with NoNetwork or the failure's message.
     */
    fun setNotificationSettings(settings: List<NotificationSetting>, onSuccess: () -> Unit, onFail: (SettingsFailure) -> Unit)

    fun getNotificationSettings(onSuccess: (List<NotificationSetting>) -> Unit, onFail: () -> Unit)
}
