/*
 * Wraps the address in a Request, sends it as the "verifyEmail" call of UsersAPI, and turns a
 * reply carrying a failure into a Failure with that code and description; any other reply gives
 * Success.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Asks the server whether an e-mail address can be registered. */
class VerifyEmailUseCase {
    object Success

    class Failure(val code: Int, val description: String)

    class Request(val email: String) : BaseRequest()

    suspend fun execute(email: String): Result<Failure, Success> =
        UsersAPI.sendForStatus("verifyEmail", Request(email)).failure?.let { Failure(it.errorCode, it.description).asFailure() }
            ?: Success.asSuccess()
}
