/*
 * Wraps the callback-based CommentFilter.fetchPickedComment in a suspend call that runs on the
 * background dispatcher. Whichever callback fires resumes the coroutine once. On success the
 * account is wrapped, and on failure the result is either an empty OptionalPair or one carrying an
 * error.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.IGenericCallback
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetPickedComment {

    suspend fun execute(commentId: Int): OptionalPair {
        return withContext(CoroutineDispatchers.background()) {
            suspendCoroutine<OptionalPair> { cont ->
                CommentFilter.fetchPickedComment(commentId, object : IGenericCallback<UserAccount> {
                    override fun onFailure(code: Int, message: String?, e: Throwable?) {
                        when (code) {
                            -1, 11 -> {
                                // Failure codes -1 and 11 resume with an empty OptionalPair
                                // instead of an error.
                                cont.resume(OptionalPair())
                            }
                            else -> {
                                // Any other code carries the message as ApiOrNetworkError, using
                                // an empty string when the message is null.
                                cont.resume(OptionalPair(secondary = Result2.ApiOrNetworkError(message ?: "")))
                            }
                        }
                    }

                    override fun onSuccess(account: UserAccount?) {
                        cont.resume(OptionalPair(account))
                    }
                })
            }
        }
    }
}
