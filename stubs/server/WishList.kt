// Stand-in web service, api "Users", the wish list methods: each user's wish list (book ids), kept in memory.
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class WishList : Api {
    private val lists = ConcurrentHashMap<String, MutableSet<Int>>()

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userAddItemListToWishList" -> req.get("user_id")?.takeUnless { it.isJsonNull }?.asString?.let { user ->
            lists.getOrPut(user) { ConcurrentHashMap.newKeySet() } += req.getAsJsonArray("item_list").map { it.asJsonObject.get("book_id").asInt }
            ok()
        } ?: fail(1, "USERSInvalidInputUserID", "no user")
        else -> null
    }
}
