package unnamed

import com.belroto.meb.dataaccess.webservice.model.mapToBooks

import android.os.Handler
import android.os.Looper
import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import kotlinx.coroutines.launch

/**
 * My cloud: the books the user moved off the shelf, kept by the server (api MyBook) until they are
 * put back. Each answer comes on the main thread; a moved book leaves or comes back to the shelf at
 * the shelf's next sync.
 */
class MyCloudManager : BaseApi() {
    override fun getAPIName() = "MyBook"

    private class MoveRequest(val token: String, val book_id: List<Int>) : BaseRequest()

    private val main = Handler(Looper.getMainLooper())

    /** Moves the books from the shelf to my cloud; done gets null, or the refusal. */
    fun moveToCloud(bookIds: List<Int>, done: (Status?) -> Unit) = move("userMoveBookFromArchiveToMyCloud", bookIds, done)

    /** Puts the books in my cloud back on the shelf. */
    fun moveToShelf(bookIds: List<Int>, done: (Status?) -> Unit) {
        /**
         * With no token, done runs at once on the caller's thread, with code 97, and nothing is
         * sent.
         */
        val token = AppContainer.userManager().getAccessToken() ?: return done(Status(false, 97, "MYBOOKInvalidToken", "Token not found"))
        UiScope.launch {
            // A failure becomes a refusal Status with success false; a success gives null.
            MyBookAPI.userMoveBookFromMyCloudToArchive(token, bookIds).fold({ done(Status(false, it.errorCode, it.message, it.description)) }) { done(null) }
        }
    }

    private fun move(method: String, bookIds: List<Int>, done: (Status?) -> Unit) {
        val token = AppContainer.userManager().getAccessToken() ?: return done(Status(false, 97, "MYBOOKInvalidToken", "Token not found"))
        // Both outcomes are posted to the main thread, so done never runs on the thread the call
        // answers on.
        call<Any>(method, MoveRequest(token, bookIds), onFail = { status, _ -> main.post { done(status) } }) { main.post { done(null) } }
    }

    /** The books in my cloud whose name or author holds the keywords (all for none), the page's first. */
    fun search(keywords: String, page: Int, done: (List<Book>?, Status?) -> Unit) {
        // With no token, done runs at once on the caller's thread, with no books and code 97.
        val token = AppContainer.userManager().getAccessToken() ?: return done(null, Status(false, 97, "MYBOOKInvalidToken", "Token not found"))
        UiScope.launch {
            // Page size 20: page 2 starts at the 21st book. A missing title_list gives an empty
            // list, not null.
            MyBookAPI.userSearchMyCloud(token, keywords, page, 20).fold({ done(null, Status(false, it.errorCode, it.message, it.description)) }) { found ->
                done(found.title_list.orEmpty().mapToBooks(), null)
            }
        }
    }
}
