package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.reader.model.ReadingDirection
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's books as the readers see them: the mybooks rows (reading position,
 * bookmarks, edition), their files on this device, and the book calls to the web service.
 */
class MyBookManager {
    private val userName: String? get() = AppContainer.userManager().getCurrentUser()?.getUsername()

    private fun <T> query(sql: String, args: Array<String>, read: (Cursor) -> T): T {
        val cursor = AppLogger.userDatabase!!.readableDatabase.rawQuery(sql, args)
        try {
            return read(cursor)
        } finally {
            cursor.close()
        }
    }

    private fun update(bookId: Int, values: ContentValues) {
        AppLogger.userDatabase!!.writableDatabase
            .update("mybooks", values, "user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString()))
    }

    fun getBook(bookId: Int): Book? = query(
        "SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString())
    ) { if (it.moveToFirst()) it.toBook() else null }

    fun getMyBooks(): List<Book> = query("SELECT * FROM mybooks WHERE user_name = ?", arrayOf(userName.orEmpty())) {
        val books = ArrayList<Book>()
        while (it.moveToNext()) books.add(it.toBook())
        books
    }

    /** The end-of-book dialog's names: every book of the shelf, one of them. */
    fun getAllBooks(): List<Book> = getMyBooks()

    fun getBookById(bookId: Int): Book? = getBook(bookId)

    /** The book is the user's, on the shelf, to read. */
    fun isBookPlayable(bookId: Int): Boolean = getBook(bookId) != null

    private fun Cursor.toBook(): Book {
        fun text(column: String) = getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }
        fun number(column: String) = getColumnIndex(column).takeIf { it >= 0 }?.let { getInt(it) } ?: 0
        return Book(number("book_id")).also {
            it.bookName = text("book_name")
            it.author = text("author")
            it.isSample = number("is_sample") != 0
            it.fileType = text("file_type")
            it.buyDate = text("buy_date")
            it.currentPage = number("current_page")
            it.hasStruct = number("has_struct") != 0
            it.bookIdOffset = number("book_id_offset")
            it.subsId = number("subs_id")
            it.toc = text("toc")
            it.encOptKey = text("enc_optkey")
            it.isAlterAvailable = number("alter_is_available") != 0
            it.alterFileType = text("alter_file_type")
            it.alterPackSize = number("alter_pack_size")
            it.alterPageCount = number("alter_page_count")
            it.useAlter = number("is_use_alter")
            it.pdfPageStartOffset = number("pdf_start")
            it.pdfPageEndOffset = number("pdf_end")
            it.selectedShow = number("selected_show") != 0
            it.expireType = text("expire_type")
            it.seriesId = number("series_id")
            it.seriesName = text("series_name")
            it.seriesIssueId = number("series_issue_id")
            it.readingDirection = ReadingDirection.fromTypeValue(number("invert_read_direction"))
        }
    }

    /**
     * Which edition of the book is read in the format, kept in its row: the alternative one when
     * chosen, else the main one; none when the book is not on the shelf.
     */
    fun createBookEntry(bookId: Int, format: FileFormat): BookEntry {
        val book = getBook(bookId) ?: return BookEntry.UNKNOWN
        val entry = if (book.useAlter == Book.BOOK_ALTER_TYPE_ALTER) BookEntry.ALTER else BookEntry.MAIN
        setUseAlter(bookId, entry)
        return entry
    }

    /** Drops the unpacked copy of the book's EPUB files (beside the file), so that the reader unpacks the file anew. */
    fun deleteBook(bookId: Int) {
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId() ?: return
        File(GlobalVariables.getBooksFolderPath() + userId + File.separator + bookId, "%010d".format(bookId)).deleteRecursively()
    }

    /** MyBook.BookDownloadStartMeb, waited for: the book's key, page count and file addresses (no data when it fails). */
    fun requestDownloadStart(bookId: Int): ResponseBody<BookDownloadStartMebResponse> {
        val reply = ResponseBody<BookDownloadStartMebResponse>()
        val token = AppContainer.userManager().getAccessToken() ?: return reply
        val done = CountDownLatch(1)
        MyBookAPI.callBookDownloadStartMeb(token, bookId, ApiClient.DEFAULT_TIMEOUT, { reply.data = it; done.countDown() }) { _, _, _ -> done.countDown() }
        done.await(60, TimeUnit.SECONDS)
        return reply
    }

    /**
     * The book's row with what BookDownloadStartMeb tells of it, on the main thread: its key, file
     * address and spare address, and whether it is a book (not an audiobook); or the failure's code,
     * message and description.
     */
    fun fetchBookDetails(
        bookId: Int, timeout: Int, onError: (Int?, String, String) -> Unit,
        onLoaded: (Book, String?, String?, String?, Boolean) -> Unit
    ) {
        val main = Handler(Looper.getMainLooper())
        val token = AppContainer.userManager().getAccessToken()
        if (token == null) return onError(-1, "Token not found", "Token not found")
        MyBookAPI.callBookDownloadStartMeb(token, bookId, timeout, { data ->
            main.post {
                val book = getBook(bookId) ?: return@post onError(-1, "", "book $bookId is not on the shelf")
                val alter = book.isUsingAlter() == Book.BOOK_ALTER_TYPE_ALTER
                onLoaded(book, if (alter) data.alter_opt_key else data.opt_key, data.book_path, data.book_path_spare, data.content_type != "audio")
            }
        }) { code, description, _ -> main.post { onError(code, description, description) } }
    }

