/*
 * Wraps the name in a Request, sends it as the "verifyUsername" call of UsersAPI, and turns a
 * reply carrying a failure into a Failure with that code and description; any other reply gives
 * Success.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Asks the server whether a username can be registered. */
class VerifyUsernameUseCase {
    object Success

    class Failure(val code: Int, val description: String)

    class Request(val username: String) : BaseRequest()

    suspend fun execute(username: String): Result<Failure, Success> =
        UsersAPI.sendForStatus("verifyUsername", Request(username)).failure?.let { Failure(it.errorCode, it.description).asFailure() }
            ?: Success.asSuccess()
}
