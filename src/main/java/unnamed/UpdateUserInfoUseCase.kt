/*
 * Sends the user's names, phone and gender, with their token, to UsersAPI as "updateUserInfo".
 * Without a token it fails at once and sends nothing. Otherwise a failure from the server gives
 * that failure's description, and a call that reports no failure gives true.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Changes the user's names, phone and gender; the failure is the server's description. */
class UpdateUserInfoUseCase {
    class Request(token: String, val firstname: String?, val lastname: String?, val phone: String?, val gender: Int?) :
        BaseRequestWithToken(token)

    suspend fun execute(token: String?, firstname: String?, lastname: String?, phone: String?, gender: Int?): Result<String, Boolean> {
        if (token == null) return "Token not found".asFailure()
        return UsersAPI.sendForStatus("updateUserInfo", Request(token, firstname, lastname, phone, gender)).failure
            ?.description?.asFailure() ?: true.asSuccess()
    }
}
