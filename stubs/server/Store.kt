// Stand-in web service, api "Store": the newest app version it offers, its books' prices and order quotas
// and books' tables of contents, from data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Store(file: File) : Api {
    private class Data(val latest_app: Map<String, Any?>?, val store_books: List<Map<String, Any?>>?, val book_tocs: Map<String, Any?>?)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val latest = data.latest_app.orEmpty()
    private val books = data.store_books.orEmpty().associateBy { (it["book_id"] as Number).toInt() }
    private val tocs = data.book_tocs.orEmpty()

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getLatestAutoUpdateAppVer" -> ok(latest)
        "userSearchBooksIgnorStore" -> ok(mapOf("books" to req.getAsJsonArray("book_id_list").mapNotNull { books[it.asInt] }))
        // A book without a table of contents gets none (null toc), as a book the store doesn't know.
        "userGetBookToc" -> ok(mapOf("toc" to tocs[req.get("book_id")?.asString]?.let { Gson().toJson(it) }))
        else -> null
    }
}
