package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewItemData

/** A page of a book's reviews from MyBook's getBookReview, as the signed-in user: the page count and the reviews. */
class LoadPartialComments(private val bookId: Int, @Suppress("unused") private val commentSpoilDataSource: SpoilerSettings) {

    suspend fun execute(page: Int): Result<String?, Pair<Int, List<GetBookReviewItemData>>> {
        // Without a signed-in user this fails at once with an empty message, and no request is
        // made.
        val token = AppContainer.userManager().getAccessToken() ?: return "".asFailure()
        val result = MyBookAPI.getBookReviewSuspend(token, bookId, page)
        // A failure's message may be null. success!! assumes a result that is not a failure always
        // holds a value.
        return if (result.isFailure) result.failure?.message.asFailure() else asSuccess(result.success!!)
    }
}
