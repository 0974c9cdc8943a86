// Stand-in web service, api "Notification": each signed-in user's notification status, pages,
// opened marks, push tokens, settings and news feed, kept in memory (a new user has none); each
// user's notifications and the news feed come from data.json ("notifications", "news_feed"). The
// stand-in's notification messages are not encrypted: noti_message is the notification's JSON.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Notification(private val users: Users, file: File) : Api {
    private class Data(val notifications: Map<String, List<Map<String, Any?>>>?, val news_feed: List<Map<String, Any?>>?, val notification_settings: List<Any>?)
    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val received = HashMap<String, Int>() // user id -> latest received notification id

    private val pushTokens = HashMap<String, String>() // user id -> push token
    private val settings = HashMap<String, Any?>() // token's user id -> setting list
    private val opened = HashMap<String, MutableSet<Int>>() // user id -> opened notification ids

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? {
        val userId = req.text("user_id") ?: users.userIdOf(req.text("token"))
        return when (method) {
            "userGetNotification" -> mine(userId) { user ->
                val list = notificationsOf(user)
                val pages = (list.size + PAGE - 1) / PAGE
                ok(mapOf("page" to pages, "version" to 1, "count" to list.size, "latest_id" to (list.maxOfOrNull { it.id() } ?: 0),
                    "latest_receive_id" to (received[user] ?: list.minOfOrNull { it.id() - 1 } ?: 0) /* none received yet: the id before the first */, "oldest_page" to pages))
            }
            "userGetNotiData" -> mine(userId) { user ->
                val size = req.get("result_per_page")?.asInt ?: PAGE
                val page = req.get("page_no")?.asInt ?: 1
                ok(notificationsOf(user).drop((page - 1) * size).take(size).map {
                    mapOf("noti_id" to it.id(), "noti_message" to Gson().toJson(it), "is_opened" to (it.id() in opened[user].orEmpty()))
                })
            }
            "userUpdateIsOpened" -> mine(userId) { opened.getOrPut(it) { HashSet() } += req.getAsJsonArray("noti_list").map { n -> n.asJsonObject.get("noti_id").asInt }; ok() }
            "setLatestReceivedMessage" -> signedIn(req) { received[it] = req.get("msg_id").asInt; ok() }
            "userDeleteAllNotification" -> signedIn(req) { ok() }
            "registerPushToken" -> signedIn(req) { pushTokens[it] = req.text("push_token").orEmpty(); ok() }
            "userDeRegisterPushToken" -> mine(userId) { pushTokens.remove(it); ok() }
            "userGetNotificationSetting" -> signedIn(req) { ok(mapOf("notification_setting_list" to (settings[it] ?: data.notification_settings.orEmpty()))) }
            "userSetNotificationSetting" -> signedIn(req) { settings[it] = req.get("notification_setting_list"); ok() }
            "userGetNewsFeed" -> signedIn(req) { ok(mapOf("news_feed_list" to data.news_feed.orEmpty())) }
            else -> null
        }
    }

    private fun notificationsOf(userId: String) = data.notifications?.get(userId).orEmpty().sortedBy { it.id() }

    private fun Map<String, Any?>.id() = (get("id") as Number).toInt()

    private fun signedIn(req: JsonObject, block: (String) -> Reply): Reply =
        users.userIdOf(req.text("token"))?.let(block) ?: fail(97, "InvalidToken", "Token is not valid, please log in again")

    private fun mine(userId: String?, block: (String) -> Reply): Reply =
        userId?.let(block) ?: fail(2, "InvalidInputUserId", "Invalid user id")

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    companion object {
        const val PAGE = 20
    }
}
