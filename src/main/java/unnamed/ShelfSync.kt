package unnamed

import android.content.ContentValues
import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import kotlinx.coroutines.launch

/** Why a shelf sync stopped. */
sealed class SyncFailure {
    object SessionExpired : SyncFailure()
    object AppVersionInvalid : SyncFailure()
    class ServerError(val reason: String) : SyncFailure()
    object Timeout : SyncFailure()
    object Cancelled : SyncFailure()
}

/**
 * A finished shelf sync: whether it was the first (from version 0), whether books came, went or
 * moved, the books the server moved to the cloud, and a notice for the user (none from this sync).
 */
class SyncSuccess(val isFirstSync: Boolean, val hasChanges: Boolean, val archivedBooks: List<Int>, val notice: Any? = null)

/**
 * The shelf's sync with the web service: MyBook.syncMyBooksIncremental2 from the version the shelf
 * last saw (users.mybooks_version; 0 asks for everything), page by page; the new version is stored.
 */
class ShelfSync(private val users: UserApi) : BaseApi(), AppContainer.UserState {
    override fun getAPIName() = "MyBook"

    private class Request(
        val token: String, val version: Int, val page_no: Int, val device_id: String,
        val content_type_list: List<String> = listOf("book", "audio"),
        val device_info: String = "${Build.MANUFACTURER} ${Build.MODEL}",
        val device_model: String = Build.DEVICE, val device_name: String = Build.MODEL,
        val os_version: String = "sdk_" + Build.VERSION.SDK_INT
    ) : BaseRequest()

    private class Data(
        val version: Int?, val has_next_page: Boolean?, val books_in_shelf: List<Any>?,
        val books_deleted: List<Int>?, val books_moved_to_cloud: List<Int>?
    )

    /** A book of the shelf as the server sends it. */
    private class SyncBook(
        val book_id: Int, val book_name: String?, val author: String?, val file_type: String?, val buy_date: String?,
        val has_struct: Int?, val series_id: Int?, val series_name: String?
    )

    @Volatile
    private var syncing = false
    private var inactiveBooks = emptyList<Int>()

    /** True while a sync runs. */
    fun hasPendingSync() = syncing

    /** Syncs the shelf, as after a purchase, with nobody waiting for the end. */
    fun sync() = syncMyShelf {}

    /** The user's book on the shelf with that id, or null when it is not there. */
    fun getBook(bookId: Int): Book? = ShelfBooks.load().firstOrNull { it.bookId == bookId }

    /** The next sync starts from version 0, a full one. */
    fun resetSyncState() = users.syncToken()

    /** Syncs the shelf; done runs on the main thread. */
    fun syncMyShelf(done: (Result<SyncFailure, SyncSuccess>) -> Unit) {
        val user = users.getCurrentUser()
        val token = users.getAccessToken()
        if (user == null || token == null) return done(SyncFailure.SessionExpired.asFailure())
        syncing = true
        val from = user.mybooksVersion
        fetch(user.username, token, from, 1, false, mutableListOf()) { result ->
            result.onSuccess { version ->
                user.setMybooksVersion(version)
                runDbAsync { update("users", ContentValues().apply { put("mybooks_version", version) }, "user_name=?", arrayOf(user.username)) }
            }
            syncing = false
            UiScope.launch {
                done(if (result.isFailure) result.failure!!.asFailure() else SyncSuccess(from == 0, changed, inactiveBooks).asSuccess())
            }
        }
    }

    private var changed = false

    private fun fetch(userName: String, token: String, version: Int, page: Int, anyChange: Boolean, moved: MutableList<Int>, end: (Result<SyncFailure, Int>) -> Unit) {
        call<Data>("syncMyBooksIncremental2", Request(token, version, page, GlobalVariables.getEncodedDeviceId()),
            onFail = { status, _ -> end(failureOf(status).asFailure()) }) { data ->
            val change = anyChange || !data?.books_in_shelf.isNullOrEmpty() || !data?.books_deleted.isNullOrEmpty() ||
                !data?.books_moved_to_cloud.isNullOrEmpty()
            data?.books_moved_to_cloud?.let { moved += it }
            data?.let { store(userName, it) }
            if (data?.has_next_page == true) {
                fetch(userName, token, version, page + 1, change, moved, end)
            } else {
                changed = change
                inactiveBooks = moved
                end((data?.version ?: version).asSuccess())
            }
        }
    }

    /** Keeps the books that came, drops those deleted or moved to the cloud. */
    private fun store(user: String, data: Data) {
        val gson = com.google.gson.Gson()
        val came = data.books_in_shelf.orEmpty().map { gson.fromJson(gson.toJsonTree(it), SyncBook::class.java) }
        runDb(Unit) {
            beginTransaction()
            try {
                (data.books_deleted.orEmpty() + data.books_moved_to_cloud.orEmpty()).forEach {
                    delete("mybooks", "user_name=? AND book_id=?", arrayOf(user, it.toString()))
                }
                // a book already kept gets the server's data; what the app keeps of it (page, download) stays
                came.forEach { b ->
                    val values = ContentValues().apply {
                        put("book_name", b.book_name); put("author", b.author); put("file_type", b.file_type); put("buy_date", b.buy_date)
                        put("has_struct", b.has_struct ?: 0); put("series_id", b.series_id ?: 0); put("series_name", b.series_name)
                        // no validity date came: the book does not expire, and the date's check value says so
                        put("valid_through_date", ""); put("valid_through_validation", ValidityHash.compute(user, b.book_id, "", 0))
                    }
                    if (update("mybooks", values, "user_name=? AND book_id=?", arrayOf(user, b.book_id.toString())) == 0) {
                        insert("mybooks", null, values.apply {
                            put("user_name", user); put("book_id", b.book_id); put("is_sample", 0); put("current_page", 0)
                        })
                    }
                }
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    private fun failureOf(status: Status): SyncFailure = when {
        status.errorCode == 97 || status.message == "MYBOOKInvalidToken" -> SyncFailure.SessionExpired
        status.message == "MYBOOKInvalidAppVersion" -> SyncFailure.AppVersionInvalid
        status.errorCode == -1 -> SyncFailure.Timeout
        else -> SyncFailure.ServerError(status.description)
    }

    /** At sign-out: what the last sync found goes. */
    override fun clear() {
        inactiveBooks = emptyList()
        changed = false
    }

    /** The books the server moved to the cloud stay there. */
    fun moveInactiveBooksToCloud(done: () -> Unit) {
        inactiveBooks = emptyList()
        done()
    }

    /** The server call that puts them back on the shelf is not known in this build: they stay in the cloud. */
    fun moveInactiveBooksToShelf(done: () -> Unit) = moveInactiveBooksToCloud(done)
}
