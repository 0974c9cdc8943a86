// Stand-in web service, api "Store", the methods of the book detail, series and publisher pages: a series'
// books (store_series, from the catalogue) and a book's related books (same author or category), from data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class StoreDetail(file: File, private val catalogue: List<Map<String, Any?>>) : Api {
    private class Data(val store_series: List<Series>?)
    private class Series(val series_id: Int, val series_name: String, val book_id_list: List<Int>)

    private val series = Gson().fromJson(file.readText(), Data::class.java).store_series.orEmpty().associateBy { it.series_id }

    private fun bookOf(id: Int) = catalogue.firstOrNull { (it["book_id"] as Number).toInt() == id }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "userSearchSeriesBySeriesId" -> series[req.get("series_id")?.asInt]?.let { s ->
            val books = s.book_id_list.mapIndexedNotNull { i, id -> bookOf(id)?.plus(mapOf("series_issue_id" to i + 1)) }
            ok(mapOf("count" to books.size, "series_name" to s.series_name, "book_list" to books))
        } ?: fail(1, "STOREInvalidInputSeriesID", "no such series")
        "userGetBooksRelated" -> related(req)
        "userGetBookDetail" -> bookOf(req.get("book_id").asInt)?.let { ok(it) } ?: fail(1, "STOREInvalidInputBookID", "no such book")
        else -> null
    }

    /** The catalogue's other books by the book's author or in its category, the author's first, a page at a time. */
    private fun related(req: JsonObject): Reply {
        val book = bookOf(req.get("book_id").asInt) ?: return fail(1, "STOREInvalidInputBookID", "no such book")
        val others = catalogue.filter { it !== book && (it["book_author"] == book["book_author"] || it["category_id"] == book["category_id"]) }
            .sortedBy { it["book_author"] != book["book_author"] }
        val page = req.get("page_no")?.asInt ?: 1
        val perPage = req.get("result_per_page")?.asInt ?: 20
        return ok(mapOf("count" to others.size, "book_list" to others.drop((page - 1) * perPage).take(perPage)))
    }
}
