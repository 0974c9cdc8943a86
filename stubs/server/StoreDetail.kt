// Stand-in web service, api "Store", the methods of the book detail, series and publisher pages: a series'
// books (store_series, from the catalogue) and a book's related books (same author or category), from data.json;
// userGetGroupedBooks: a page of a series' books with the series' details; userGetBookDetail: a catalogue book with its
// series and the series' books; getBookThumbnailPath: the catalogue books' cover paths (none here: the catalogue has no covers).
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
        "userGetGroupedBooks" -> grouped(req)
        "userGetBookDetail" -> bookOf(req.get("book_id").asInt)?.let { ok(it + seriesOf(req.get("book_id").asInt)) } ?: fail(1, "STOREInvalidInputBookID", "no such book")
        "getBookThumbnailPath" -> ok(mapOf("book_list" to req.getAsJsonArray("book_id_list").mapNotNull { bookOf(it.asInt) }
            .map { mapOf("book_id" to it["book_id"], "book_thumbnail_path" to it["book_thumbnail_path"].orEmptyText(), "thumbnail_edition" to 1) }))
        else -> null
    }

    /** The series a book is in: its id, name and books, each with its issue number (none for a book of no series). */
    private fun seriesOf(id: Int) = series.values.firstOrNull { id in it.book_id_list }?.let { s ->
        mapOf("series_id" to s.series_id, "series_name" to s.series_name,
            "series_books" to s.book_id_list.mapIndexedNotNull { i, b -> bookOf(b)?.plus(mapOf("series_issue_id" to i + 1)) })
    }.orEmpty()

    private fun Any?.orEmptyText() = this?.toString().orEmpty()

    /** The catalogue's other books by the book's author or in its category, the author's first, a page at a time. */
    private fun related(req: JsonObject): Reply {
        val book = bookOf(req.get("book_id").asInt) ?: return fail(1, "STOREInvalidInputBookID", "no such book")
        val others = catalogue.filter { it !== book && (it["book_author"] == book["book_author"] || it["category_id"] == book["category_id"]) }
            .sortedBy { it["book_author"] != book["book_author"] }
        val page = req.get("page_no")?.asInt ?: 1
        val perPage = req.get("result_per_page")?.asInt ?: 20
        return ok(mapOf("count" to others.size, "book_list" to others.drop((page - 1) * perPage).take(perPage)))
    }

    /** A page of a series' books (page_cache "series_id", cache_value its id), first issue first, with the series' details. */
    private fun grouped(req: JsonObject): Reply {
        if (req.get("page_cache")?.asString != "series_id") return fail(1, "STOREInvalidPageCache", "invalid page_cache")
        val page = req.get("target_page_no")?.asInt ?: 0
        val perPage = req.get("result_per_page")?.asInt ?: 0
        if (page < 1) return fail(3, "STOREInvalidTargetPageNO", "invalid target_page_no")
        if (perPage < 1) return fail(4, "STOREInvalidResultPerPage", "invalid result_per_page")
        val s = series[req.get("cache_value")?.asString?.toIntOrNull()] ?: return fail(11, "STOREBooksEmpty", "no books")
        val books = s.book_id_list.mapIndexedNotNull { i, id -> bookOf(id)?.plus(mapOf("series_issue_id" to i + 1)) }
        val first = books.firstOrNull()
        return ok(mapOf("series_id" to s.series_id, "series_name" to s.series_name, "publisher_id" to first?.get("user_id_publisher"),
            "publisher_name" to first?.get("book_publisher"), "issue_count" to books.size, "cover_book_id" to first?.get("book_id"),
            "is_completed" to 0, "book_list" to books.drop((page - 1) * perPage).take(perPage)))
    }
}
