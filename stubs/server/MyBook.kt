// Stand-in web service, api "MyBook": each user's shelf from data.json, synced by version (the
// version is the shelf's size; a client at that version gets no changes).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class MyBook(file: File, private val users: Users) : Api {
    private class Data(val shelves: Map<String, List<Int>>?, val books: List<Map<String, Any>>?)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val shelves = data.shelves.orEmpty()
    // Each book's data as the shelf sends it, by id.
    private val catalog = data.books.orEmpty().associateBy { (it["book_id"] as Number).toInt() }

    /** host:port of the server, where the book files are. */
    var host = ""

    /** The book files it serves, made from each book's data. */
    val files = BookFiles { catalog[it] }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        // A book of the user's shelf: its file's address (on this server) and what the reader needs
        "BookDownloadStartMeb" -> {
            val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            val bookId = req.get("book_id")?.asInt ?: 0
            val book = catalog[bookId]
            when {
                userId == null -> fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
                book == null || bookId !in shelves[userId].orEmpty() -> fail(31, "MYBOOKBookNotFound", "This book is not in your shelf")
                else -> ok(book + mapOf("page_count" to 3, "opt_key" to "", "pack_size" to 1, "book_edition" to 1,
                    "content_type" to if (book["file_type"] == "mp3meb") "audio" else "book", "book_thumbnail_path" to "",
                    "book_file_size" to files.fileOf(bookId, book)!!.size,
                    "book_path" to "https://$host/books/$bookId/" + "%010d".format(bookId)))
            }
        }
        "syncMyBooksIncremental2" -> {
            val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            if (userId == null) fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
            else {
                val books = shelves[userId].orEmpty()
                val from = req.get("version")?.asInt ?: 0
                ok(mapOf("version" to books.size, "has_next_page" to false,
                    "books_in_shelf" to if (from == books.size) emptyList() else books.map { catalog[it] ?: mapOf("book_id" to it) },
                    "books_deleted" to emptyList<Int>(), "books_moved_to_cloud" to emptyList<Int>()))
            }
        }
        else -> null
    }
}
