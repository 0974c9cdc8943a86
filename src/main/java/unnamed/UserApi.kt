package unnamed

import android.net.Uri

import com.belroto.meb.dataaccess.webservice.apple.UserMatchUserToApple
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.model.UserGetMyCoinsFailure
import com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture.UserEditProfilePicture
import com.belroto.meb.dataaccess.webservice.user.model.login.UserGetLibPasswordStrength
import com.belroto.meb.reader.model.ReaderTheme

/**
 * Contract for the signed-in user's account, session, login flows and per-book state; callback
 * methods report through exactly one of their success or failure lambdas.
 */
interface UserApi : BaseApi {
    val userAccountId: Int

    fun isBookPurchased(bookId: Int): Boolean

    fun initialize(autoSync: Boolean)

    /**
     * Returns a typed Result whose left side carries the registration failure and right side the
     * success payload.
     */
    @Suppress("LongParameterList")
    suspend fun registerViaEmail(
        email: String,
        password: String,
        nickName: String,
        firstName: String,
        lastName: String,
        phone: String,
        registerType: RegisterType,
        isReceivePromotion: Boolean,
        birthday: String,
        address: String,
        postCode: String,
        referralCode: String,
        verifyCode: String
    ): Result<RegisterResult.Failure, RegisterResult.Success>

    fun setCurrentUser(user: User)

    /**
     * Exactly one of the two callbacks runs; the failure callback receives a message string.
     */
    fun refreshToken(doWhenSuccess: () -> Unit, doWhenFail: (String) -> Unit)

    fun getPreference(key: String, defaultValue: String): String

    fun loginViaPassword(
        account: String,
        password: String,
        rememberMe: Boolean,
        deviceId: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (LoginResult.Failure) -> Unit
    )

    val isLoggedIn: Boolean

    fun setUnreadCount(count: Int)

    /**
     * On failure the Result carries an Int code instead of a User.
     */
    suspend fun fetchCurrentUser(): Result<Int, User>

    val isEmailVerified: Boolean

    fun isBookRented(bookId: Int): Boolean

    fun isBookFavorite(bookId: Int): Boolean

    fun isSocialAccountLinked(
        token: String,
        doWhenSuccess: (SocialAccountResult.Success) -> Unit,
        doWhenFail: (SocialAccountResult.Failure) -> Unit
    )

    fun setLibraryId(libraryId: Int)

    /**
     * The failure callback receives an Int code and two strings.
     */
    fun linkToExistedAccount(
        userName: String,
        authenticateId: String,
        token: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (Int, String, String) -> Unit
    )

    fun sendVerifyCodeToVerifyEmail(
        email: String,
        doWhenSuccess: (VerifyCodeResult.Success) -> Unit,
        doWhenFail: (VerifyCodeResult.Failure) -> Unit
    )

    suspend fun syncUserData()

    fun changePassword(
        email: String,
        oldPassword: String,
        newPassword: String,
        confirmPassword: String,
        logoutOtherDevices: Boolean,
        doWhenFail: (PasswordResult.Failure) -> Unit,
        doWhenSuccess: () -> Unit
    )

    fun logout()

    fun forgetPassword(
        email: String,
        resetPassword: String,
        doWhenFail: (PasswordResult.Failure) -> Unit,
        doWhenSuccess: () -> Unit
    )

    /**
     * Data defaults to null, so callers may update without passing a payload.
     */
    fun updateTimeStampAndDifference(data: ByteArray? = null)

    /**
     * UseCache defaults to true; refresh controls whether a new fetch is asked for.
     */
    fun getCurrentUser(refresh: Boolean, useCache: Boolean = true): User

    val user: User

    fun saveLoginInfo(info: LoginInfo)

    val userToken: String

    fun setCoinBalance(coins: Int)

    /**
     * Derives a preference key tied to the current user from the plain key.
     */
    fun getUserScopedKey(key: String): String