    /** Keeps the page the reader is on (0-based) and when it was read. */
    fun saveCurrentPage(bookId: Int, page: Int, date: Date) {
        update(bookId, ContentValues().apply {
            put("current_page", page)
            put("last_open_date_alter", GlobalVariables.formatDate(date, Locale.US))
        })
    }

    /** Keeps where an EPUB book is read: its page, chapter and the page's text position, and when it was read. */
    fun saveReadingPosition(bookId: Int, page: Int, chapter: Int, position: String?, date: Date) {
        update(bookId, ContentValues().apply {
            put("current_page", page)
            put("current_chapter", chapter)
            put("current_page_position", position)
            put("last_open_date_alter", GlobalVariables.formatDate(date, Locale.US))
        })
    }

    /** Keeps the chapter an EPUB book was left at (its share read is the reader's own). */
    fun updateReadingProgress(bookId: Int, progress: Int, chapter: Int, position: String?) {
        update(bookId, ContentValues().apply { put("current_chapter", chapter) })
    }

    /** Which edition of the book is read (mybooks.is_use_alter). */
    fun setUseAlter(bookId: Int, entry: BookEntry) = update(bookId, ContentValues().apply { put("is_use_alter", entry.value) })

    fun setAlterType(bookId: Int, type: AlterType) = update(bookId, ContentValues().apply { put("is_use_alter", type.value) })

    /** The bookmarks kept in the book's row, as a JSON list of {page, page_count, name}. */
    fun getBookmarks(bookId: Int): List<BookmarkRecord> {
        val json = query("SELECT bookmark FROM mybooks WHERE user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString())) {
            if (it.moveToFirst()) it.getString(0) else null
        }
        val array = try {
            JSONArray(json ?: return emptyList())
        } catch (e: org.json.JSONException) {
            return emptyList()
        }
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            BookmarkRecord(it.optInt("page"), it.optInt("page_count"), if (it.isNull("name")) null else it.optString("name"))
        }
    }

    fun saveBookmarks(bookId: Int, records: List<BookmarkRecord>) {
        val array = JSONArray()
        records.forEach { array.put(JSONObject().put("page", it.page).put("page_count", it.pageCount).put("name", it.name ?: JSONObject.NULL)) }
        update(bookId, ContentValues().apply { put("bookmark", array.toString()) })
    }

    /** Whether a validity date ("yyyy-MM-dd HH:mm:ss", server time) has passed; no date never expires. */
    fun isExpired(validThroughDate: String?): Boolean {
        if (validThroughDate.isNullOrEmpty()) return false
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(validThroughDate)!!.before(DateUtil.now())
        } catch (e: ParseException) {
            true
        }
    }

    /** Fails when a book's folder holds no file. */
    fun verifyFiles(books: List<Book>): Result<String, Unit> {
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId() ?: return "no user".asFailure()
        for (book in books) {
            val files = File(GlobalVariables.getBookRootPath() + userId, book.bookId.toString()).listFiles()
            if (files.isNullOrEmpty()) return "book ${book.bookId} has no files".asFailure()
        }
        return Unit.asSuccess()
    }

    /** The book's table of contents from the store; nothing is called back when it cannot be had. */
    fun loadToc(bookId: Int, onLoaded: (TableOfContents) -> Unit) {
        UiScope.launch {
            BookTocRepository().fetchBookToc("", bookId).onSuccess { onLoaded(TableOfContents(it.content)) }
        }
    }

    /** The book's struct file (its media and links), as MyBook.bookStructDownload answers it. */
    fun loadStruct(token: String?, bookId: Int, onLoaded: (String) -> Unit, onFailed: (Int?, String?, Throwable?) -> Unit) {
        MyBookAPI.callBookStructDownload(token.orEmpty(), bookId, onLoaded, onFailed)
    }

    /** Asks the service for the book's row again; the shelf's sync brings it, so this reads it anew. */
    fun syncBook(bookId: Int, onSuccess: (Book?) -> Unit, onError: (Throwable?) -> Unit) {
        onSuccess(getBook(bookId))
    }

    /**
     * Tells the service the book is open (MyBook.userOpenBook) and hands on, on the main thread, the
     * page last read elsewhere (1-based) and the EPUB chapter and position.
     */
    fun userOpenBook(bookId: Int, onFailed: (Int, String) -> Unit, onSuccess: (Int?, Int?, Int?) -> Unit) {
        MyBookAPI.userOpenBook(AppContainer.userManager().getAccessToken().orEmpty(), bookId,
            onFail = { code, description, _ -> UiScope.launch { onFailed(code ?: -1, description) } },
            onSuccess = { UiScope.launch { onSuccess(it.current_page_pdf, it.current_chapter_epub, it.current_position_epub) } })
    }
}
