// Stand-in web service, api "MyBook", the collections' sync: each user's collections, kept in memory, by
// version. getCollectionList sends the ones changed after the version asked for (a deleted one as deleted)
// with every kept one's place; updateCollection takes the collections a device made, changed or deleted
// (collection_id 0: made there; it gets an id here, told back as a match with the device's local_id).
package stubserver

import com.google.gson.JsonObject

class Collections(private val users: Users) : Api {
    private class Kept(val id: Int, var name: String, var books: List<Int>, var deleted: Boolean, var seq: Int, var editDate: String?, var version: Int)

    private class UserCollections(val list: MutableList<Kept> = mutableListOf(), var version: Int = 0)

    private val state = mutableMapOf<String, UserCollections>()
    private var nextId = 500

    private fun of(userId: String) = synchronized(state) { state.getOrPut(userId) { UserCollections() } }

    private fun json(k: Kept) = mapOf("collection_id" to k.id, "collection_name" to k.name, "is_deleted" to if (k.deleted) 1 else 0,
        "books" to k.books, "edit_date" to k.editDate)

    override fun handle(method: String, req: JsonObject): Reply? {
        if (method != "getCollectionList" && method != "updateCollection") return null
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
        val user = of(userId)
        return synchronized(user) {
            if (method == "getCollectionList") {
                val from = req.get("collection_version")?.asInt ?: 0
                ok(mapOf("collection_version" to user.version, "collection_list" to user.list.filter { it.version > from }.map(::json),
                    "sequence_list" to user.list.filter { !it.deleted }.map { mapOf("collection_id" to it.id, "sequence_no" to it.seq) }))
            } else {
                val matches = mutableListOf<Map<String, Int>>()
                val changed = mutableListOf<Kept>()
                user.version++
                req.getAsJsonArray("collection_list")?.map { it.asJsonObject }.orEmpty().forEach { e ->
                    val id = e.get("collection_id")?.asInt ?: 0
                    val kept = if (id == 0) Kept(nextId++, "", emptyList(), false, 0, null, 0).also {
                        user.list += it
                        matches += mapOf("local_id" to (e.get("local_id")?.asInt ?: 0), "collection_id" to it.id)
                    } else user.list.firstOrNull { it.id == id } ?: return@synchronized fail(31, "MYBOOKCollectionNotFound", "This collection is not there")
                    kept.name = e.get("collection_name")?.asString ?: kept.name
                    kept.books = e.get("books")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt } ?: kept.books
                    kept.deleted = e.get("is_deleted")?.asInt == 1
                    kept.seq = e.get("sequence_no")?.asInt ?: kept.seq
                    kept.editDate = e.get("edit_date")?.takeUnless { it.isJsonNull }?.asString
                    kept.version = user.version
                    changed += kept
                }
                ok(mapOf("match_create_collection" to matches, "collection_list" to changed.map(::json)))
            }
        }
    }
}
