/*
 * Keeps a subscriber's notification list in step with the server and stores opened notifications
 * in a local SQLite table, mynotification, for batch upload. When enabled, construction registers
 * for login callbacks and event bus events and, for a logged-in user, registers the push token and
 * starts a refresh. subscribeNotifications loads the first batch, requestNextNotifications pages
 * toward older pages, and refreshStatusAndSendNewNotificationsToSubscriber delivers only items
 * above the stored lastNotificationId. Each subscriber state's loadingFlag and refreshFlag atomic
 * flags stop paging and refreshing from overlapping. Opened rows are uploaded 20 at a time, oldest
 * first, and deleted once the upload succeeds.
 */
package unnamed

import android.content.ContentValues
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI
import com.belroto.meb.util.NetworkUtil
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import java.sql.SQLException

/**
 * When enabled is false, init registers nothing, and the login, logout, delete and event handlers
 * return at once without doing any work.
 */
class NotificationManagerImpl(
    private val enabled: Boolean,
    private val logger: Logger,
    private val securityUtils: AppUtils,
    private val currentUserProvider: CurrentUserProvider,
    private val getNotificationStatus: NotificationStatusProvider,
    private val setReadAllMessages: ReadAllMessagesSetter,
    getNotificationsOnPage: OnPageNotifications,
    private val registerPushNotification: PushTokenRegistrar,
    private val deregisterPushNotification: PushTokenDeregistrar,
    private val getNotificationFromPageRange: NotificationPageFetcher,
    private val getNotificationsUntilReachExpectedCount: NotificationsFetcher,
    private val deleteAllNotifications: NotificationDeleter,
    private val updateOpenedNotifications: OpenedNotificationUpdater
) : NotificationManager {

    /**
     * Failure type returned by clearLocalNotificationIsOverClearDateTime, either wrapping the
     * status provider's failure or carrying an SQLException message.
     */
    sealed class NotificationManagerFailure {
        class NotificationStatusFailure(getNotificationStatusFailure: NotificationStatusProvider.Failure) : NotificationManagerFailure()
        class MessageFailure(message: String) : NotificationManagerFailure()
    }

    /**
     * The single subscriber that background refreshes push into; subscribeNotifications sets it,
     * and unsubscribe clears it whichever subscriber is passed.
     */
    private var subscriber: NotificationSubscriber? = null

    /**
     * Listener and event bus registration happen even when no user is logged in, so a later login
     * or push event still reaches this instance.
     */
    init {
        logger.log("Init 1")
        if (enabled) {
            if (currentUserProvider.isLoggedIn()) {
                logger.log("Init 2 user:${currentUserProvider.userId}")
                registerNotificationTokenIfNotRegistered()
                refreshStatusAndSendNewNotificationsToSubscriber()
            }
            currentUserProvider.registerListener(this)
            AppEventBus.register(this)
        }
    }

    /**
     * Fire-and-forget: the registration runs on AppScope and the caller does not wait; authToken
     * is null from init and login and carries the new token from the token event.
     */
    private fun registerNotificationTokenIfNotRegistered(authToken: String? = null) {
        logger.log("Register param=$authToken")
        AppScope.launchTask {
            val deviceToken = securityUtils.getSecurityToken()
            registerPushNotification.register(authToken, deviceToken)
        }
    }

    /**
     * Forces a server status fetch and marks everything read; it returns as soon as the background
     * task is launched.
     */
    override suspend fun refreshAndNotify() {
        refreshStatusAndSendNewNotificationsToSubscriber(isRefresh = true, checkRead = true)
    }

    override fun onUserLogin() {
        if (!enabled) return

        logger.log("User login")
        registerNotificationTokenIfNotRegistered()
    }

    /**
     * Does nothing when the state has no status yet or when count equals latestId (for example
     * both 15); otherwise it marks read up to the subscriber's lastNotificationId baseline.
     */
    override suspend fun setAllMessagesRead(subscriber: NotificationSubscriber) {
        val currentState = subscriber.state.status
        if (currentState != null) {
            if (currentState.count == currentState.latestId) return
            setReadAllMessages.set(subscriber.state.lastNotificationId)
        }
    }

    /**
     * Runs on the AppScope context; the subscriber field is replaced before the loading guard, so
     * a call made during an ongoing load still becomes the refresh target.
     */
    override suspend fun subscribeNotifications(subscriber: NotificationSubscriber) = withContext(AppScope.coroutineContext) {
        this@NotificationManagerImpl.subscriber = subscriber
        val state = subscriber.state
        // Only one load per state may run at a time; every exit below must reset loadingFlag or
        // later loads would stay blocked.
        if (!state.loadingFlag.compareAndSet(false, true)) return@withContext

        // Refresh mode asks the provider for fresh status rather than a cached copy.
        val statusResult = getNotificationStatus.fetchStatus(NotificationStatusProvider.FetchMode.Refresh)
        if (statusResult.isFailure()) {
            subscriber.onError()
            state.loadingFlag.set(false)
            return@withContext
        }
        val status = statusResult.success!!
        // Paging starts from the status's oldestPage, and the fetch below reads state.page.
        state.setPage(status.oldestPage)
        state.setStatus(status.copy())

        // A first-page status means there is nothing to list, so the subscriber is told and
        // loading ends.
        if (status.isFirstPage()) {
            subscriber.onFirstPage()
            state.loadingFlag.set(false)
            return@withContext
        }

        // Fetches up to 20 items starting at the current page, bounded by latestReceiveId.
        val pageResult =
            getNotificationsUntilReachExpectedCount.fetch(
                subscriber.state.page,
                status.latestReceiveId,
                20
            )
        if (pageResult.isFailure()) {
            subscriber.onError()
            state.loadingFlag.set(false)
            return@withContext
        }
        val page = pageResult.success!!

        // Stores one page below the fetched one, so the next request continues there; fetching
        // page 7 leaves page 6 as the next start.
        state.setPage(page.number - 1)
        // This highest fetched id is the baseline the refresh compares against; an empty page sets
        // it to 0, making any later id count as new.
        state.setLastNotificationId(page.items.maxByOrNull { it.id }?.id ?: 0)
        state.setOldestPage(status.oldestPage)
        // Items above the status's latestId are flagged new: with latestId 40, id 42 is new and id
        // 39 is not.
        val items = page.items.map { it.toNotification(isNewNotification = it.id > status.latestId) }
        subscriber.onNotificationsLoaded(items, state.isInitialized())

        // A stopped state ends subscribed but not initialized and skips the read-mark, so
        // requestNextNotifications will report onNotInitialized.
        if (state.isStopped()) {
            state.loadingFlag.set(false)
            state.setSubscribed(true)
            return@withContext
        }

        setAllMessagesRead(subscriber)
        state.setInitialized(true)
        state.loadingFlag.set(false)
        state.setSubscribed(true)
    }

    /**
     * Disabled managers report success without calling the server; local rows are cleared and a
     * forced refresh is started only after the server delete succeeds.
     */
    override suspend fun deleteAllNotifications(): Result<NotificationDeleter.Failure, Unit> {
        if (!enabled) return asSuccess(Unit)
        val result = deleteAllNotifications.deleteAll()
        if (!result.isSuccess()) return result
        clearLocalNotification()
        refreshStatusAndSendNewNotificationsToSubscriber(isRefresh = true)
        return result
    }

    /**
     * Requires a completed subscribeNotifications; it reuses the stored status and fetches one in
     * default mode only when none is stored.
     */
    override suspend fun requestNextNotifications(subscriber: NotificationSubscriber) {
        val state = subscriber.state
        if (!state.isInitialized()) {
            subscriber.onNotInitialized()
            return
        }
        if (!state.loadingFlag.compareAndSet(false, true)) return

        val status = subscriber.state.status ?: run {
            val statusResult = getNotificationStatus.fetchStatus()
            if (statusResult.isFailure()) {
                subscriber.onError()
                state.loadingFlag.set(false)
                return
            }
            statusResult.success!!.also { subscriber.state.setStatus(it) }
        }

        val pageResult =
            getNotificationsUntilReachExpectedCount.fetch(
                subscriber.state.page,
                status.latestReceiveId,
                20
            )
        if (pageResult.isFailure()) {
            subscriber.onError()
            state.loadingFlag.set(false)
            return
        }
        val page = pageResult.success!!

        // Same one-page-back step as in subscribeNotifications; page items are passed on as
        // returned, without the toNotification mapping used there.
        state.setPage(page.number - 1)
        subscriber.onNotificationsLoaded(page.items, state.isInitialized())
        // When stopped, the flag is released but the read-mark is skipped.
        if (state.isStopped()) {
            state.loadingFlag.set(false)
            return
        }

        setAllMessagesRead(subscriber)
        state.setInitialized(true)
        state.loadingFlag.set(false)
    }

    override suspend fun markNotificationOpened(notification: PushNotification) {
        val id = notification.id
        // receivedAt and now are in milliseconds and are stored as whole seconds: 5999 ms becomes
        // 5.
        val time = (notification.receivedAt ?: DateTimeUtils.now().time) / 1000
        // Without a numeric user id nothing is saved.
        val senderId = currentUserProvider.getNumericUserId()?.toString() ?: return

        DatabaseUtil.executeDb { db ->
            val values: ContentValues = ContentValues().also {
                // The row key joins user and notification id, so replace overwrites a repeated
                // open of the same notification instead of adding a row.
                it.put("id", "${senderId}_${id}")
                it.put("user_id", senderId)
                it.put("noti_id", id)
                it.put("noti_message", notification.payload.message)
                it.put("time", time)
                it.put("noti_iv", notification.payload.iv)
            }
            db.replace("mynotification", null, values)
        }
        logger.log("save opened noti to db success: $id")

        // Only this count and the upload sit inside the try; a failure in the replace above is not
        // caught here.
        try {
            val count = DatabaseUtil.executeDb { db ->
                val cursor = db.query(
                    /* table = */ "mynotification",
                    /* columns = */ null,
                    /* selection = */
                    "user_id = ?",
                    /* selectionArgs = */
                    arrayOf(senderId),
                    /* groupBy = */ null,
                    /* having = */ null,
                    /* orderBy = */ null
                )
                val localNotiCount = cursor.count
                cursor.close()
                localNotiCount
            }

            // Once the user has 20 or more stored rows, an upload runs right away; a null count is
            // treated as 0.
            if ((count ?: 0) >= 20) {
                logger.log("unread noti record exceeded threshold")
                userUpdateOpenedNotification()
            }
        } catch (e: SQLException) {
            logger.log("save opened noti to db fail: ${e.message}")
        }
    }

    /**
     * Returns the provider's current status, not the subscriber's stored copy.
     */
    override fun getState(): NotificationStatus? =
        getNotificationStatus.currentStatus()

    override fun unsubscribe(subscriber: NotificationSubscriber) {
        this.subscriber = null
    }

    override fun setNotificationSettings(
        settings: List<NotificationSetting>,
        onSuccess: () -> Unit,
        onFail: (SettingsFailure) -> Unit
    ) {
        // With no network the failure callback runs; with no user id neither callback runs.
        if (!NetworkUtil.isNetworkAvailable())
            return onFail(SettingsFailure.NoNetwork)

        val userId = currentUserProvider.getUserIdOrNull() ?: return
        getNotificationAPI()
            .userSetNotificationSetting(
                userId,
                settings,
                onSuccess,
                { error -> onFail(SettingsFailure.Message(error)) }
            )
    }

    /**
     * The session is cleared first, then the push token is deregistered if registered and status
     * is reset on AppScope, then stored opened rows are uploaded.
     */
    override suspend fun onUserLoggingOut() {
        if (!enabled) return

        currentUserProvider.clearUserSession()

        withContext(AppScope.coroutineContext) {
            val registered = registerPushNotification.isRegistered()
            logger.log("User logout :registered = $registered")
            if (registered) {
                logger.log("Deregister")
                deregisterPushNotification.deregisterPushToken()
            }
            getNotificationStatus.resetStatus()
        }

        userUpdateOpenedNotification()
    }

    /**
     * Uploads the oldest 20 stored rows, deletes them once accepted and calls itself until the
     * table is empty for the user; each round first checks emptiness and prunes rows older than
     * the last clear.
     */
    override suspend fun userUpdateOpenedNotification():
            Result<OpenedNotificationUpdater.Failure, Unit> {
        val userId = runCatching { currentUserProvider.getNumericUserId() }.getOrNull()
            ?: return asFailure(OpenedNotificationUpdater.Failure.NoUser)

        val emptyResult = isLocalOpenNotificationIsEmpty(userId)
        if (emptyResult.isFailure()) {
            logger.log("local opened notification failure, returned")
            return asFailure(
                OpenedNotificationUpdater.Failure.Database(emptyResult.failure!!)
            )
        }
        // An empty table is a success with no server call.
        if (emptyResult.success!!) {
            logger.log("local opened notification empty, returned")
            return asSuccess(Unit)
        }

        // Pruning runs before reading, so rows at or before the user's last clear are never
        // uploaded.
        if (clearLocalNotificationIsOverClearDateTime().isFailure())
            return asFailure(OpenedNotificationUpdater.Failure.ClearCheckFailed)

        try {
            val localOpenedItems: ArrayList<OpenedNotificationUpdater.Item> =
                DatabaseUtil.executeDb { db ->
                    val ids = ArrayList<OpenedNotificationUpdater.Item>()
                    val queryString =
                        "SELECT * FROM mynotification WHERE user_id = ? ORDER BY time ASC LIMIT ?"
                    val cursor =
                        db.rawQuery(queryString, arrayOf(userId.toString(), 20.toString()))


                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            val id =
                                cursor.getString(cursor.getColumnIndex("id"))
                            val notiId =
                                cursor.getInt(cursor.getColumnIndex("noti_id"))
                            val notiMessage =
                                cursor.getString(cursor.getColumnIndex("noti_message"))
                            val notiIv =
                                cursor.getBlob(cursor.getColumnIndex("noti_iv"))
                            ids.add(
                                OpenedNotificationUpdater
                                    .Item(id, notiId, notiMessage, notiIv)
                            )
                        }
                    }
                    cursor.close()
                    ids
                } ?: ArrayList()

            if (localOpenedItems.isEmpty()) {
                logger.log("local opened notification empty2, returned")
                return asSuccess(Unit)
            }

            val updateResult = updateOpenedNotifications.update(localOpenedItems)

            if (updateResult.isFailure()) {
                logger.log("update opened noti to api fail: ${updateResult.failure}")
                return asFailure(updateResult.failure!!)
            }
            logger.log("update opened noti to api success")
            try {
                // Deletes exactly the uploaded ids, so rows stored during the upload stay for the
                // next round.
                val deleteCount = DatabaseUtil.executeDb { db ->
                    val deleteString =
                        "id in (${"?".repeat(localOpenedItems.size).toList().joinToString()})"
                    val deleteArgs =
                        localOpenedItems.map { it.id }.toTypedArray()

                    db.delete("mynotification", deleteString, deleteArgs)
                }

                logger.log("clear updated open noti success: deleted ${deleteCount ?: 0} rows")

                // Recurses for the next batch; its result is not checked, and this call returns
                // success at the end.
                userUpdateOpenedNotification()
            } catch (e: SQLException) {
                logger.log("clear updated open noti fail: ${e.message}")
                return asFailure(OpenedNotificationUpdater.Failure.Database(e))
            }
        } catch (e: SQLException) {
            logger.log("query opened noti from db fail: ${e.message}")
            return asFailure(OpenedNotificationUpdater.Failure.Database(e))
        }

        return asSuccess(Unit)
    }

    /**
     * Without a user id neither callback is called.
     */
    override fun getNotificationSettings(
        onSuccess: (List<NotificationSetting>) -> Unit,
        onFail: () -> Unit
    ) {
        currentUserProvider.getUserIdOrNull()?.let{
            getNotificationAPI()
                .userGetNotificationSetting(it, onSuccess, onFail)
        }
    }

    /**
     * Becoming inactive only logs; becoming active starts a refresh in cached mode.
     */
    @Subscribe
    fun onApplicationActiveStateChanged(event: FlagHolder) {
        if (!enabled) return

        if (!event.enabled) {
            logger.log("App inactive")
            return
        }

        logger.log("App active")
        refreshStatusAndSendNewNotificationsToSubscriber()
    }

    @Subscribe
    fun onFcmHasNewTokenEvent(event: AuthToken) {
        if (!enabled) return

        logger.log("Received new token ${event.token}")
        // The new token is registered only for a logged-in user.
        if (currentUserProvider.isLoggedIn()) registerNotificationTokenIfNotRegistered(event.token)
    }

    @Subscribe
    fun onReceivePushNotificationEvent(event: MessageReceivedEvent) {
        if (!enabled) return

        logger.log("Received push")
        // A received push forces a server status fetch before new items are delivered.
        refreshStatusAndSendNewNotificationsToSubscriber(isRefresh = true)
    }

    /**
     * Deletes every stored row for the user; with no numeric user id it does nothing, and an
     * SQLException is printed and swallowed.
     */
    private suspend fun clearLocalNotification() {
        try {
            val userId = currentUserProvider.getNumericUserId()?.toString() ?: return
            DatabaseUtil.executeDb { db ->
                db.delete(
                    "mynotification",
                    "user_id = ?",
                    arrayOf(userId)
                )
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes stored rows that the user's last server-side clear already covers, so they are not
     * uploaded again.
     */
    suspend fun clearLocalNotificationIsOverClearDateTime(): Result<NotificationManagerFailure, Unit> {
        val userId = currentUserProvider.getNumericUserId()

        val statusResult = getNotificationStatus.fetchStatus(NotificationStatusProvider.FetchMode.Refresh)
        if (statusResult.isFailure()) {
            logger.log("clear local noti fail: get status fail")
            return asFailure(
                NotificationManagerFailure.NotificationStatusFailure(statusResult.failure!!)
            )
        }

        val status = statusResult.success!!
        val clearDate = status.latestClearDataDate

        // No clear date on a non-first-page status means nothing was ever cleared, so no rows are
        // deleted.
        if (!status.isFirstPage() && clearDate == null) {
            logger.log("clear local noti success: user never clear noti")
            return asSuccess(Unit)
        }

        return try {
            DatabaseUtil.executeDb { db ->
                val deleteString: String
                val deleteArgs: Array<String>

                // A first-page status with no clear date deletes all of the user's rows; with a
                // clear date, rows at or before it go, so 9000 ms removes rows with time up to 9.
                if (clearDate == null) {
                    deleteString = "user_id = ?"
                    deleteArgs = arrayOf("$userId")
                } else {
                    deleteString = "user_id = ?" + " AND time <= ?"
                    deleteArgs = arrayOf("$userId", "${clearDate.time / 1000}")
                }

                val deleteCount =
                    db.delete("mynotification", deleteString, deleteArgs)

                logger.log("clear local noti success: deleted $deleteCount row from db")
                asSuccess(Unit)
            } ?: asSuccess(Unit)
        } catch (e: SQLException) {
            logger.log("clear local noti fail: execute db fail ${e.message}")
            asFailure(NotificationManagerFailure.MessageFailure(e.message.orEmpty()))
        }
    }

    /**
     * Existence check limited to one row; a null result from executeDb counts as empty.
     */
    suspend fun isLocalOpenNotificationIsEmpty(
        userId: Int
    ): Result<SQLException, Boolean> =
        try {
            asSuccess(
                DatabaseUtil.executeDb { db ->
                    val queryString =
                        "SELECT * FROM mynotification WHERE user_id = ? LIMIT 1;"
                    val cursor =
                        db.rawQuery(queryString, arrayOf("$userId"))
                    val isEmpty = cursor.count <= 0
                    cursor.close()
                    isEmpty
                } ?: true
            )
        } catch (e: SQLException) {
            asFailure(e)
        }


    /**
     * Runs in the background; callers return before the status is fetched or the subscriber is
     * notified.
     */
    private fun refreshStatusAndSendNewNotificationsToSubscriber(
        isRefresh: Boolean = false,
        checkRead: Boolean = false
    ) {
        AppScope.launchTask {
            val subscriber = subscriber
            // With no subscriber the status is still fetched so the provider's status is updated.
            if (subscriber == null) {
                getNotificationStatus.fetchStatus(
                    if (isRefresh) NotificationStatusProvider.FetchMode.Refresh
                    else NotificationStatusProvider.FetchMode.Cached
                )
                return@launchTask
            }

            // A page load in progress blocks a refresh unless one is already marked as refreshing;
            // the subscriber gets onLoadFailed.
            if (!subscriber.state.isRefreshing()) {
                if (subscriber.state.loadingFlag.get()) {
                    subscriber.onLoadFailed()
                    subscriber.state.refreshFlag.set(false)
                    return@launchTask
                }
            }

            // Only one refresh per state may run; every exit below must release refreshFlag or
            // markDone.
            if(!subscriber.state.refreshFlag.compareAndSet(false, true)) return@launchTask

            var cur: NotificationStatus? =
                getNotificationStatus.fetchStatus(
                    if (isRefresh) NotificationStatusProvider.FetchMode.Refresh
                    else NotificationStatusProvider.FetchMode.Cached
                ).success?.copy()
            // The state is updated even on failure, so a failed fetch leaves it with no status.
            subscriber.state.setStatus(cur?.copy())

            // The read-mark uses the status just stored.
            if (checkRead) setAllMessagesRead(subscriber)

            if (cur == null) {
                subscriber.onLoadFailed()
                subscriber.state.refreshFlag.set(false)
                return@launchTask
            }

            if (cur.isFirstPage()) {
                subscriber.onFirstPage()
                // The first-page exit ends through markDone rather than resetting refreshFlag
                // here.
                subscriber.state.markDone()
                return@launchTask
            }

            val old = subscriber.state.lastNotificationId
            // The stored baseline is compared with the server's latest id here and is set to the
            // highest fetched id at the end, so the next refresh measures against it.
            val isNewNotificationExist = cur.latestId > old

            // With baseline 50 and latestId 50 there is nothing to fetch.
            if (!isNewNotificationExist) {
                subscriber.onNoNewData()
                subscriber.state.refreshFlag.set(false)
                return@launchTask
            }

            val newData =
                getNotificationFromPageRange.fetch(cur.oldestPage, subscriber.state.latestPage)

            if (newData.isFailure()) {
                subscriber.onLoadFailed()
                subscriber.state.refreshFlag.set(false)
                return@launchTask
            }

            // Keeps only ids above the baseline: with baseline 50 and fetched ids 48 to 53, only
            // 51, 52 and 53 are delivered, all flagged new.
            val result = newData.success!!.asSequence()
                .filter { it.id > old }
                .map { it.toNotification(isNewNotification = true) }
                .toList()

            subscriber.onNewNotifications(result)

            // maxOf keeps the baseline from moving back when the fetched range is empty or older.
            subscriber.state.setLastNotificationId(maxOf(old, newData.success!!.maxOfOrNull { it.id } ?: old))
            subscriber.state.setOldestPage(cur.oldestPage)
            subscriber.state.refreshFlag.set(false)
        }
    }

}
