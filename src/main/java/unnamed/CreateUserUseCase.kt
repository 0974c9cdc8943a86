package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.login.CreateUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Creates the account of a username and password (a guest's), which is then signed in. */
class CreateUserUseCase {
    object Success

    data class Failure(val code: Int, val description: String)

    /**
     * suspendCoroutine may be resumed only once, so UsersAPI must call exactly one callback: the
     * first is failure (code, description), the trailing one success. The password goes as MD5
     * hex.
     */
    suspend fun execute(username: String, password: String): Result<Failure, Success> = suspendCoroutine { cont ->
        UsersAPI.createUser(username, CryptoUtils.doMD5(password), { code, description ->
            // The account is there already (a guest coming back): sign-in follows as for a new one
            cont.resume(if (description.startsWith(CreateUser.ALREADY_HAVE_USER)) Success.asSuccess() else Failure(code, description).asFailure())
        }) { cont.resume(Success.asSuccess()) }
    }
}
