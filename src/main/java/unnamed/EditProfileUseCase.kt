/*
 * Sends the user's profile and address to the server in one request and turns the reply into
 * Success or a Failure. execute packs its arguments into a Request that carries the token. The
 * Boolean flags become Ints, and the gender becomes its type. The request is sent under the name
 * setUserInfoMeb.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Saves the user's profile and address on the server. */
class EditProfileUseCase {
    object Success

    sealed class Failure {
        object MissingToken : Failure()
        object NetworkError : Failure()
        class Error(val code: Int, val description: String) : Failure()
    }

    class Request(
        token: String, val firstname: String?, val is_meb_user: Int, val lastname: String?, val display_name: String?,
        val phone: String?, val birthday: String?, val email: String?, val gender: Int?, val news_letter: Int,
        val address: String?, val sub_district: String?, val district: String?, val province: String?, val postcode: String?
    ) : BaseRequestWithToken(token)

    @Suppress("LongParameterList")
    suspend fun execute(
        token: String, firstname: String?, isMebUser: Boolean, lastname: String?, displayName: String?, phone: String?,
        birthday: String?, email: String?, gender: Gender?, newsLetter: Boolean, address: String?, subDistrict: String?,
        district: String?, province: String?, postcode: String?
    ): Result<Failure, Success> {
        val request = Request(
            token, firstname, isMebUser.toInt(), lastname, displayName, phone, birthday, email, gender?.type,
            newsLetter.toInt(), address, subDistrict, district, province, postcode
        )
        /**
         * A null failure means the call went through, so the method returns Success at once.
         */
        val status = UsersAPI.sendForStatus("setUserInfoMeb", request).failure ?: return Success.asSuccess()
        /**
         * A negative error code becomes NetworkError; any other code becomes Error with the
         * server's code and description. For example, -1 gives NetworkError, and 400 gives
         * Error(400, description).
         */
        return (if (status.errorCode < 0) Failure.NetworkError else Failure.Error(status.errorCode, status.description)).asFailure()
    }
}
