// Stand-in web service, api "Personalize": each user's store shortcuts (from data.json's store_shortcuts at
// first, then as the user saves them, kept while it runs), each with the newest books of its category from the
// Store stand-in's catalogue, and the store's categories as the shortcuts the user may add.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Personalize(private val users: Users, file: File, private val store: Store) : Api {
    private class Data(val store_shortcuts: List<Map<String, Any?>>?)

    private val shortcuts = Gson().fromJson(file.readText(), Data::class.java).store_shortcuts.orEmpty()

    /** Each user's shortcuts once saved, by user id. */
    private val saved = java.util.concurrent.ConcurrentHashMap<String, List<Map<String, Any?>>>()

    override fun handle(method: String, req: JsonObject): Reply? {
        if (method !in setOf("userGetShortcut", "userSaveShortcut", "userGetAvailableShortcut")) return null
        val user = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString) ?: return fail(97, "PERSONALIZEInvalidToken", "invalid token")
        if (method == "userGetAvailableShortcut") return ok(mapOf("shortcut_list" to store.categoryNames.map { (id, name) -> mapOf("short_name" to name, "target_id" to id) }))
        if (method == "userSaveShortcut") return save(user, req)
        val mine = saved[user] ?: shortcuts
        return ok(mapOf(
            "shortcut_list" to mine,
            "shortcut_cache_list" to mine.map { shortcut ->
                val category = (shortcut["target_id"] as Number).toInt()
                mapOf("id" to category, "cache_condition" to "new", "book_list" to store.shelf("new", "category_id", category.toString(), null, null).take(20))
            }
        ))
    }

    /** Keeps the user's shortcuts as sent (name, category, colour), each of one of the store's categories, once. */
    private fun save(user: String, req: JsonObject): Reply {
        val list = req.get("shortcut_list")?.takeIf { it.isJsonArray }?.asJsonArray ?: return fail(2, "PERSONALIZEInvalidShortcut", "no shortcut list")
        val shortcuts = list.map { item ->
            val shortcut = item.asJsonObject
            val category = shortcut.get("target_id")?.takeUnless { it.isJsonNull }?.asInt
            if (category == null || category !in store.categoryNames) return fail(2, "PERSONALIZEInvalidShortcut", "no such category: $category")
            mapOf("short_name" to (shortcut.get("short_name")?.takeUnless { it.isJsonNull }?.asString ?: store.categoryNames[category]),
                "target_id" to category, "color" to shortcut.get("color")?.takeUnless { it.isJsonNull }?.asString)
        }
        if (shortcuts.map { it["target_id"] }.toSet().size != shortcuts.size) return fail(2, "PERSONALIZEInvalidShortcut", "a category twice")
        saved[user] = shortcuts
        return ok()
    }
}
