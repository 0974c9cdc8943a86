/*
 * Declares the user account operations a caller can make: sign-in and sign-up through several
 * providers, profile reads and edits, token and session handling, reader settings, and balance and
 * points queries. Two styles sit side by side. Callback methods return nothing and report through
 * onSuccess and onFail, whose order differs from method to method. Suspend methods return a
 * Result, documented here as carrying the failure on its left side and the payload on its right.
 * One default method and a companion function are thin wrappers over other calls.
 */
package unnamed

import android.net.Uri

import com.belroto.meb.dataaccess.webservice.apple.UserMatchUserToApple
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.model.UserGetMyCoinsFailure
import com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture.UserEditProfilePicture
import com.belroto.meb.dataaccess.webservice.user.model.login.RequestNewPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.AskUsername
import com.belroto.meb.dataaccess.webservice.user.model.login.UserGetLibPasswordStrength
import com.belroto.meb.reader.model.ReaderTheme

interface UserApi : BaseApi {
    /**
     * The return type is a nullable Int, so callers must handle the absent case.
     */
    fun getUserIdAsInt(): Int?

    fun isThemeEnabled(i1: Int): Boolean

    fun setAutoSync(z1: Boolean)

    /**
     * Returns a typed Result whose left side carries the edit failure and right side the
     * success payload.
     */
    @Suppress("LongParameterList")
    suspend fun editUserProfile(
        firstname: String?,
        lastname: String?,
        displayName: String?,
        phone: String?,
        birthday: String?,
        email: String?,
        gender: Gender?,
        newsLetter: Boolean,
        address: String?,
        subDistrict: String?,
        district: String?,
        province: String?,
        postcode: String?
    ): Result<EditProfileUseCase.Failure, EditProfileUseCase.Success>

    /**
     * Accepts null, so null is a permitted argument.
     */
    fun setCurrentUser(user: UserProfile?)

    /**
     * Reports only through the callbacks, and onFail receives a String.
     */
    fun logout(onSuccess: () -> Unit, onFail: (String) -> Unit)

    /**
     * Takes the encoded token together with the username and returns a String synchronously.
     */
    fun decodeUserToken(encToken: String, username: String): String

    /**
     * onSuccess comes before onFail here, so a trailing lambda is the failure handler. Failures
     * arrive as an AppleLoginUseCase.Failure.
     */
    fun createUserWithAppleAndAutoLogin(
        appleUserId: String,
        appleUserEmail: String,
        isPrivateEmail: Boolean,
        encDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (AppleLoginUseCase.Failure) -> Unit
    )

    fun isLoggedIn(): Boolean

    fun setReadingMode(i1: Int)

    /**
     * On failure the Result carries an Int code instead of a UserProfile.
     */
    suspend fun refreshUser(): Result<Int, UserProfile>

    fun hasToken(): Boolean

    fun isChapterLocked(i1: Int): Boolean

    fun isBookmarked(i1: Int): Boolean

    /**
     * onFail comes before onSuccess, so a trailing lambda is the success handler.
     */
    fun verifyUsername(
        username: String,
        onFail: (VerifyUsernameUseCase.Failure) -> Unit,
        onSuccess: (VerifyUsernameUseCase.Success) -> Unit
    )

    fun setPageIndex(i1: Int)

    /**
     * onSuccess comes first, so a trailing lambda receives the failure as an Int, a String and a
     * nullable String.
     */
    fun login(
        username: String,
        password: String,
        encodedDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (Int, String, String?) -> Unit
    )

    fun verifyEmail(
        email: String,
        onFail: (VerifyEmailUseCase.Failure) -> Unit,
        onSuccess: (VerifyEmailUseCase.Success) -> Unit
    )

    /**
     * Suspends and returns nothing, so callers see its effect only through other calls.
     */
    suspend fun syncTheOnePoints()

