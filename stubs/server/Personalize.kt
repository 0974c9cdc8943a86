// Stand-in web service, api "Personalize": each user's store shortcuts (from data.json's store_shortcuts at
// first), each with the newest books of its category from the Store stand-in's catalogue.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Personalize(private val users: Users, file: File, private val store: Store) : Api {
    private class Data(val store_shortcuts: List<Map<String, Any?>>?)

    private val shortcuts = Gson().fromJson(file.readText(), Data::class.java).store_shortcuts.orEmpty()

    override fun handle(method: String, req: JsonObject): Reply? {
        if (method != "userGetShortcut") return null
        users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString) ?: return fail(97, "PERSONALIZEInvalidToken", "invalid token")
        return ok(mapOf(
            "shortcut_list" to shortcuts,
            "shortcut_cache_list" to shortcuts.map { shortcut ->
                val category = (shortcut["target_id"] as Number).toInt()
                mapOf("id" to category, "cache_condition" to "new", "book_list" to store.shelf("new", "category_id", category.toString(), null, null).take(20))
            }
        ))
    }
}
