// Stand-in web service, api "Notification": each signed-in user's notification status, pages,
// opened marks, push tokens, settings and news feed, kept in memory (a new user has none).
package stubserver

import com.google.gson.JsonObject

class Notification(private val users: Users) : Api {
    private val pushTokens = HashMap<String, String>() // user id -> push token
    private val settings = HashMap<String, Any?>() // token's user id -> setting list
    private val opened = HashMap<String, MutableSet<Int>>() // user id -> opened notification ids

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? {
        val userId = req.text("user_id") ?: users.userIdOf(req.text("token"))
        return when (method) {
            "userGetNotification" -> ok(mapOf("page" to 1, "version" to 1, "count" to 0, "latest_id" to 0, "latest_receive_id" to 0,
                "oldest_page" to 1, "latest_clear_data_date" to "1970-01-01T00:00:00Z"))
            "userGetNotiData" -> ok(emptyList<Any>())
            "userUpdateIsOpened" -> mine(userId) { opened.getOrPut(it) { HashSet() } += req.getAsJsonArray("noti_list").map { n -> n.asJsonObject.get("noti_id").asInt }; ok() }
            "setLatestReceivedMessage", "userDeleteAllNotification" -> signedIn(req) { ok() }
            "registerPushToken" -> signedIn(req) { pushTokens[it] = req.text("push_token").orEmpty(); ok() }
            "userDeRegisterPushToken" -> mine(userId) { pushTokens.remove(it); ok() }
            "userGetNotificationSetting" -> signedIn(req) { ok(mapOf("notification_setting_list" to (settings[it] ?: emptyList<Any>()))) }
            "userSetNotificationSetting" -> signedIn(req) { settings[it] = req.get("notification_setting_list"); ok() }
            "userGetNewsFeed" -> signedIn(req) { ok(mapOf("news_feed_list" to emptyList<Any>())) }
            else -> null
        }
    }

    private fun signedIn(req: JsonObject, block: (String) -> Reply): Reply =
        users.userIdOf(req.text("token"))?.let(block) ?: fail(97, "InvalidToken", "Token is not valid, please log in again")

    private fun mine(userId: String?, block: (String) -> Reply): Reply =
        userId?.let(block) ?: fail(2, "InvalidInputUserId", "Invalid user id")

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
}