    /**
     * Takes onFail before onSuccess, unlike the Apple creation call, which takes onSuccess first.
     */
    fun createUserWithLineAndAutoLogin(
        lineUserId: String,
        lineDisplayName: String,
        lineAccessToken: String,
        encDeviceId: String,
        acceptNewsLetter: Boolean,
        onFail: (LineLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    )

    fun clearLocalUser()

    fun loginWithLine(
        lineAccessToken: String,
        encDeviceId: String,
        onFail: (LineLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    )

    /**
     * The time stamp defaults to null, so callers may update without passing one.
     */
    fun updateTimeStampAndDifference(timeStamp: ByteArray? = null)

    /**
     * Silent defaults to true; reload controls whether the stored user is read again.
     */
    fun getCurrentUserWithDefaults(reload: Boolean, silent: Boolean = true): UserProfile?

    fun getCurrentUser(): UserProfile?

    fun getCachedUser(): UserProfile?

    fun setOrientation(mode: OrientationMode)

    fun getUserToken(): String?

    fun setBrightness(i1: Int)

    /**
     * The address of a user's profile picture.
     */
    fun resolveImagePath(userId: String?): String

    /**
     * Strings may be null; userType in createUserWithVerify and gender in updateUserInfo may be
     * null.
     */
    @Suppress("LongParameterList")
    suspend fun createUserWithVerify(
        username: String?,
        password: String?,
        email: String?,
        displayName: String?,
        gender: Int,
        birthday: String?,
        firstname: String?,
        lastname: String?,
        newsLetter: Int,
        userType: Int?,
        phone: String?,
        otpRef: String?,
        otpCode: String?,
        acceptTerms: Boolean
    ): Result<UserCreateUserWithVerify.Fail, Boolean>

    /**
     * Takes four fields; gender is a nullable Int here, whereas editUserProfile takes a Gender.
     */
    suspend fun updateUserInfo(
        firstname: String?,
        lastname: String?,
        phone: String?,
        gender: Int?
    ): Result<String, Boolean>

    fun validateUserName(onSuccess: () -> Unit)

    fun setKeepScreenOn(z1: Boolean)

    /**
     * Same callback shape as login: onSuccess first, then an onFail given an Int, a String and a
     * nullable String.
     */
    fun loginAsGuest(
        encodedDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (Int, String, String?) -> Unit
    )

    /**
     * onSuccess precedes onFail, and failures arrive as a FacebookLoginUseCase.Failure.
     */
    fun loginWithFacebook(
        facebookToken: String,
        deviceId: String,
        onSuccess: () -> Unit,
        onFail: (FacebookLoginUseCase.Failure) -> Unit
    )

    fun clearSession()

    fun setFontSize(i1: Int)

    fun setThemeIndex(i1: Int)

    /**
     * Suspends, and a success carries a Float value.
     */
    suspend fun getMyCoins(): Result<UserGetMyCoinsFailure, Float>

    /**
     * forceRefresh has no default, so each caller must choose it.
     */
    suspend fun getTheOnePoints(forceRefresh: Boolean): Result<UserLevel, Int>

    /**
     * When called with no argument, refreshHourly is true.
     */
    fun getCurrentUserProfileImageUrl(refreshHourly: Boolean = true): String

    fun setNotificationsEnabled(z1: Boolean)

    /**
     * fetchPasswordStrength below forwards to this method, so an implementation only needs to
     * provide this one.
     */
    suspend fun getLibPasswordStrength(): Result<UserGetLibPasswordStrength.Fail, String>

    /** The address (version) of the password-strength script. */
    suspend fun fetchPasswordStrength() = getLibPasswordStrength()

    fun refreshUserInfo(onSuccess: () -> Unit, onFail: (Int, String) -> Unit)

    /**
     * The receiving callback gets the show type, the default type and the list of bundles.
     */
    fun getBundleInformation(onFail: (String) -> Unit, onReceived: (Int?, Int, List<BundleInfo>) -> Unit)

    /**
     * onSuccess receives a Boolean, so a call that completes can still report false.
     */
    fun matchLineToUser(accessToken: String, onFail: (Int, String) -> Unit, onSuccess: (Boolean) -> Unit)

    /**
     * Same callback shape as loadTheOneUserInfo: onSuccess first, then a failure given an Int and
     * a String.
     */
    fun loadUserInfo(
        token: String,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    )

    /**
     * Returns a Boolean synchronously, with no callback or suspension.
     */
    fun isEmailRegistered(email: String): Boolean

    fun loginWithApple(
        appleAccessToken: String,
        appleCode: String,
        encDeviceId: String,
        onFail: (AppleLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    )

    /**
     * Both tokens are nullable here, unlike loginWithApple, which requires them. A success is a
     * Boolean.
     */
    suspend fun matchUserToApple(
        appleAccessToken: String?,
        appleCode: String?
    ): Result<UserMatchUserToApple.Fail, Boolean>

    /**
     * Only token and the two callbacks are required; every sign-in flag defaults to false and the
     * timeout to 15000 milliseconds.
     */
    fun getUserInfo(
        token: String,
        isFacebook: Boolean = false,
        isLine: Boolean = false,
        isApple: Boolean = false,
        isTheOne: Boolean = false,
        extraToken: String? = null,
        extraId: String? = null,
        requestTime: Long? = null,
        timeout: Int = 15000,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    )

    /**
     * Takes the picture as a Uri, and a success is a Boolean.
     */
    suspend fun userEditProfilePicture(uri: Uri): Result<UserEditProfilePicture.Fail, Boolean>

    /**
     * Unlike the Line creation call, onSuccess comes before onFail here.
     */
    fun createUserWithFacebookAndAutoLogin(
        facebookToken: String,
        deviceId: String,
        acceptNewsLetter: Boolean,
        onSuccess: () -> Unit,
        onFail: (FacebookLoginUseCase.Failure) -> Unit
    )

    fun isDownloaded(i1: Int): Boolean

    fun isFirstLaunch(): Boolean

    fun loadTheOneUserInfo(
        token: String,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    )

    fun setReaderTheme(theme: ReaderTheme)

    fun isSeriesSubscribed(i1: Int): Boolean

    /** Asks the server to mail a new password to the user of username. */
    fun requestNewPassword(username: String, onFailed: (RedeemResult.Failure) -> Unit, onSuccess: () -> Unit)

    /** Asks the server to mail the username of the account of email. */
    fun askUsername(email: String, onFailed: (AskUsername.Fail) -> Unit, onSuccess: () -> Unit)

    /**
     * fetchVersionInfo lives on the companion, so it is called as UserApi.fetchVersionInfo()
     * without an instance. It builds a new CheckLatestAppVer on each call and returns the result
     * of its execute.
     */
    companion object {
        /** The newest app version the web service offers. */
        suspend fun fetchVersionInfo() = CheckLatestAppVer().execute()
    }
}
