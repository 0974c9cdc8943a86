/*
 * Uploads a profile picture: execute encodes the content at a Uri into a string through
 * FileEncoder, sends it with the token through UsersAPI, and on success asks the user manager to
 * refresh user info. Request is the body shape, and handleOnFailed turns a numeric failure code
 * into a Fail case.
 */
package com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture

import android.net.Uri
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import unnamed.AppLogger
import unnamed.FileEncoder
import unnamed.AppContainer

class UserEditProfilePicture {
    data class Request(
        val token: String?,
        val user_logo_file_base64: String?
    ) : BaseRequest()

    suspend fun execute(
        token: String,
        uri: Uri
    ): Result<Fail, Boolean> {
        val userLogoFileBase64: String = FileEncoder.encode(
            AppLogger.context(),
            uri,
            "user_logo_file"
        )

        return UsersAPI.userEditProfilePicture(
            token,
            userLogoFileBase64
        ).onSuccess {
            val user = AppContainer.userManager()
            // Both refresh callbacks are empty, so the refresh outcome never changes the Result
            // that execute returns.
            user.refreshUserInfo({}) { _, _ -> }
        }
    }

    sealed class Fail {
        object InvalidInputToken : Fail()
        object InvalidUserID : Fail()
        object InvalidAppID : Fail()
        object InvalidAppPlatform : Fail()
        object InvalidUserLogoFile : Fail()

        // other error
        object NetworkFail : Fail()
    }

    companion object {
        /**
         * Codes 1 through 5 map to specific cases, and any other code, such as 0 or -1, falls
         * through to NetworkFail.
         */
        fun handleOnFailed(code: Int): Fail {
            return when (code) {
                1 -> Fail.InvalidInputToken
                2 -> Fail.InvalidUserID
                3 -> Fail.InvalidAppID
                4 -> Fail.InvalidAppPlatform
                5 -> Fail.InvalidUserLogoFile
                else -> Fail.NetworkFail
            }
        }
    }
}
