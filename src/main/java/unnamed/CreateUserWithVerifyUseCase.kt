/*
 * Builds one sign-up Request from the form's fields and hands UsersAPI's Result back unchanged.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Registers an account with the code sent to the user's e-mail or phone. */
class CreateUserWithVerifyUseCase {
    /**
     * Every argument goes into the Request by position, so their order must match its parameters.
     * A null password stays null and any other is replaced by GlobalVariables.hashPassword's
     * value. acceptTerms is sent through toInt().
     */
    @Suppress("LongParameterList")
    suspend fun execute(
        username: String?, password: String?, email: String?, displayName: String?, gender: Int, birthday: String?,
        firstname: String?, lastname: String?, newsLetter: Int, userType: Int?, phone: String?, otpRef: String?,
        otpCode: String?, acceptTerms: Boolean
    ): Result<UserCreateUserWithVerify.Fail, Boolean> = UsersAPI.userCreateUserWithVerify(
        UserCreateUserWithVerify.Request(
            username, password?.let { GlobalVariables.hashPassword(it) }, email, displayName, gender, birthday, firstname,
            lastname, newsLetter, userType, phone, otpRef, otpCode, acceptTerms.toInt()
        )
    )
}
