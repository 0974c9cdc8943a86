// Stand-in web service, api "Store", the method of the store's tag page: userSearchBooksByTag gives the catalogue's
// books that a tag of store_tags (in data.json) is given to, in the categories asked, a page at a time; a tag the store
// doesn't have is refused (code 1).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class StoreTags(file: File, private val catalogue: List<Map<String, Any?>>) : Api {
    private class Data(val store_tags: List<Tag>?)
    private class Tag(val tag_id: Int, val tag_name: String, val book_id_list: List<Int>)

    private val tags = Gson().fromJson(file.readText(), Data::class.java).store_tags.orEmpty().associateBy { it.tag_id }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userSearchBooksByTag" -> search(req)
        else -> null
    }

    private fun search(req: JsonObject): Reply {
        val tag = tags[req.get("tag_id")?.asInt] ?: return fail(1, "STOREInvalidTagID", "no such tag")
        val categories = req.get("category_id_list")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }?.takeIf { it.isNotEmpty() }
        val found = catalogue.filter { (it["book_id"] as Number).toInt() in tag.book_id_list }
            .filter { categories == null || (it["category_id"] as Number).toInt() in categories }
        val page = req.get("page_no")?.asInt ?: 1
        val perPage = req.get("result_per_page")?.asInt ?: 20
        return ok(mapOf("tag_id" to tag.tag_id, "tag_name" to tag.tag_name, "count" to found.size,
            "book_list" to found.drop((page - 1) * perPage).take(perPage)))
    }
}
