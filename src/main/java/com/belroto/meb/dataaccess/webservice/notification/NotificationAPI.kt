/*
 * Wraps the Notification web-service methods in two styles. Each suspend method builds its request
 * model and goes through the private request helper. That helper awaits callSecureSuspend, parses
 * the body as a ResponseBody of the method's data type and returns a Result: the data on success,
 * or else a Status from the transport failure, the parse error or the reply's own status. The
 * settings methods use BaseApi.call with callbacks instead, and convert between the data models
 * and SettingNotification with toBusinessModels and toDataModels.
 */
package com.belroto.meb.dataaccess.webservice.notification

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.asynctask.webservice.parse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationStatusDataModel
import com.belroto.meb.dataaccess.webservice.notification.model.RegisterPushTokenRequest
import com.belroto.meb.dataaccess.webservice.notification.model.SetLatestReceivedMessageRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserDeRegisterPushTokenRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserDeleteAllNotificationRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserGetNotiDataItem
import com.belroto.meb.dataaccess.webservice.notification.model.UserGetNotiDataRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserGetNotificationRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserGetNotificationSettingData
import com.belroto.meb.dataaccess.webservice.notification.model.UserGetNotificationSettingRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserSetNotificationSettingRequest
import com.belroto.meb.dataaccess.webservice.notification.model.UserUpdateIsOpenedNotiListData
import com.belroto.meb.dataaccess.webservice.notification.model.UserUpdateIsOpenedRequest
import com.belroto.meb.dataaccess.webservice.notification.model.toBusinessModels
import com.belroto.meb.dataaccess.webservice.notification.model.toDataModels
import com.dorvoza.android.lib.gsonx.JsonParseException
import com.google.gson.Gson
import unnamed.AppInfo
import unnamed.SettingNotification

/**
 * Returns the NotificationAPI object itself, so every caller shares the one instance.
 */
fun getNotificationAPI() = NotificationAPI

/**
 * The Notification api: the notification centre's status and pages, opened notifications, push
 * tokens and settings. The suspend calls give the reply's data, or the failing status (the client's
 * own for -1 and -2, as in BaseApi.call); the settings calls answer on the HTTP client's thread.
 */
object NotificationAPI : BaseApi() {
    /**
     * The API name is also passed to getGsonExceptionStatus when a reply cannot be parsed.
     */
    override fun getAPIName() = "Notification"

    /**
     * Read anew on every call, from AppInfo.getIdentifier, for each request that carries an app
     * domain.
     */
    private fun appDomain() = AppInfo.getIdentifier()

    /**
     * It is inline and reified so that parse can read ResponseBody<D> for each caller's type. The
     * success value is D?, null when the reply carries no data.
     */
    private suspend inline fun <reified D> request(method: String, request: Any): Result<Status, D?> {
        // Suspends until the secure call gives either the body text or a failure.
        val reply = callSecureSuspend(method, request)
        // When there is no body, the failure's code and description become a failing Status, so
        // callers handle one Status type for every kind of failure.
        val text = reply.success ?: return reply.failure!!.let { Status(false, it.code, description = it.description) }.asFailure()
        val body = try {
            // Parses the whole envelope, status and data, in one pass.
            text.parse<ResponseBody<D>>()
        } catch (e: JsonParseException) {
            // Malformed JSON does not throw to the caller. It fails with a status built from the
            // API name, the method and the request serialized back to JSON.
            return Status.getGsonExceptionStatus(getAPIName(), method, Gson().toJson(request), e).asFailure()
        }
        // A reply can arrive yet report failure: if status.success is false, that same status is
        // returned as the failure, even though the transport worked.
        return if (body.status.success) body.data.asSuccess() else body.status.asFailure()
    }

    /**
     * On success, the centre's status data for the user, which may be null.
     */
    suspend fun userGetNotification(userId: Int) =
        request<NotificationStatusDataModel>("userGetNotification", UserGetNotificationRequest(appDomain(), userId))

    /**
     * page and perPage go to the server unchanged; nothing here checks their range.
     */
    suspend fun userGetNotiData(userId: Int, page: Int, perPage: Int) =
        request<List<UserGetNotiDataItem>>("userGetNotiData", UserGetNotiDataRequest(userId, appDomain(), page, perPage))

    /**
     * D is Any because only the outcome counts here; any data the reply carries is ignored.
     */
    suspend fun setLatestReceivedMessage(token: String, userId: Int, messageId: Int) =
        request<Any>("setLatestReceivedMessage", SetLatestReceivedMessageRequest(appDomain(), messageId, token, userId))

    suspend fun userDeleteAllNotification(token: String) =
        request<Any>("userDeleteAllNotification", UserDeleteAllNotificationRequest(token))

    /**
     * Each item sent carries the opened state of one notification, for this user and app domain.
     */
    suspend fun userUpdateIsOpened(userId: Int, items: List<UserUpdateIsOpenedNotiListData>) =
        request<Any>("userUpdateIsOpened", UserUpdateIsOpenedRequest(userId, items, appDomain()))

    /**
     * pushToken may be null and is passed into the request as given.
     */
    suspend fun registerPushToken(pushToken: String?, token: String, userId: String, deviceId: String) =
        request<Any>("registerPushToken", RegisterPushTokenRequest(pushToken, token, userId, deviceId, appDomain()))

    /** True when the server took the push token off the user's devices. */
    suspend fun userDeRegisterPushTokenSuspend(pushToken: String, userId: String, deviceId: String) =
        request<Any>("userDeRegisterPushToken", UserDeRegisterPushTokenRequest(pushToken, userId, deviceId, appDomain())).isSuccess

    /**
     * A reply that succeeds without data also calls onFail, so onFail covers both a failing status
     * and an empty success, and it never receives the reason.
     */
    fun userGetNotificationSetting(token: String, onSuccess: (List<SettingNotification>) -> Unit, onFail: () -> Unit) =
        call<UserGetNotificationSettingData>("userGetNotificationSetting", UserGetNotificationSettingRequest(token),
            onFail = { _, _ -> onFail() }) { data ->
            if (data == null) onFail() else onSuccess(data.notification_setting_list.toBusinessModels())
        }

    /** onFail gets the status description. */
    fun userSetNotificationSetting(token: String, settings: List<SettingNotification>, onSuccess: () -> Unit, onFail: (String) -> Unit) =
        call<Any>("userSetNotificationSetting", UserSetNotificationSettingRequest(token, settings.toDataModels()),
            onFail = { status, _ -> onFail(status.description) }) { onSuccess() }
}
