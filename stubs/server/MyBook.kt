// Stand-in web service, api "MyBook": each user's shelf from data.json, synced by version (the
// version starts at the shelf's size and grows with each move; a client at that version gets no
// changes), the books moved to and from my cloud (kept in memory), the download start and the files,
// and where each user last read a book (kept in memory).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class MyBook(file: File, private val users: Users) : Api {
    private class Data(val shelves: Map<String, List<Int>>?, val books: List<Map<String, Any>>?)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val shelves = data.shelves.orEmpty()
    // Each book's data as the shelf sends it, by id.
    private val catalog = java.util.concurrent.ConcurrentHashMap(data.books.orEmpty().associateBy { (it["book_id"] as Number).toInt() })

    /** A user's shelf and cloud as they are now, and the version of the last change. */
    private class UserShelf(val shelf: MutableList<Int>, val cloud: MutableList<Int> = mutableListOf(), var version: Int = shelf.size)

    private val state = mutableMapOf<String, UserShelf>()

    @Synchronized
    private fun shelfOf(userId: String) = state.getOrPut(userId) { UserShelf(shelves[userId].orEmpty().toMutableList()) }

    private fun ids(req: JsonObject) = req.get("book_id")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }.orEmpty()

    /** Moves the books that are in from to to; refused (31) when one isn't there. */
    private fun move(req: JsonObject, from: (UserShelf) -> MutableList<Int>, to: (UserShelf) -> MutableList<Int>): Reply {
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
        val user = shelfOf(userId)
        val books = ids(req)
        synchronized(user) {
            if (books.isEmpty() || !from(user).containsAll(books)) return fail(31, "MYBOOKBookNotFound", "This book is not there")
            from(user).removeAll(books)
            to(user).addAll(books)
            user.version++
        }
        return ok(mapOf("book_id" to books))
    }

    /** Books the user bought (catalogue entries of the store) come onto the user's shelf, as the shelf lists them. */
    fun addToShelf(userId: String, books: List<Map<String, Any?>>) {
        val user = shelfOf(userId)
        synchronized(user) {
            books.forEach { book ->
                val id = (book["book_id"] as Number).toInt()
                catalog.getOrPut(id) {
                    mapOf("book_id" to id, "book_name" to book["book_name"].toString(), "author" to book["book_author"].toString(),
                        "file_type" to (mapOf("epub" to "mpub", "pdf" to "meb")[book["file_type"]] ?: book["file_type"]).toString())
                }
                if (id !in user.shelf) user.shelf += id
            }
            user.version++
        }
    }

    /** host:port of the server, where the book files are. */
    var host = ""

    /** The book files it serves, made from each book's data. */
    val files = BookFiles { catalog[it] }

    /** A reply whose data goes as data_enc: its JSON under AES, keyed by the application_info the request sent. */
    private fun encrypted(req: JsonObject, data: Any): Reply {
        val key = req.get("application_info")?.takeUnless { it.isJsonNull }?.asString.orEmpty().toByteArray(Charsets.US_ASCII)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        return Reply(ok().status, data_enc = Base64.getEncoder().encodeToString(cipher.doFinal(Gson().toJson(data).toByteArray())))
    }

    /**
     * The book's key as the service sends it (opt_key): the user id, the user key (getUserInfo gives none) and a key for
     * the book (the stand-in's books are not encrypted), as base64 of AES under the MD5 of the device uuid given to the
     * session's device; none for a device this server did not give a uuid.
     */
    private fun optKey(req: JsonObject, userId: String, bookId: Int): String? {
        val device = users.deviceUuidOf(req.get("token")?.asString) ?: return null
        val key = SecretKeySpec(java.security.MessageDigest.getInstance("MD5").digest(device.toByteArray()), "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        return Base64.getEncoder().encodeToString(cipher.doFinal("${userId}book-$bookId".toByteArray()))
    }

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        // A book of the user's shelf: its file's address (on this server) and what the reader needs
        "BookDownloadStartMeb" -> {
            val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            val bookId = req.get("book_id")?.asInt ?: 0
            val book = catalog[bookId]
            when {
                userId == null -> fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
                book == null || bookId !in shelfOf(userId).shelf -> fail(31, "MYBOOKBookNotFound", "This book is not in your shelf")
                else -> encrypted(req, book + mapOf("page_count" to 3, "opt_key" to optKey(req, userId, bookId), "pack_size" to 1, "book_edition" to 1,
                    "content_type" to if (book["file_type"] == "mp3meb") "audio" else "book", "book_thumbnail_path" to "",
                    "book_file_size" to files.fileOf(bookId, book)!!.size,
                    "book_path" to "https://$host/books/$bookId/" + "%010d".format(bookId)))
            }
        }
        "syncMyBooksIncremental2" -> {
            val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            if (userId == null) fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
            else {
                val user = shelfOf(userId)
                val from = req.get("version")?.asInt ?: 0
                // the shelf's books five a page (page_no from 1); my cloud's books come with the first page
                val page = req.get("page_no")?.asInt ?: 1
                synchronized(user) {
                    val same = from == user.version
                    val books = if (same) emptyList() else user.shelf.toList().drop((page - 1) * 5).take(5)
                    ok(mapOf("version" to user.version, "has_next_page" to (!same && user.shelf.size > page * 5),
                        "books_in_shelf" to books.map { id -> catalog[id]?.let { it + mapOf("book_author" to it["author"]) } ?: mapOf("book_id" to id) },
                        "books_deleted" to emptyList<Int>(), "books_moved_to_cloud" to if (same || page != 1) emptyList() else user.cloud.toList()))
                }
            }
        }
        // The books leave the shelf for my cloud, and come back
        "userMoveBookFromArchiveToMyCloud" -> move(req, { it.shelf }, { it.cloud })
        "userMoveBookFromMyCloudToArchive" -> move(req, { it.cloud }, { it.shelf })
        // The books in my cloud whose name or author holds the keywords, a page at a time
        "userSearchMyCloud" -> {
            val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            if (userId == null) fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
            else {
                val words = req.get("keywords")?.asString.orEmpty()
                val found = synchronized(shelfOf(userId)) { shelfOf(userId).cloud.toList() }.mapNotNull { catalog[it] }
                    .filter { words.isBlank() || "${it["book_name"]} ${it["author"]}".contains(words, ignoreCase = true) }
                val size = req.get("unit_per_page")?.asInt?.takeIf { it > 0 } ?: 20
                val page = (req.get("page_number")?.asInt ?: 1).coerceAtLeast(1)
                ok(mapOf("total_count" to found.size, "title_list" to found.drop((page - 1) * size).take(size).map { book ->
                    // the buy date as a date the app reads (ISO 8601, UTC)
                    mapOf("book_list" to listOf(book + mapOf("book_author" to book["author"],
                        "buy_date" to book["buy_date"]?.toString()?.replace(' ', 'T')?.plus("Z"))))
                }))
            }
        }
        // The reading place the reader sends as it leaves a book (its numbers: the PDF page, the EPUB chapter), kept for the user
        "userSetCurrentReadingPage" -> withShelfBook(req) { userId, bookId ->
            val place = listOf("current_page_pdf", "current_chapter_epub", "current_position_epub")
                .mapNotNull { key -> req.get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.let { key to it.asInt } }
            synchronized(places) { places.getOrPut(userId to bookId) { mutableMapOf() }.putAll(place) }
            ok()
        }
        // Where the user last read the book (as kept above, else as the book's data says), as a reader asks on opening it
        "userOpenBook" -> withShelfBook(req) { userId, bookId ->
            val kept = synchronized(places) { places[userId to bookId].orEmpty().toMap() }
            ok(listOf("current_page_pdf", "current_chapter_epub", "current_position_epub").associateWith { kept[it] ?: catalog[bookId]?.get(it) })
        }
        else -> null
    }

    /** Each user's reading place of a book, by user and book. */
    private val places = mutableMapOf<Pair<String, Int>, MutableMap<String, Int>>()

    /** Answers for a book of the signed-in user's shelf; refused for a token it did not issue (97) or another book (31). */
    private fun withShelfBook(req: JsonObject, answer: (String, Int) -> Reply): Reply {
        val userId = users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString)
            ?: return fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
        val bookId = req.get("book_id")?.asInt ?: 0
        if (bookId !in shelfOf(userId).shelf) return fail(31, "MYBOOKBookNotFound", "This book is not in your shelf")
        return answer(userId, bookId)
    }
}
