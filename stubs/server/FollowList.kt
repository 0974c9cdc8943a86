// Stand-in web service, api "Store", the follow list methods: each user's followed authors and series, kept in memory.
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class FollowList(private val users: Users) : Api {
    private val lists = ConcurrentHashMap<String, MutableMap<Pair<String, String>, String?>>()

    override fun handle(method: String, req: JsonObject): Reply? {
        if (method !in setOf("userGetFollowList", "userAddFollowList", "userDeleteFollowList")) return null
        val user = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString) ?: return fail(97, "STOREInvalidToken", "invalid token")
        val list = lists.getOrPut(user) { ConcurrentHashMap() }
        val key by lazy { req.get("follow_type").asString to req.get("follow_id").asString }
        when (method) {
            "userAddFollowList" -> list[key] = req.get("follow_name")?.takeUnless { it.isJsonNull }?.asString
            "userDeleteFollowList" -> list.remove(key)
        }
        return ok(mapOf("follow_list" to list.map { (k, name) -> mapOf("follow_type" to k.first, "follow_id" to k.second, "follow_name" to name) }))
    }
}
