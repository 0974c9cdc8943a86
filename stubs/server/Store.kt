// Stand-in web service, api "Store": the newest app version it offers and its books' prices and order quotas, from data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Store(file: File) : Api {
    private class Data(val latest_app: Map<String, Any?>?, val store_books: List<Map<String, Any?>>?)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val latest = data.latest_app.orEmpty()
    private val books = data.store_books.orEmpty().associateBy { (it["book_id"] as Number).toInt() }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getLatestAutoUpdateAppVer" -> ok(latest)
        "userSearchBooksIgnorStore" -> ok(mapOf("books" to req.getAsJsonArray("book_id_list").mapNotNull { books[it.asInt] }))
        else -> null
    }
}
