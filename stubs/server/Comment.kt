// Stand-in web service, api "Comment": the readers' comments the store picks (picked_comments, with their book's name
// from the catalogue), ten a page, from data.json; getPickedComment: one of them by its id (its place in the list, from 1).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Comment(file: File) : Api {
    private class Data(val picked_comments: List<Map<String, Any?>>?, val store_catalogue: List<Map<String, Any?>>?)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val bookNames = data.store_catalogue.orEmpty().associate { (it["book_id"] as Number).toInt() to it["book_name"] }
    private val picked = data.picked_comments.orEmpty().map { it + ("book_name" to bookNames[(it["book_id"] as Number).toInt()]) }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getPickedComments" -> {
            val page = req.get("page_no")?.asInt ?: 1
            ok(mapOf("total_page" to (picked.size + PER_PAGE - 1) / PER_PAGE, "comment_list" to picked.drop((page - 1) * PER_PAGE).take(PER_PAGE)))
        }
        "getPickedComment" -> picked.getOrNull((req.get("comment_id")?.asInt ?: 0) - 1)?.let { ok(it) }
            ?: fail(11, "COMMENTNotFound", "no such comment")
        else -> null
    }

    private companion object {
        const val PER_PAGE = 10
    }
}
