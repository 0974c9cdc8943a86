/*
 * Registers a user through CreateUserWithVerify, using names from TheOneUserInfoData, a generated
 * id and a hashed password, and reduces the outcome to Success or one of two Error cases.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.model.login.TheOneUserInfoData
import java.io.IOException
import java.util.Calendar
import java.util.Date

class CreateUserWithTheOne(

) {
    /**
     * Success carries no data, so a single object stands for every successful result.
     */
    object Success
    sealed class Error {
        object NetworkError : Error()
        class DescribedError(description: String) : Error()
    }

    suspend fun execute(
        username: String,
        password: String,
        data: TheOneUserInfoData,
    ): Result<Error, Success> {
        // Thai names are used whenever firstname_th is present, even if lastname_th is null;
        // otherwise both English names are used.
        val (firstName, lastName) = if (data.firstname_th != null) {
            data.firstname_th to data.lastname_th
        } else {
            data.firstname_en to data.lastname_en
        }
        // An IOException while generating the id is printed and leaves userId empty, and creation
        // still proceeds.
        val userId = try {
            "the1_${generateUserId()}"
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
        val hashPassword = GlobalVariables.hashPassword(password)

        val createUserWithVerifyResult = CreateUserWithVerify().execute(
            useremail = username,
            password = hashPassword,
            firstname = firstName,
            lastname = lastName,
            profileType = Gender.UNDEFINE.type,
            userId = userId,
            accountUsername = username,
            tosVersion = 1,
            ppVersion = 1,
            customerMobileId = data.customer_mobile_id,
        )

        val failure = createUserWithVerifyResult.failure
        if (failure != null) {
            // A user who already exists counts as success, so repeating the call for the same
            // account returns Success.
            return when (failure) {
                UserCreateUserWithVerify.Fail.UserAlreadyHaveUser -> Success.asSuccess()
                // A network failure becomes NetworkError, and any other failure is turned into
                // text through mapToDescription.
                UserCreateUserWithVerify.Fail.NetworkFail -> Error.NetworkError.asFailure()
                else -> Error.DescribedError(failure.mapToDescription()).asFailure()
            }
        }
        return Success.asSuccess()
    }

    /**
     * Builds the id suffix from the current time, formatted by GlobalVariables.getFormattedDate
     * and encoded from its UTF-8 bytes by toEncodedString.
     */
    fun generateUserId(): String {
        val timestamp: Date = Calendar.getInstance().getTime()
        val timestampString: String = GlobalVariables.getFormattedDate(timestamp)

        var bytes: ByteArray = timestampString.toByteArray(Charsets.UTF_8)
        return bytes.toEncodedString()
    }
}
