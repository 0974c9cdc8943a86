/*
 * Models login with a Facebook token: the request fields, the returned token data, a fixed set of
 * failure cases, and handleOnFailed, which turns the server's error string into one of those
 * cases. Data reads has_books_in_shelf as a String, not a Boolean, so callers have to interpret
 * that value themselves. Callers can branch on the Fail returned by handleOnFailed with a when
 * expression.
 */
package com.belroto.meb.dataaccess.webservice.user.model.login

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.google.gson.annotations.SerializedName

class UserRemoteLoginStartFB {


    /**
     * Being a data class gives equals, hashCode and toString over these four fields.
     */
    data class Request(
        val facebook_token: String,    // Facebook Token
        val device_id: String,
        val device_name: String,
        val push_device_token: String  // mobile device token
    ) : BaseRequest()

    data class Data(
        @SerializedName("token")
        val token: String,
        @SerializedName("has_books_in_shelf")
        val hasBooksInShelf: String
    )

    /**
     * Every case is an object, so each is a single instance that can be matched with plain
     * equality or `is`.
     */
    sealed class Fail {
        object InvalidInputFacebookToken : Fail()
        object InvalidInputDeviceId : Fail()
        object InvalidInputAppId : Fail()
        object InvalidInputAppPlatform : Fail()
        object InvalidInputAppVer : Fail()
        object InvalidInputPushDeviceToken : Fail()
        object CannotLoginWithFacebook : Fail()
        object NotFound : Fail()
        object NotFoundUserInfoFromFacebookToken : Fail()
        object CannotConnectToServer : Fail()
        object NotFoundFacebookEmailToLogin : Fail()
        object TokenIsValid : Fail()
        object ErrorCreateToken : Fail()
        object ErrorDeviceLimit : Fail()
        object NeedNewVersion : Fail()
        object NetworkFail : Fail()
        object Unknown : Fail()
    }

    companion object {

        /**
         * Almost every branch compares the whole string for equality, and most keys use the form
         * code&description. A message that differs in any character, space or trailing period
         * matches nothing and falls through to NetworkFail. Unknown is never returned from this
         * function.
         */
        fun handleOnFailed(errorMessages: String): Fail = when {
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputFacebookToken&Invalid input facebook token" -> Fail.InvalidInputFacebookToken
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputDeviceId&Invalid input device id" -> Fail.InvalidInputDeviceId
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputAppId&Invalid input app id" -> Fail.InvalidInputAppId
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputAppPlatform&Invalid input app platform" -> Fail.InvalidInputAppPlatform
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputAppVer&Invalid input app ver." -> Fail.InvalidInputAppVer
            errorMessages == "Users_userRemoteLoginStartFB_InvalidInputPushDeviceToken&Invalid input push device token." -> Fail.InvalidInputPushDeviceToken
            errorMessages == "Users_userRemoteLoginStartFB_CannotLoginWithFacebook&Cannot login with facebook" -> Fail.CannotLoginWithFacebook
            errorMessages == "Users_userRemoteLoginStartFB_Notfound&Not found user" -> Fail.NotFound
            errorMessages == "Users_userRemoteLoginStartFB_NotFoundUserInfoFromFacebookToken&Not found user info from facebook token" -> Fail.NotFoundUserInfoFromFacebookToken
            errorMessages == "Users_userRemoteLoginStartFB_CannotConnectToServer&Cannot connect to server" -> Fail.CannotConnectToServer
            // This key has Thai text before the '&' where the others have a code.
            errorMessages == "ขออภัย! เราไม่สามารถรับข้อมูลอีเมลจาก Facebook ของคุณได้ กรุณาสมัครสมาชิกทางช่องทางปกติก่อนนะคะ&Not found facebook email to login" -> Fail.NotFoundFacebookEmailToLogin
            // These three keys are bare codes, with no '&description' part.
            errorMessages == "USERUserLoginStartTokenIsValid" -> Fail.TokenIsValid
            errorMessages == "USERUserLoginStartErrorCreateToken" -> Fail.ErrorCreateToken
            errorMessages == "USERUserLoginStartErrorDeviceLimit" -> Fail.ErrorDeviceLimit
            // This is the only substring check, and it runs after all the exact matches. For
            // example, "Users_x_NeedNewVersion&Update" maps to NeedNewVersion.
            errorMessages.contains("NeedNewVersion") -> Fail.NeedNewVersion
            else -> Fail.NetworkFail
        }
    }
}
