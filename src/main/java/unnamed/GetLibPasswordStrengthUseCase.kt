package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.login.UserGetLibPasswordStrength

/** The address of the page that tells the password rules. */
class GetLibPasswordStrengthUseCase {
    /**
     * Success carries the page's address; failure carries a UserGetLibPasswordStrength.Fail.
     */
    suspend fun execute(): Result<UserGetLibPasswordStrength.Fail, String> = UsersAPI.userGetLibPasswordStrength()
}
