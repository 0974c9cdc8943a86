package unnamed

/** A screen showing the notification centre: the manager loads into it and tells it how that went. */
interface NotificationSubscriber {
    /**
     * Owned by the subscriber; the manager keeps its paging progress there.
     */
    val state: NotificationSubscriberState

    /**
     * The fragment takes initialized false as a fresh load that replaces what it shows.
     */
    fun onNotificationsLoaded(items: List<PushNotification>, initialized: Boolean)

    fun onNewNotifications(items: List<PushNotification>)

    /** The user has no notification at all. */
    fun onFirstPage()

    fun onNoNewData()

    /** Paging was asked for before the first load finished. */
    fun onNotInitialized()

    fun onLoadFailed()

    fun onError()
}
