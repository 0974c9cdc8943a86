/*
 * Groups the types for a Facebook-token login start call. Request is the payload sent with device
 * and app details, and Data is the success body read with Gson. ErrorMessage lists the server's
 * error code strings, and Fail lists the outcomes a caller can branch on. Fail has the same 19
 * names as ErrorMessage, plus NetworkFail and Unknown, which have no code string here.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import android.os.Build
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.google.gson.annotations.SerializedName

class UserLogInStartFB {


    data class Data(
        @SerializedName("token")val token: String,
        @SerializedName("has_books_in_shelf") val hasBooksInShelf: String,
        @SerializedName("token_for_business") val tokenForBusiness: String,
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String,
        val gender: String,
        val email: String,
        val id: String,
        val name: String,
        @SerializedName("temp_token") val tempToken: String?
    )

    /**
     * Entry names do not always match their strings: InvalidFacebookToken holds a NotFoundUserInfo
     * code, and NeedNewVersion has no prefix. So compare on errorMessages, not on the entry name.
     */
    enum class ErrorMessage(val errorMessages: String) {

        AppIdDontMatchAppId("USERUserLoginStartFBAppIdDontMatchAppId"),
        InvalidFacebookToken("USERUserLoginStartNotFoundUserInfoFromFacebookToken"),
        NotFoundUser("USERUserLoginStartFBNotFoundUser"),
        NotFoundUserAndDuplicatedEmail("USERUserLoginStartFBNotFoundUserAndDuplicatedEmail"),
        CannotAccessDataEmail("USERUserLoginStartFBCannotAccessDataEmail"),
        DataError("USERUserLoginStartDataError"),
        InvalidDeviceID("USERUserLoginStartInvalidDeviceID"),
        InvalidAppID("USERUserLoginStartInvalidAppID"),
        InvalidAppPlatform("USERUserLoginStartInvalidAppPlatform"),
        InvalidAppVer("USERUserLoginStartInvalidAppVer"),
        InvalidDeviceToken("USERUserLoginStartInvalidDeviceToken"),
        NotFoundAppIdFromFacebookToken("USERUserLoginStartNotFoundAppIdFromFacebookToken"),
        FBCannotGetFacebookTokenForBusiness("USERUserLoginStartFBCannotGetFacebookTokenForBusiness"),
        FBUserDisabled("USERUserLoginStartFBUserDisabled"),
        FBUserDeleted("USERUserLoginStartFBUserDeleted"),
        TokenIsValid("USERUserLoginStartTokenIsValid"),
        ErrorCreateToken("USERUserLoginStartErrorCreateToken"),
        ErrorDeviceLimit("USERUserLoginStartErrorDeviceLimit"),
        NeedNewVersion("NeedNewVersion")
    }

    /**
     * The property names are already snake_case, so under Gson's default naming they serialize as
     * written. device_model and os_version default from the running device; with SDK_INT 33,
     * os_version is "sdk_33".
     */
    data class Request(
        val facebook_token: String,
        val device_id: String,
        val device_name: String,
        val push_device_token: String,
        val device_info: String,
        val device_model: String = Build.DEVICE,
        val os_version: String = "sdk_${Build.VERSION.SDK_INT}",
        val application_info: String
    ) : BaseRequest()

    sealed class Fail {
        object AppIdDontMatchAppId : Fail()
        object InvalidFacebookToken : Fail()
        object NotFoundUser : Fail()
        /**
         * The email may be null.
         */
        class NotFoundUserAndDuplicatedEmail(val email: String?) : Fail()
        object CannotAccessDataEmail : Fail()
        object DataError : Fail()
        object InvalidDeviceID: Fail()
        object InvalidAppID: Fail()
        object InvalidAppPlatform: Fail()
        object InvalidAppVer: Fail()
        object InvalidDeviceToken: Fail()
        object NotFoundAppIdFromFacebookToken : Fail()
        object FBCannotGetFacebookTokenForBusiness : Fail()
        object FBUserDisabled : Fail()
        object FBUserDeleted : Fail()
        object TokenIsValid : Fail()
        object ErrorCreateToken : Fail()
        /**
         * tempToken defaults to null, so this case can be built without a token.
         */
        class ErrorDeviceLimit(val tempToken: String? = null): Fail ()
        object NetworkFail: Fail()
        object NeedNewVersion: Fail()
        /**
         * Carries the code and description of an outcome not matched by the other cases.
         */
        class Unknown(val code: Int, val description: String): Fail()
    }

}
