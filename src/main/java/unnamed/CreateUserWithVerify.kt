/*
 * Sends a partner-card member's sign-up to UsersAPI.userCreateUserWithVerify and returns its
 * Result, either a UserCreateUserWithVerify.Fail or a Boolean, unchanged.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.UsersAPI

/** Registers the account of a partner-card member; the password comes hashed. */
class CreateUserWithVerify {
    /**
     * The first three arguments fill the Request's username, password and email slots by position.
     * profileType is sent as gender, and Request fields not named here keep their defaults.
     */
    @Suppress("LongParameterList")
    suspend fun execute(
        useremail: String, password: String, firstname: String?, lastname: String?, profileType: Int, userId: String,
        accountUsername: String, tosVersion: Int, ppVersion: Int, customerMobileId: String?
    ): Result<UserCreateUserWithVerify.Fail, Boolean> = UsersAPI.userCreateUserWithVerify(
        UserCreateUserWithVerify.Request(
            accountUsername, password, useremail, gender = profileType, firstname = firstname, lastname = lastname,
            user_id = userId, tos_version = tosVersion, pp_version = ppVersion, customer_mobile_id = customerMobileId
        )
    )
}