    /**
     * Birthday, phone and postCode are strings; cityId and regionId in requestVerifyCode may be
     * null.
     */
    @Suppress("LongParameterList")
    suspend fun createUserWithVerify(
        email: String,
        password: String,
        nickName: String,
        realName: String,
        genderId: Int,
        birthday: String,
        phone: String,
        address: String,
        regionId: Int,
        cityId: Int?,
        postCode: String,
        referralCode: String,
        verifyCode: String,
        isReceivePromotion: Boolean
    ): Result<UserCreateUserWithVerify.Fail, Boolean>

    suspend fun requestVerifyCode(
        email: String,
        phone: String,
        countryCode: String,
        regionId: Int?
    ): Result<String, Boolean>

    fun autoLogin(doWhenFinish: () -> Unit)

    fun setRememberAccount(remember: Boolean)

    fun loginViaFacebook(
        token: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (Int, String, String) -> Unit
    )

    fun checkEmailValidationCode(
        email: String,
        verifyCode: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (EmailValidCheck.Failure) -> Unit
    )

    fun clear()

    fun setUserLevel(level: Int)

    fun setPointBalance(points: Int)

    /**
     * Coin balance comes back as a Float on success.
     */
    suspend fun fetchCurrentUserCoins(): Result<UserGetMyCoinsFailure, Float>

    suspend fun fetchNotificationCount(forceRefresh: Boolean): Result<NotificationCountFailure, Int>

    fun getCurrentUserProfileImageUrl(useCache: Boolean = true): String

    fun setReceivePromotion(receive: Boolean)

    suspend fun getLibPasswordStrength(): Result<UserGetLibPasswordStrength.Fail, String>

    fun refreshUserProfile(doWhenSuccess: () -> Unit, doWhenFail: (Int, String) -> Unit)

    /**
     * The failure callback receives two Int values and a list of books.
     */
    fun loadLinkedAccountInfo(doWhenSuccess: (String) -> Unit, doWhenFail: (Int, Int, List<Book2>) -> Unit)

    /**
     * Failure callback comes before the success callback here, unlike most login methods.
     */
    fun checkEmailRegistered(email: String, doWhenFail: (Int, String) -> Unit, doWhenSuccess: (Boolean) -> Unit)

    fun loginViaGoogle(
        token: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (Int, String) -> Unit
    )

    fun isEmailRegistered(email: String): Boolean

    fun loginViaSocialAccount(
        authenticationId: String,
        token: String,
        userName: String,
        doWhenFail: (LoginResult.Failure) -> Unit,
        doWhenSuccess: () -> Unit
    )

    suspend fun matchAppleUser(
        sub: String,
        authorizationCode: String
    ): Result<UserMatchUserToApple.Fail, Boolean>

    /**
     * Only token and the two callbacks are required; every refresh flag defaults to false and the
     * timeout to 15000 milliseconds.
     */
    fun getUserInfo(
        token: String,
        refreshCoins: Boolean = false,
        refreshPoints: Boolean = false,
        refreshProfile: Boolean = false,
        refreshSettings: Boolean = false,
        deviceId: String? = null,
        appVersion: String? = null,
        lastSyncTime: Long? = null,
        timeoutMillis: Int = 15000,
        doWhenSuccess: () -> Unit,
        doWhenFail: (Int, String) -> Unit
    )

    suspend fun editProfilePicture(uri: Uri): Result<UserEditProfilePicture.Fail, Boolean>

    fun verifyEmailRegister(
        email: String,
        verifyCode: String,
        isResend: Boolean,
        doWhenSuccess: () -> Unit,
        doWhenFail: (EmailValidCheck.Failure) -> Unit
    )

    fun isBookDownloaded(bookId: Int): Boolean

    val isAutoSyncEnabled: Boolean

    fun loginViaLine(
        token: String,
        doWhenSuccess: () -> Unit,
        doWhenFail: (Int, String) -> Unit
    )

    fun setReaderTheme(theme: ReaderTheme)

    fun isSeriesFollowed(seriesId: Int): Boolean
}
