package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.audiobook.ui.AudioBookRecords
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebSyncResponse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.reader.model.ReadingDirection
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The signed-in user's books as the readers see them: the mybooks rows (reading position,
 * bookmarks, edition), their files on this device, and the book calls to the web service.
 */
class MyBookManager : BookRepository {
    /**
     * The user is read at each use, so every query follows whoever is signed in now.
     */
    private val userName: String? get() = AppContainer.userManager().getCurrentUser()?.getUsername()

    /**
     * The cursor is closed even when read throws. read must not keep the cursor after it returns.
     */
    private fun <T> query(sql: String, args: Array<String>, read: (Cursor) -> T): T {
        val cursor = AppLogger.userDatabase!!.readableDatabase.rawQuery(sql, args)
        try {
            return read(cursor)
        } finally {
            cursor.close()
        }
    }

    /**
     * Only the signed-in user's row for the book changes. No row is added when the book has none.
     */
    private fun update(bookId: Int, values: ContentValues) {
        AppLogger.userDatabase!!.writableDatabase
            .update("mybooks", values, "user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString()))
    }

    /**
     * Null when the user has no row for this book.
     */
    fun getBook(bookId: Int): Book? = query(
        "SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString())
    ) { if (it.moveToFirst()) it.toBook() else null }

    /**
     * Rows come in whatever order the database gives, since the query sorts nothing.
     */
    fun getMyBooks(): List<Book> = query("SELECT * FROM mybooks WHERE user_name = ?", arrayOf(userName.orEmpty())) {
        val books = ArrayList<Book>()
        while (it.moveToNext()) books.add(it.toBook())
        books
    }

    /** The end-of-book dialog's names: every book of the shelf, one of them. */
    override fun getAllBooks(): List<Book> = getMyBooks()

    override fun getBookById(bookId: Int): Book? = getBook(bookId)

    /** The book is the user's, on the shelf, to read. */
    override fun isBookPlayable(bookId: Int): Boolean = getBook(bookId) != null

    /**
     * A column missing from the cursor reads as null for text and 0 for numbers, so its flags read
     * as false.
     */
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
            it.pageCount = number("page_count")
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
    override fun createBookEntry(bookId: Int, bookFile: FileFormat): BookEntry {
        // The chosen entry is written back to is_use_alter, so any stored value other than the
        // alter type is replaced by MAIN's value.
        val book = getBook(bookId) ?: return BookEntry.UNKNOWN
        val entry = if (book.useAlter == Book.BOOK_ALTER_TYPE_ALTER) BookEntry.ALTER else BookEntry.MAIN
        setUseAlter(bookId, entry)
        return entry
    }

    /** Drops the unpacked copy of the book's EPUB files (beside the file), so that the reader unpacks the file anew. */
    override fun deleteBook(bookId: Int) {
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId() ?: return
        // The unpacked folder's name is the id padded to ten digits: book 42 gives 0000000042
        // inside <books folder><userId>/42.
        File(GlobalVariables.getBooksFolderPath() + userId + File.separator + bookId, "%010d".format(bookId)).deleteRecursively()
    }

    /** MyBook.BookDownloadStartMeb, waited for: the book's key, page count and file addresses (no data when it fails). */
    override fun requestDownloadStart(bookId: Int): BookDownloadStartMebSyncResponse {
        // Without a token the call is not made and the response carries no data.
        val token = AppContainer.userManager().getAccessToken() ?: return BookDownloadStartMebSyncResponse()
        var data: BookDownloadStartMebResponse? = null
        val done = CountDownLatch(1)
        // Both callbacks count down, so the wait ends on success or failure. Only success sets
        // data.
        MyBookAPI.callBookDownloadStartMeb(token, bookId, ApiClient.DEFAULT_TIMEOUT, { data = it; done.countDown() }) { _, _, _ -> done.countDown() }
        // This waits up to 60 seconds on the calling thread. On timeout data stays null, and a
        // later reply is not used.
        done.await(60, TimeUnit.SECONDS)
        return BookDownloadStartMebSyncResponse(data)
    }

    /**
     * The book's row with what BookDownloadStartMeb tells of it, on the main thread: its key, file
     * address and spare address, and whether it is a book (not an audiobook); or the failure's code,
     * message and description.
     */
    override fun fetchBookDetails(
        bookId: Int, timeout: Int, onError: (Int, String, String) -> Unit,
        onLoaded: (Book, String, String, String, Boolean) -> Unit
    ) {
        // The web call's callbacks are posted here so onLoaded and onError run on the main thread.
        val main = Handler(Looper.getMainLooper())
        val token = AppContainer.userManager().getAccessToken()
        // Without a token onError runs at once on the caller's thread, not posted.
        if (token == null) return onError(-1, "Token not found", "Token not found")
        MyBookAPI.callBookDownloadStartMeb(token, bookId, timeout, { data ->
            main.post {
                // The row is read when the reply arrives. A book not on the shelf reports code -1.
                val book = getBook(bookId) ?: return@post onError(-1, "", "book $bookId is not on the shelf")
                // The key handed back follows the edition in use: alter_opt_key for the
                // alternative one, else opt_key. A missing key becomes "".
                val alter = book.isUsingAlter() == Book.BOOK_ALTER_TYPE_ALTER
                onLoaded(book, (if (alter) data.alter_opt_key else data.opt_key).orEmpty(), data.book_path, data.book_path_spare.orEmpty(), data.content_type != "audio")
            }
        }) { code, description, _ -> main.post { onError(code ?: -1, description, description) } }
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

    /**
     * This writes the same is_use_alter column as setUseAlter, from an AlterType's value.
     */
    fun setAlterType(bookId: Int, type: AlterType) = update(bookId, ContentValues().apply { put("is_use_alter", type.value) })

    /** The bookmarks kept in the book's row, as a JSON list of {page, page_count, name}. */
    fun getBookmarks(bookId: Int): List<BookmarkRecord> {
        // A missing row and a null column both give null here, and so an empty list.
        val json = query("SELECT bookmark FROM mybooks WHERE user_name = ? AND book_id = ?", arrayOf(userName.orEmpty(), bookId.toString())) {
            if (it.moveToFirst()) it.getString(0) else null
        }
        // Text that is not a JSON array gives an empty list, not an error.
        val array = try {
            JSONArray(json ?: return emptyList())
        } catch (e: org.json.JSONException) {
            return emptyList()
        }
        // Entries that are not objects are skipped. A missing page or page_count reads as 0, and a
        // missing or null name as null.
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            BookmarkRecord(it.optInt("page"), it.optInt("page_count"), if (it.isNull("name")) null else it.optString("name"))
        }
    }

    fun saveBookmarks(bookId: Int, records: List<BookmarkRecord>) {
        val array = JSONArray()
        // A null name is stored as JSON null, so getBookmarks reads it back as null rather than as
        // text.
        records.forEach { array.put(JSONObject().put("page", it.page).put("page_count", it.pageCount).put("name", it.name ?: JSONObject.NULL)) }
        update(bookId, ContentValues().apply { put("bookmark", array.toString()) })
    }

    /** Whether a validity date ("yyyy-MM-dd HH:mm:ss", server time) has passed; no date never expires. */
    fun isExpired(validThroughDate: String?): Boolean {
        // Null or empty means there is no validity limit.
        if (validThroughDate.isNullOrEmpty()) return false
        return try {
            // This is parsed in the US locale and compared with DateUtil.now(). A date that cannot
            // be parsed counts as expired.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(validThroughDate)!!.before(DateUtil.now())
        } catch (e: ParseException) {
            true
        }
    }

    /** Fails when a book's folder holds no file. */
    fun verifyFiles(books: List<Book>): Result<String, Unit> {
        // Without a signed-in user the check fails before any folder is looked at.
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId() ?: return "no user".asFailure()
        for (book in books) {
            // A missing folder (listFiles gives null) and an empty one both fail. The first such
            // book ends the check.
            val files = File(GlobalVariables.getBookRootPath() + userId, book.bookId.toString()).listFiles()
            if (files.isNullOrEmpty()) return "book ${book.bookId} has no files".asFailure()
        }
        return Unit.asSuccess()
    }

    /** The book's table of contents from the store; nothing is called back when it cannot be had. */
    fun loadToc(bookId: Int, onLoaded: (TableOfContents) -> Unit) {
        // Runs on UiScope, so onLoaded is called there. A failure simply skips it.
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
        // Only the local row is read. onError is never called, and the book may be null.
        onSuccess(getBook(bookId))
    }

    /**
     * Tells the service the book is open (MyBook.userOpenBook) and hands on, on the main thread, the
     * page last read elsewhere (1-based) and the EPUB chapter and position.
     */
    fun userOpenBook(bookId: Int, onFailed: (Int, String) -> Unit, onSuccess: (Int?, Int?, Int?) -> Unit) {
        // Both answers are relaunched on UiScope. A failure without a code reports -1.
        MyBookAPI.userOpenBook(AppContainer.userManager().getAccessToken().orEmpty(), bookId,
            onFail = { code, description, _ -> UiScope.launch { onFailed(code ?: -1, description) } },
            onSuccess = { UiScope.launch { onSuccess(it.current_page_pdf, it.current_chapter_epub, it.current_position_epub) } })
    }

    /** isExpired, as the EPUB loader asks it of the book's validity date. */
    override fun isBookOwned(name: String): Boolean = isExpired(name)

    /** loadBookDetails is userOpenBook with the pages it gives back (0 where none came). */
    override fun loadBookDetails(initialBookId: Int, function: (Int, String) -> Unit, function1: (Int, Int, Int) -> Unit) =
        userOpenBook(initialBookId, function) { page, chapter, position -> function1(page ?: 0, chapter ?: 0, position ?: 0) }

    override fun updateBookEntry(bookId: Int, bookEntry: BookEntry) = setUseAlter(bookId, bookEntry)

    // The shelf's sync, downloads and my cloud are the shelf's own managers; these hand on to them.
    private val shelf get() = ServiceLocator.bookRepository()

    /**
     * The reset comes first so that it applies to this sync.
     */
    override fun sync(reset: Boolean, function: (Result<SyncFailure, SyncSuccess>) -> Unit) {
        if (reset) shelf.resetSyncState()
        shelf.syncMyShelf(function)
    }

    /**
     * The sync must call back exactly once. A second resume throws, and no call leaves the
     * coroutine suspended.
     */
    override suspend fun syncSuspend(reset: Boolean): Result<SyncFailure, SyncSuccess> = suspendCoroutine { sync(reset, it::resume) }

    /** Syncs the shelf: the failure's reason to function1, else function0. */
    override fun fetchAllBooks(function1: (b: String) -> Unit, function0: () -> Unit) = sync { result ->
        result.failure?.let { function1((it as? SyncFailure.ServerError)?.reason ?: it.javaClass.simpleName) } ?: function0()
    }

    override fun observeBookUpdates(function: (b: String) -> Unit, function0: () -> Unit) = fetchAllBooks(function, function0)

    override fun refresh() = shelf.sync()

    override fun hasPendingSync(): Boolean = shelf.hasPendingSync()

    // The books are the mybooks rows, read at each call: there is nothing to load first.
    override fun loadLocalBooks(function: () -> Unit) = function()

    override fun loadBooks(function: () -> Unit) = function()

    /** The server's address of the book's file (BookDownloadStartMeb). */
    override fun downloadBookFile(versionId: String, bookId: Int, function: (b: String) -> Unit, errorFunction: (Int, String, Throwable) -> Unit) {
        // Without a token the call is not made: errorFunction gets -1 and an
        // IllegalStateException.
        val token = AppContainer.userManager().getAccessToken() ?: return errorFunction(-1, "Token not found", IllegalStateException("Token not found"))
        // A missing code becomes -1, and a missing throwable becomes an IOException of the
        // description.
        MyBookAPI.callBookDownloadStartMeb(token, bookId, ApiClient.DEFAULT_TIMEOUT, { function(it.book_path) }) { code, description, e ->
            errorFunction(code ?: -1, description, e ?: IOException(description))
        }
    }

    /** The book that the audiobook calls without an id (saveBookPosition, recordBookListen) are about. */
    private var selectedBookId = 0

    override fun setSelectedBook(id: Int) {
        // Until this is set, saveBookPosition and recordBookListen write to book 0.
        selectedBookId = id
    }

    /** The second an audiobook was left at. */
    override fun getPlaybackPosition(book: Book): Double = AudioBookRecords.load(book.bookId)?.seconds?.toDouble() ?: 0.0

    override fun saveBookPosition(position: Int, chapterIndex: Int, listenedDate: Date) {
        // The place goes to AudioBookRecords. Only the listen date goes to the mybooks row.
        AudioBookRecords.savePlace(selectedBookId, chapterIndex, position.toLong())
        update(selectedBookId, ContentValues().apply { put("last_open_date", GlobalVariables.formatDate(listenedDate, Locale.US)) })
    }

    override fun recordBookListen(position: Int, listenedTime: Int, chapterIndex: Int, duration: String, playDate: Date) =
        saveBookPosition(position, chapterIndex, playDate)

    override fun getBookChapters(bookId: Int): List<BookChapter>? = AudioBookRecords.load(bookId)?.book?.chapters

    /**
     * False when the book is not on the shelf.
     */
    override fun isBookDownloaded(bookId: Int): Boolean = getBook(bookId)?.let { ShelfBooks.isDownloaded(it) } == true

    /** How far the book's download got (0 to 1): a downloaded book's is 1. */
    override fun getDownloadProgress(fileData: Book): Double =
        ServiceLocator.mebDownloadManager().getDownloads().lastOrNull { it.bookId == fileData.bookId }?.progress
            ?: if (ShelfBooks.isDownloaded(fileData)) 1.0 else 0.0

    /** How far the book is read (0 to 1), by its page. */
    override fun getBookProgress(book: Book): Double = (getBook(book.bookId) ?: book).let {
        // Pages are 0-based, so the last page gives 1: page 9 of 10 is (9 + 1) / 10 = 1.0. With no
        // page count it is 0. The stored row is used, or the given book when there is none.
        if (it.pageCount > 0) (it.currentPage + 1).toDouble() / it.pageCount else 0.0
    }

    /**
     * A book counts as finished once its last page is reached. A book not on the shelf is never
     * finished.
     */
    override fun isBookFinished(bookId: Int): Boolean = getBook(bookId)?.let { getBookProgress(it) >= 1.0 } == true

    override fun observeBookById(bookId: Int, function: (BookStatus) -> Unit) = function(BookStatus(bookId))

    override fun isBookInLibrary(book: Book): Boolean = getBook(book.bookId) != null

    override fun isBookAvailable(bookId: Int): Boolean = isBookPlayable(bookId)

    /**
     * Any pending shelf sync makes every book unsynced, not just this one.
     */
    override fun isBookSynced(book: Book): Boolean = isBookInLibrary(book) && !hasPendingSync()

    /**
     * The match is exact and case-sensitive against the signed-in user's books.
     */
    override fun isBookNameTaken(name: String): Boolean = getMyBooks().any { it.bookName == name }

    override fun isLibraryEmpty(): Boolean = getMyBooks().isEmpty()

    /** A book's file can be removed once it is downloaded. */
    override fun canDeleteBook(book: Book): Boolean = ShelfBooks.isDownloaded(book)

    override fun isBookRemovable(book: Book): Boolean = canDeleteBook(book)

    /** Removes the book's files from this device; the book stays on the shelf. */
    override fun removeBook(bookId: Int) {
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId() ?: return
        // Unlike deleteBook, this removes the whole book folder, not only the unpacked copy. The
        // mybooks row stays.
        File(GlobalVariables.getBooksFolderPath() + userId + File.separator + bookId).deleteRecursively()
    }

    /** The unpacked copies of every book go. */
    override fun clearCache() = getMyBooks().forEach { deleteBook(it.bookId) }

    /** The user's rows go, and the next sync brings the shelf anew from version 0. */
    override fun clearBooks() {
        // Only the signed-in user's rows are deleted. The sync state is reset afterwards so the
        // next sync refills them.
        AppLogger.userDatabase!!.writableDatabase.delete("mybooks", "user_name = ?", arrayOf(userName.orEmpty()))
        shelf.resetSyncState()
    }

    override fun cancelAllDownloads() = ServiceLocator.mebDownloadManager().cancelAll(false)

    /** The book read again after function, function1 (a book not on the shelf gets neither). */
    override fun updateBookMapForBookId(bookId: Int, function: (Book) -> Unit, function1: (Book) -> Unit) {
        // function runs before function1, both with the same freshly read Book.
        getBook(bookId)?.let { function(it); function1(it) }
    }

    /**
     * Null when the book is not on the shelf. The format comes from usingFileType.
     */
    override fun getBookMeta(bookId: Int): FileFormat? = getBook(bookId)?.let { FileFormatParser.parse(it.usingFileType) }

    /** The store rates books (its reviews); the shelf keeps no rating. */
    override fun getBookRating(book: Book): Double = 0.0

    /** Books go from the shelf to my cloud and back (MyCloudManager); function gets the server's message of a failure. */
    override fun moveBook(selectedBooks: List<Book?>, from: Shelf, to: Shelf, function: (b: String) -> Unit, function0: () -> Unit, function1: (Book) -> Unit) {
        // Null entries are dropped. Moving to the same shelf, or moving nothing, only calls
        // function0.
        val books = selectedBooks.filterNotNull()
        if (from == to || books.isEmpty()) return function0()
        // A non-null status is a failure: function gets its description and nothing else runs. On
        // success function1 runs for each book, then function0 once.
        val done: (Status?) -> Unit = { status -> if (status != null) function(status.description) else { books.forEach(function1); function0() } }
        // Any target other than CLOUD moves the books to the shelf.
        if (to == Shelf.CLOUD) ServiceLocator.myCloudManager().moveToCloud(books.map { it.bookId }, done)
        else ServiceLocator.myCloudManager().moveToShelf(books.map { it.bookId }, done)
    }

    /** The app shows no reminder notice: none is kept. */
    override fun scheduleBookReminder(bookId: Int, selectedHours: Int, selectedMinutes: Int, reminderDate: Date) = Unit

    /** The shelf keeps no tags of its books. */
    override fun setBookTags(bookId: Int, map: List<BookTag>) = Unit

    override fun checkBooksAvailability(books: List<Book>) = CheckoutLimitChecker(this).check(books)

    /**
     * An unknown format is never allowed, whatever the checker says.
     */
    override fun isDownloadAllowed(book: Book, bookEntry: FileFormat): Boolean =
        bookEntry != FileFormat.UNKNOWN && checkBooksAvailability(listOf(book)).isSuccess

    /**
     * Queues the book's download; its progress goes to function0. A file type the app can't read
     * is told to function, and a download over the mobile-network setting's limit asks first
     * (function1), unless forced.
     */
    override fun startBookDownload(book: Book, force: Boolean, function: (ActionResult) -> Unit, function0: (DownloadState) -> Unit, function1: (BaseDialogAction) -> Unit) {
        // An unreadable format stops before the limit check and before any download.
        if (FileFormatParser.parse(book.usingFileType) == FileFormat.UNKNOWN) return function(BookNotSupported)
        // A forced download skips the availability check entirely.
        if (!force) checkBooksAvailability(listOf(book)).failure?.let { return function1(BaseDialogAction.ConfirmDownload(book, it)) }
        // function0 receives the downloader itself as the state. The progress number is not passed
        // on.
        ServiceLocator.mebDownloadManager().download(book).addListener(object : ProgressCallback {
            override fun onProgress(downloader: BookDownloader, progress: Double) = function0(downloader)
        })
    }
}
