/*
 * Sends a profile edit through UsersAPI.setUserInfoMeb and turns the reply into a Result. The
 * reply becomes Success when it carries a success value; otherwise its SetUserInfoMeb failure is
 * mapped to an EditProfileFailure. Most data errors become the matching Invalid* case with an
 * English and Thai message, and token problems become TokenError. A GsonError is logged before it
 * becomes UnknownError, and an Unknown failure is split further by its description string.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.SetUserInfoMeb

class EditProfile {
    suspend fun execute(token:String?, newEmail:String?, receiveNewsLetter:Boolean, curPassword:String?,
                        firstName:String?, lastName:String?, gender:String?, birthDay:String?,
                        sequenceData:UserProfile?, hashPassword:Boolean, newDisplayName:String?, email:String?,
                        newPassword:String?, language:String?, pin:String?): Result<EditProfileFailure, Success> {
        // The arguments follow the parameter order of setUserInfoMeb, not the order of execute
        // (newEmail comes after sequenceData), so any change to either signature needs this call
        // checked by position.
        val result= UsersAPI.setUserInfoMeb(token,firstName,lastName,gender,birthDay,sequenceData,newEmail,receiveNewsLetter,curPassword,hashPassword,newDisplayName,email,newPassword,language,pin)

        // The success field is checked first, so a non-null success wins even if a failure is also
        // present.
        return if(result.success != null) {
            Success().asSuccess()
        }else {
            val failure = result.failure
            // Failures that are not listed, including a null failure, fall through to the final
            // else and become ConnectionTimeout.
            val editFailure:EditProfileFailure = when(failure){
                SetUserInfoMeb.Fail.TokenError -> EditProfileFailure.TokenError
                SetUserInfoMeb.Fail.DataError.Email -> EditProfileFailure.InvalidEmail("E-mail is not valid. \n\nอีเมลไม่ถูกต้อง")
                SetUserInfoMeb.Fail.DataError.DisplayName -> EditProfileFailure.InvalidDisplayName("Firstname is not valid. \n\nชื่อที่ใช้แสดงผลไม่ถูกต้อง")
                SetUserInfoMeb.Fail.DataError.FirstName -> EditProfileFailure.InvalidFirstName("First name is not valid. \n\nชื่อไม่ถูกต้อง")
                SetUserInfoMeb.Fail.DataError.LastName -> EditProfileFailure.InvalidLastName("Last name is not valid. \n\nนามสกุลไม่ถูกต้อง")
                SetUserInfoMeb.Fail.DataError.BirthDay -> EditProfileFailure.InvalidBirthDay("Birth day is not valid. \n\nวันเกิดไม่ถูกต้อง")
                SetUserInfoMeb.Fail.DataError.Gender -> EditProfileFailure.InvalidGender("Gender is not valid. \n\nเพศไม่ถูกต้อง")
                // IsHashPassword maps to UnknownError and not InvalidPassword, so callers that
                // match on InvalidPassword will not see it, even though its text is about the
                // password.
                SetUserInfoMeb.Fail.DataError.IsHashPassword -> EditProfileFailure.UnknownError("Password is not valid. \n\nพาสเวิร์ดไม่ถูกต้อง")
                // A Token data error is reported the same way as SetUserInfoMeb.Fail.TokenError.
                SetUserInfoMeb.Fail.DataError.Token -> EditProfileFailure.TokenError
                SetUserInfoMeb.Fail.DataError.NewsLetter -> EditProfileFailure.UnknownError("invalid receive news letter")
                // This case gives InvalidDisplayName, while the Unknown description for a display
                // name already in the system gives DisplayNameTaken, so callers must handle both.
                SetUserInfoMeb.Fail.DisplayNameAlreadyHaveInSystem -> EditProfileFailure.InvalidDisplayName("มีชื่อนี้อยู่ในระบบแล้ว")
                SetUserInfoMeb.Fail.ProcessUpdateNewsLetterError -> EditProfileFailure.UnknownError("receive news letter process error")
                SetUserInfoMeb.Fail.ConnectionTimeOut -> EditProfileFailure.ConnectionTimeout
                is SetUserInfoMeb.Fail.GsonError -> {
                    // The logged throwable records the failing api and method; the user only sees
                    // the generic message.
                    ErrorLogger.logError("EditProfile GsonError", Throwable("api:" + failure.api + " method:" + failure.method))
                    EditProfileFailure.UnknownError("Service temporary unavailable (invalid response format)")
                }
                is SetUserInfoMeb.Fail.Unknown -> {
                    // Known description codes map to specific failures; any other description is
                    // passed on as the text, so an Unknown failure with description "X" becomes
                    // UnknownError("X").
                    when( failure.description) {
                        "USERSetUserInfoAlreadyHaveEmail" -> EditProfileFailure.InvalidEmail("อีเมลนี้ถูกใช้ไปแล้ว")
                        "USERSetUserInfoDataErrorPassword" -> EditProfileFailure.InvalidPassword("Password is not valid. \n\nพาสเวิร์ดไม่ถูกต้อง")
                        "USERSetUserInfoIncorrectPassword" -> EditProfileFailure.InvalidPassword("Password is not valid. \n\nพาสเวิร์ดไม่ถูกต้อง")
                        "USERSetUserInfoUnknownError" -> EditProfileFailure.UnknownError("unknown data error")
                        "USERSetUserInfoDisplayNameAlreadyInSystem"-> EditProfileFailure.DisplayNameTaken("ชื่อที่ใช้มีคนใช้แล้ว")
                        else -> EditProfileFailure.UnknownError(failure.description)
                    }
                }
                else -> EditProfileFailure.ConnectionTimeout
            }

            editFailure.asFailure()
        }
    }


    /**
     * ConnectionTimeout and TokenError carry no text; every other case holds the user-facing
     * description chosen in execute.
     */
    sealed class EditProfileFailure {
        object ConnectionTimeout : EditProfileFailure()
        object TokenError : EditProfileFailure()
        class InvalidPassword(val description: String) : EditProfileFailure()
        class InvalidEmail(val description: String) : EditProfileFailure()
        class InvalidDisplayName(val description: String) : EditProfileFailure()
        class InvalidFirstName(val description: String) : EditProfileFailure()
        class InvalidLastName(val description: String) : EditProfileFailure()
        class InvalidBirthDay(val description: String) : EditProfileFailure()
        class InvalidGender(val description: String) : EditProfileFailure()
        class DisplayNameTaken(val description: String) : EditProfileFailure()
        class UnknownError(val description: String) : EditProfileFailure()
    }

    /**
     * Success carries no data; a success reply only signals that the update went through.
     */
    class Success{

    }

}
