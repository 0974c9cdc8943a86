/*
 * Keeps the signed-in user's profile in memory, backed by rows of a local users table, and runs
 * the login, sign-up, social-account, logout and settings flows against the web service APIs.
 * Login paths end in getUserInfo, which saves the server's data through a save helper and
 * saveUserInfo, then rebuilds the profile with loadUserProfile and installs it through
 * setCurrentUser. A change of user id in setCurrentUser clears session state, reloads four
 * per-user id sets from preferences, and notifies the listeners and the event bus. Reader and
 * account settings are written twice: onto the cached UserProfile, and through runDbAsync into the
 * row whose user_name matches. Tokens are stored in enc_token after ASKSecurity encodes them with
 * the cleaned user name, so renaming a row means re-encoding its token.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import androidx.core.net.toFile
import com.belroto.meb.dataaccess.webservice.apple.UserMatchUserToApple
import com.belroto.meb.dataaccess.webservice.bundle.BundleAPI
import com.belroto.meb.dataaccess.webservice.bundle.model.GetBundleInformationData
import com.belroto.meb.dataaccess.webservice.bundle.model.map
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.t1p.T1PAPI
import com.belroto.meb.dataaccess.webservice.user.T1CAPI
import com.belroto.meb.dataaccess.webservice.user.UserCreateUserWithVerify
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.UserGetMyCoinsFailure
import com.belroto.meb.dataaccess.webservice.user.model.editprofilepicture.UserEditProfilePicture
import com.belroto.meb.dataaccess.webservice.user.model.login.AskUsername
import com.belroto.meb.dataaccess.webservice.user.model.login.RequestNewPassword
import com.belroto.meb.dataaccess.webservice.user.model.login.TheOneUserInfoData
import com.belroto.meb.dataaccess.webservice.user.model.login.UserGetLibPasswordStrength
import com.belroto.meb.dataaccess.webservice.user.model.login.UserInfoData
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.reader.model.ReaderTheme
import java.io.IOException
import java.text.ParseException
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserManager : UserApi {

    /**
     * Cached profile. Null means not loaded yet, and getCurrentUser then fills it from the
     * database through loadUserProfile.
     */
    private var currentUser: UserProfile? = null
    /**
     * Set by updateLocationState from LocationTracker.shouldUpdate while online. While offline, a
     * true value makes setLocationSaved push the location, which resets the flag to false.
     */
    private var locationSaved = false
    /**
     * Bundle info by bundle type from the last getBundleInformation reply.
     * onBundleInformationReceived rebuilds it as a whole, and clearSession empties it.
     */
    private val bundleMap = mutableMapOf<Int, BundleInfo>()
    /**
     * Book ids as decimal strings, persisted in ignoredListPrefs under ignored_book_id_list_ plus
     * the user id. isDownloaded reads this set and setPageIndex extends it.
     */
    private val ignoredBookIds = mutableSetOf<String>()
    /**
     * Series ids as decimal strings, persisted in ignoredListPrefs under ignored_series_id_list_
     * plus the user id. isBookmarked reads this set and setReadingMode extends it.
     */
    private val ignoredSeriesIds = mutableSetOf<String>()
    /**
     * Book ids kept in ignoredTagPrefs under ignored_tag_book_id_list_ plus the user id.
     * isChapterLocked reads this set and setThemeIndex extends it.
     */
    private val ignoredTagBookIds = mutableSetOf<String>()
    /**
     * Series ids kept in ignoredTagPrefs under ignored_tag_series_id_list_ plus the user id.
     * isSeriesSubscribed reads this set and setBrightness extends it.
     */
    private val ignoredTagSeriesIds = mutableSetOf<String>()
    /**
     * Last language_mode read from the users table by getPageCount or loadUserProfile. It keeps
     * its old value when no row matches.
     */
    private var languageMode: Int? = 0
    /**
     * One instance shared by every editUserProfile call.
     */
    private val editProfileUseCase = EditProfileUseCase()

    /**
     * Created on first access, then reused by every getTheOnePoints call.
     */
    internal val theOnePointUseCase: GetTheOnePoint by lazy {
        GetTheOnePoint()
    }

    /**
     * setCurrentUser calls onUserLogin here when the user id changes and a token is present.
     * logout calls onUserLoggingOut when NOTIFY_LISTENERS_ON_LOGOUT is set. setCallback adds and
     * removes its one listener in this list as well.
     */
    private val userListeners = mutableListOf<CurrentUserProvider.Listener>()

    /**
     * Resets mybooks_version to 0 in the current user's row. It is skipped when there is no user
     * or the name is null or blank, and the cached profile's version is not touched.
     */
    override fun syncToken() {
        val user = getCurrentUser()
        if (user != null) {
            val userName = user.getUsername()
            if (!(userName == null || userName.isBlank())) {
                runDbAsync {
                    val values = ContentValues()
                    values.put("mybooks_version", 0)
                    update("users", values, "user_name=?", arrayOf(userName))
                }
            }
        }
    }

    /**
     * Returns the current user's language_mode column. It loads the profile silently if none is
     * cached, then reads the column again. With no user or no matching row it returns the last
     * cached languageMode, or 0 if that is null.
     */
    override fun getPageCount(): Int {
        if (currentUser == null) {
            // silent = true keeps loadUserProfile from logging an empty users table as an error.
            loadUserProfile(silent = true)
        }
        val user = currentUser
        if (user != null) {
            runDb(Unit) {
                val cursor = rawQuery("SELECT language_mode FROM users WHERE user_name = ?", arrayOf(user.getUsername()))
                if (cursor.moveToFirst()) {
                    languageMode = cursor.getInt(0)
                }
                cursor.close()
            }
        }
        return languageMode ?: 0
    }

    /**
     * Online, the flag is recomputed by LocationTracker.shouldUpdate for the current name. Offline
     * with the flag set, setLocationSaved sends the location and clears the flag. Offline with the
     * flag clear, nothing happens.
     */
    fun updateLocationState(location: String) {
        if (CommonUtils.isNetworkConnected()) {
            locationSaved = LocationTracker.shouldUpdate(getCurrentUser()?.getUsername(), location)
        } else if (locationSaved) {
            setLocationSaved(location)
        }
    }

    /**
     * Looks up i1's decimal text in ignoredBookIds, the same form setPageIndex adds, so 42 matches
     * the stored string "42".
     */
    override fun isDownloaded(i1: Int): Boolean {
        return ignoredBookIds.contains(i1.toString())
    }

    /**
     * Normalises user names. It trims every character up to and including space, control
     * characters too, from both ends, then lowercases with the default locale: "  Bob\t" becomes
     * "bob". The save helpers, saveUserInfo, login and decodeUserToken all use this form.
     */
    private fun String.cleanText(): String {
        return trim { it <= ' ' }.lowercase(Locale.getDefault())
    }

    /**
     * Stores z1 as migrate_storage_finished, on the cached profile and in the user's row.
     * loadUserProfile reads the column back as true only when it is 1.
     */
    override fun setKeepScreenOn(z1: Boolean) {
        val user = AppContainer.userManager().getCurrentUser()
        if (user != null) {
            user.setMigrateStorageFinished(z1)
            runDbAsync {
                val values = ContentValues()
                values.put("migrate_storage_finished", z1)
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
        }
    }

    /**
     * Runs CreateUserUseCase inside IoScope and returns before it finishes. The outcome arrives
     * through onFail or onSuccess.
     */
    fun createUser(
        username: String,
        password: String,
        onFail: (CreateUserUseCase.Failure) -> Unit,
        onSuccess: (CreateUserUseCase.Success) -> Unit
    ) {
        IoScope.launch {
            CreateUserUseCase().execute(username, password).onFail(onFail).onSuccess(onSuccess)
        }
    }

    /**
     * Returns the cached profile's getLoginName(), loading the profile first if needed, or null
     * when there is no user.
     */
    override fun getUsernameToken(): String? {
        return getCurrentUser()?.getLoginName()
    }

    /**
     * Called only from login's IS_THE_ONE branch when the server returns TheOneUserInfoData with a
     * failure. It creates the account through CreateUserWithTheOne in IoScope so that login can be
     * tried again.
     */
    private fun updateTheOneUser(
        username: String,
        password: String,
        data: TheOneUserInfoData,
        onSuccess: (CreateUserWithTheOne.Success) -> Unit,
        onFail: (CreateUserWithTheOne.Error) -> Unit
    ) {
        IoScope.launch {
            CreateUserWithTheOne().execute(username, password, data).onFail(onFail).onSuccess(onSuccess)
        }
    }

    /**
     * Sends the profile edit with the current token, then, on success, refreshes the cached
     * profile from the server before returning the edit result.
     */
    override suspend fun editUserProfile(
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
    ): Result<EditProfileUseCase.Failure, EditProfileUseCase.Success> {
        // With no token, nothing is sent and MissingToken is returned.
        val token = getAccessToken() ?: return EditProfileUseCase.Failure.MissingToken.asFailure()
        // isMebUser is the inverse of the build constant IS_THE_ONE.
        val isMebUser = !Constants.IS_THE_ONE
        val result = editProfileUseCase.execute(
            token, firstname, isMebUser, lastname, displayName, phone, birthday, email, gender, newsLetter,
            address, subDistrict, district, province, postcode
        )
        // A failed edit returns at once, without a refresh. After a successful edit the method
        // suspends until refreshUserInfo calls back, and returns the edit result whether the
        // refresh worked or failed. Each refresh path must call one callback once, because
        // resuming the continuation twice throws IllegalStateException.
        if (result.failure != null) {
            return result
        }
        // Reload the profile from the server before handing back the edit result
        return suspendCoroutine { cont ->
            refreshUserInfo({ cont.resume(result) }, { _, _ -> cont.resume(result) })
        }
    }

    /**
     * Credentials and local user state are cleared only after the server confirms the logout. A
     * server failure leaves everything in place and passes the message to onFail.
     */
    private fun logoutAndNotify(token: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        UsersAPI.userLogout(token, { message: String -> onFail(message) }) {
            CredentialStore.clearCredentials()
            clearLocalUser()
            onSuccess()
        }
    }

    /**
     * The one place where a change of user triggers session reset, reloading of the id sets,
     * listener calls, settings reload, error-logger tagging and the UserChangedEvent.
     */
    override fun setCurrentUser(user: UserProfile?) {
        // Compares ids, not objects. Reloading the same account installs the new profile quietly,
        // and any id change, including to or from null, runs the block. Two null ids count as the
        // same user.
        val sameUser = currentUser?.getUserId() == user?.getUserId()
        // Assigned before the block because clearSession and both loaders read getCurrentUser.
        // With a null user those calls find currentUser null and go back through loadUserProfile.
        currentUser = user
        if (!sameUser) {
            // A null user or a null name counts as a guest. Otherwise the flag follows the fixed
            // name prefix that loginAsGuest builds.
            GlobalVariables.isGuestUser = user?.getUsername()?.startsWith("mebuser-") ?: true
            clearSession()
            loadIgnoredBooks()
            loadIgnoredTags()
            // Listeners get onUserLogin only when the new user already carries a non-blank token.
            if (hasToken()) {
                for (listener in userListeners) {
                    listener.onUserLogin()
                }
            }
            SettingManager.getInstance().reload()
            // The error logger receives "-" in place of a missing name or id.
            val userName = user?.getUsername() ?: "-"
            val userId = user?.getUserId() ?: "-"
            ErrorLogger.setUser(userName, userId)
            EventBus.post(UserChangedEvent(user))
        }
    }

    /**
     * Returns the clock offset in seconds, encoded with CommonUtils.toByteArray, which
     * updateTimeStampAndDifference stores. The result is 0 with no previous timestamp or one that
     * does not parse. During a sync it is the timestamp minus now. Outside a sync it is an
     * enlarged offset when now is earlier than the saved timestamp, and timeDiff unchanged
     * otherwise.
     */
    fun computeTimeDiff(timeStamp: ByteArray?, timeDiff: ByteArray, isOnSync: Boolean): ByteArray {
        if (timeStamp == null) {
            return CommonUtils.toByteArray(0L)
        }
        val lastTimeStampStr = String(timeStamp, Charsets.UTF_8)
        val date = try {
            DateFormats.timestampFormat().parse(lastTimeStampStr)
        } catch (e1: ParseException) {
            e1.printStackTrace()
            null
        }
        if (date != null) {
            // now is earlier than the saved timestamp and this is not a sync, so secondsSince
            // comes out negative or zero.
            if (DateTimeUtils.now().before(date) && !isOnSync) {
                val extraTimeDiff = secondsSince(lastTimeStampStr)
                GlobalVariables.logI("update_sd", "extra diff: $extraTimeDiff")
                // With timeDiff 10 and a timestamp 100 seconds ahead of now, extraTimeDiff is -100
                // and the result is 10 - (-100) = 110. A gap under one second truncates to 0,
                // takes the else branch, and returns 0.
                return if (extraTimeDiff < 0L) {
                    GlobalVariables.logW(
                        "update_sd",
                        "new time diff (!isOnSync): ${CommonUtils.toLong(timeDiff) + extraTimeDiff}"
                    )
                    CommonUtils.toByteArray(CommonUtils.toLong(timeDiff) - extraTimeDiff)
                } else {
                    CommonUtils.toByteArray(0L)
                }
            }
            // In a sync, timeDiff is ignored. A timestamp 30 seconds ahead makes secondsSince -30,
            // so 30 is returned.
            if (isOnSync) {
                GlobalVariables.logD("update_sd", "onSync: ${-secondsSince(lastTimeStampStr)}")
                return CommonUtils.toByteArray(-secondsSince(lastTimeStampStr))
            }
            // A timestamp at or before now outside a sync keeps the previous offset.
            return timeDiff
        }
        return CommonUtils.toByteArray(0L)
    }

    /**
     * Fails at once with "Token not found" when no token is cached. Otherwise it hands over to
     * logoutAndNotify, with or without telling listeners first.
     */
    override fun logout(onSuccess: () -> Unit, onFail: (String) -> Unit) {
        val token = getAccessToken()
        if (token == null) {
            onFail("Token not found")
            return
        }
        // With the flag set, listeners get onUserLoggingOut on the UI scope before the server call
        // starts, so they run even if the logout then fails.
        if (Constants.NOTIFY_LISTENERS_ON_LOGOUT) {
            UiScope.launch {
                for (listener in userListeners) {
                    listener.onUserLoggingOut()
                }
                logoutAndNotify(token, onSuccess, onFail)
            }
        } else {
            logoutAndNotify(token, onSuccess, onFail)
        }
    }

    /**
     * The name is cleaned first, because tokens are encoded with the cleaned name.
     */
    override fun decodeUserToken(encToken: String, username: String): String {
        return ASKSecurity.decodeUserToken(encToken, username.cleanText())
    }

    /**
     * Whole seconds from the parsed timestamp to now, truncated toward zero. A timestamp 90,500 ms
     * in the past gives 90, and one 90,500 ms in the future gives -90. It uses the same
     * DateFormats.timestampFormat as computeTimeDiff, so both read the same stored text.
     */
    fun secondsSince(s1: String): Long {
        val date = try {
            DateFormats.timestampFormat().parse(s1)
        } catch (e1: ParseException) {
            e1.printStackTrace()
            null
        }
        val startingDay: Calendar = Calendar.getInstance()
        startingDay.time = date
        val today: Calendar = Calendar.getInstance()
        val d1 = (today.timeInMillis - startingDay.timeInMillis).toDouble()
        return (d1 / 1000.0).toLong()
    }

    /**
     * Creates the account through AppleLoginUseCase in IoScope, then logs in with the returned
     * token through getUserInfo(isApple = true, timeout = 60000). A getUserInfo error loses its
     * code and becomes LoginFailed carrying the description.
     */
    override fun createUserWithAppleAndAutoLogin(
        appleUserId: String,
        appleUserEmail: String,
        isPrivateEmail: Boolean,
        encDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (AppleLoginUseCase.Failure) -> Unit
    ) {
        IoScope.launch {
            AppleLoginUseCase().createUser(
                appleUserId, appleUserEmail, isPrivateEmail, encDeviceId, Build.MODEL,
                getCurrentUser()?.getDeviceToken().orDefault()
            ).onFail(onFail).onSuccess { success ->
                getUserInfo(success.token, isApple = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(AppleLoginUseCase.Failure.LoginFailed(description)) })
            }
        }
    }

    /**
     * Empties both the book and series sets first, so with no user they stay empty. Otherwise it
     * refills them from ignoredListPrefs keys built from the user id: id 123 reads
     * ignored_book_id_list_123 and ignored_series_id_list_123.
     */
    fun loadIgnoredBooks() {
        ignoredBookIds.clear()
        ignoredSeriesIds.clear()
        val user = getCurrentUser()
        if (user != null) {
            val stringSet = AppContainer.ignoredListPrefs()
                .getStringSet("ignored_book_id_list_${user.getUserId()}", mutableSetOf())
            if (stringSet != null) {
                ignoredBookIds.addAll(stringSet)
            }
            val stringSet1 = AppContainer.ignoredListPrefs()
                .getStringSet("ignored_series_id_list_${user.getUserId()}", mutableSetOf())
            if (stringSet1 != null) {
                ignoredSeriesIds.addAll(stringSet1)
            }
        }
    }

    /**
     * True when a users row exists for the cached name, even if its enc_token is blank. If runDb
     * falls back to its default of 0, the answer is false.
     */
    override fun isLoggedIn(): Boolean {
        val userName = getCurrentUser()?.getUsername() ?: ""
        return runDb(0) {
            val cursor = rawQuery("SELECT COUNT(*) FROM users WHERE user_name = ?", arrayOf(userName))
            val count = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            cursor.close()
            count
        } != 0
    }

    /**
     * Same pattern as loadIgnoredBooks, for the two tag sets stored in ignoredTagPrefs.
     */
    fun loadIgnoredTags() {
        ignoredTagBookIds.clear()
        ignoredTagSeriesIds.clear()
        val user = getCurrentUser()
        if (user != null) {
            val stringSet = AppContainer.ignoredTagPrefs()
                .getStringSet("ignored_tag_book_id_list_${user.getUserId()}", mutableSetOf())
            if (stringSet != null) {
                ignoredTagBookIds.addAll(stringSet)
            }
            val stringSet1 = AppContainer.ignoredTagPrefs()
                .getStringSet("ignored_tag_series_id_list_${user.getUserId()}", mutableSetOf())
            if (stringSet1 != null) {
                ignoredTagSeriesIds.addAll(stringSet1)
            }
        }
    }

    /** The signed-in user's name (mybooks.user_name), or null. */
    fun getUserName(): String? = getCurrentUser()?.getUsername()

    /** A screen's own listener of the user's changes: the readers set none (null), so there is none to drop. */
    fun setListener(listener: CurrentUserProvider.Listener?) = Unit

    /**
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    override fun addListener(listener: CurrentUserProvider.Listener) {
        userListeners.add(listener)
    }

    /**
     * Builds a UserProfile from the first users row whose enc_token is non-empty, then installs it
     * with setCurrentUser. It does nothing while a profile is cached unless reload is true. With
     * no usable row it still installs an empty profile whose username is "", so later
     * getCurrentUser calls do not load again. silent only suppresses the empty-table log.
     */
    fun loadUserProfile(reload: Boolean = false, silent: Boolean = false) {
        if (currentUser == null || reload) {
            val context = GlobalVariables.getContext()
            val user = UserProfile()
            GlobalVariables.setContext(context)
            runDb(null) {
                var cursor: Cursor? = null
                var encToken: String? = null
                try {
                    cursor = rawQuery("SELECT * FROM users", null)
                    val cur = cursor
                    if (cur != null && cur.moveToFirst()) {
                        val count = cur.count
                        // Only one profile is read. Rows with a blank token are skipped with
                        // moveToNext, and the first row that has a token ends the loop with break.
                        for (i in 0 until count) {
                            encToken = cur.getString(cur.getColumnIndex("enc_token"))
                            if (encToken.isNullOrEmpty()) {
                                cur.moveToNext()
                                continue
                            }
                            val encUserIdStr = cur.getString(cur.getColumnIndex("enc_user_id"))
                            // A token row without enc_user_id blanks enc_token in the row named
                            // after the already cached user, if there is one. It then drops
                            // encToken so nothing is decoded below. The re-query assigns cursor
                            // again, and that new cursor is the one the finally block closes.
                            if (encUserIdStr == null) {
                                cur.close()
                                val loaded = currentUser
                                if (loaded != null) {
                                    execSQL(
                                        "UPDATE users SET enc_token = \"\" WHERE user_name = ?;",
                                        arrayOf<Any?>(loaded.getUsername())
                                    )
                                }
                                encToken = null
                                cursor = rawQuery("SELECT * FROM users", null)
                                break
                            }
                            // The decoder follows USE_CUSTOM_BASE64, matching the encoder that
                            // saveUserInfo picks. A custom decode error leaves an empty user id.
                            val userIdBytes = if (Constants.USE_CUSTOM_BASE64) {
                                try {
                                    Base64.decode(encUserIdStr, 0)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    ByteArray(0)
                                }
                            } else {
                                android.util.Base64.decode(encUserIdStr, android.util.Base64.DEFAULT)
                            }
                            user.setUserId(String(userIdBytes, Charsets.UTF_8))
                            user.setUsername(cur.getString(cur.getColumnIndex("user_name")))
                            user.setFirstname(cur.getString(cur.getColumnIndex("firstname")))
                            user.setLastname(cur.getString(cur.getColumnIndex("lastname")))
                            user.setDisplayName(cur.getString(cur.getColumnIndex("display_name")))
                            user.setPhone(cur.getString(cur.getColumnIndex("phone")))
                            user.setGender(cur.getInt(cur.getColumnIndex("gender")))
                            user.setBirthday(cur.getString(cur.getColumnIndex("birthday")))
                            user.setMybooksVersion(cur.getInt(cur.getColumnIndex("mybooks_version")))
                            user.setEmail(cur.getString(cur.getColumnIndex("email")))
                            user.setNewsLetter(cur.getInt(cur.getColumnIndex("news_letter")))
                            user.setUserType(cur.getInt(cur.getColumnIndex("userType")))
                            val useRightHand = cur.getInt(cur.getColumnIndex("useRightHand"))
                            // Out-of-range stored values fall back. useRightHand other than 0 or 1
                            // becomes 1, and doublePageMode and orientLock become 0. orientation
                            // outside 0..2 becomes 0, so 5 gives 0 while 2 stays 2. A negative
                            // epubAlignment becomes 0.
                            user.setUseRightHand(if (useRightHand != 0 && useRightHand != 1) 1 else useRightHand)
                            val doublePageMode = cur.getInt(cur.getColumnIndex("doublePageMode"))
                            user.setDoublePageMode(if (doublePageMode != 0 && doublePageMode != 1) 0 else doublePageMode)
                            val orientLock = cur.getInt(cur.getColumnIndex("orientLock"))
                            user.setOrientLock(if (orientLock != 0 && orientLock != 1) 0 else orientLock)
                            val orientation = cur.getInt(cur.getColumnIndex("orientation"))
                            user.setOrientation(if (orientation < 0 || orientation > 2) 0 else orientation)
                            val epubAlignment = cur.getInt(cur.getColumnIndex("epubAlignment"))
                            user.setEpubAlignment(if (epubAlignment < 0) 0 else epubAlignment)
                            val colorMode: String? = cur.getString(cur.getColumnIndex("colorMode"))
                            // Whatever text is stored is replaced by the strValue of the theme
                            // that ReaderTheme.fromStringValue returns for it.
                            user.setColorMode(ReaderTheme.fromStringValue(colorMode).strValue)
                            user.setFontFamily(cur.getString(cur.getColumnIndex("fontFamily")))
                            user.setFontSize(cur.getInt(cur.getColumnIndex("fontSize")))
                            // These flags keep 1 as 1 and turn every other stored value into 0.
                            user.setRateAppShown(if (cur.getInt(cur.getColumnIndex("rate_app_shown")) == 1) 1 else 0)
                            user.setBundleType(cur.getInt(cur.getColumnIndex("bundleType")))
                            user.setShowAsList(cur.getInt(cur.getColumnIndex("show_as_list")) == 1)
                            user.setMobileNetworkIgnored(
                                if (cur.getInt(cur.getColumnIndex("mobile_network_ignored")) == 1) 1 else 0
                            )
                            user.setAutocropEnable(if (cur.getInt(cur.getColumnIndex("autocrop_enable")) == 1) 1 else 0)
                            user.setLockYEnable(if (cur.getInt(cur.getColumnIndex("lock_y_enable")) == 1) 1 else 0)
                            user.setDeviceToken(cur.getString(cur.getColumnIndex("device_token")))
                            user.setFacebookMatched(cur.getInt(cur.getColumnIndex("isFacebookMatched")) == 1)
                            user.setAllowFacebookShow(cur.getInt(cur.getColumnIndex("allowFacebookShow")) == 1)
                            user.setAllowFacebookToPost(cur.getInt(cur.getColumnIndex("isAllowFacebookToPost")) == 1)
                            user.setLineMatch(cur.getInt(cur.getColumnIndex("is_line_match")) == 1)
                            user.setAppleMatch(cur.getInt(cur.getColumnIndex("is_apple_match")) == 1)
                            user.setMebCoinStatus(cur.getInt(cur.getColumnIndex("meb_coin_status")))
                            user.setHasMebCoinTransaction(cur.getInt(cur.getColumnIndex("has_meb_coin_transaction")) == 1)
                            user.setPublicIpAddress(cur.getString(cur.getColumnIndex("public_ip_address")))
                            user.setPublicIpCaptureDatetime(cur.getString(cur.getColumnIndex("public_ip_capture_datetime")))
                            user.setNotificationPath(cur.getString(cur.getColumnIndex("notification_path")))
                            user.setEncNotificationPrivateKey(cur.getString(cur.getColumnIndex("enc_notification_private_key")))
                            user.setMigrateStorageFinished(cur.getInt(cur.getColumnIndex("migrate_storage_finished")) == 1)
                            // Partner columns are read only when APP_PARTNER is "ONE". A null
                            // is_match_the1 counts as not matched, and a null refresh timestamp
                            // counts as 0.
                            if ("ONE" == Constants.APP_PARTNER) {
                                user.setTheOneEmail(cur.getString(cur.getColumnIndex("the_one_email")))
                                user.setTheOneCustomerMobileId(cur.getString(cur.getColumnIndex("the_one_customer_mobile_id")))
                                val isMatchTheOne = cur.getIntOrNull("is_match_the1")
                                user.setMatchTheOne((isMatchTheOne ?: 0) == 1)
                                val refreshTimestamp = cur.getLongOrNull("refresh_the1_access_token_timestamp")
                                user.setRefreshTheOneAccessTokenTimestamp(refreshTimestamp ?: 0L)
                            }
                            // For library builds the time data is reset first. time_stamp and
                            // time_diff are then decrypted with keys from SecretKeys.forColumn for
                            // this user name and column, the same keys
                            // updateTimeStampAndDifference encrypts with. If decryption throws,
                            // the variable still holds the raw column bytes, and those are what
                            // setTimeStampAndDiff receives.
                            if (Constants.APP_TYPE.contains("library") || Constants.IS_LIBRARY) {
                                GlobalVariables.logE("nullf.", "load user profile")
                                user.resetTimeData()
                                var timeStamp: ByteArray? = cur.getBlob(cur.getColumnIndex("time_stamp"))
                                var timeDiff: ByteArray? = cur.getBlob(cur.getColumnIndex("time_diff"))
                                if (timeStamp != null) {
                                    try {
                                        timeStamp = CryptoUtils.decrypt(
                                            SecretKeys.forColumn(user.getUsername(), "time_stamp"), timeStamp
                                        )
                                    } catch (e: Exception) {
                                        GlobalVariables.logE("update_sd", "error: $e")
                                        e.printStackTrace()
                                    }
                                }
                                if (timeDiff != null) {
                                    try {
                                        timeDiff = CryptoUtils.decrypt(
                                            SecretKeys.forColumn(user.getUsername(), "time_diff"), timeDiff
                                        )
                                    } catch (e: Exception) {
                                        GlobalVariables.logE("update_sd", "error: $e")
                                        e.printStackTrace()
                                    }
                                }
                                user.setTimeStampAndDiff(timeStamp, timeDiff)
                            }
                            // languageMode and the analytics permission come from the same row.
                            // The permission is true only for 1.
                            languageMode = cur.getInt(cur.getColumnIndex("language_mode"))
                            val analyticsManager = AppAnalyticsManager.getInstance()
                            analyticsManager.setAllowGoogleAnalytics(
                                cur.getInt(cur.getColumnIndex("allow_google_analytics")) == 1
                            )
                            break
                        }
                    } else if (!silent) {
                        // Logged only when silent is false and the query returned no rows.
                        ErrorLogger.log("UserManager loadUserProfile no result form query users", Throwable())
                    }
                } catch (e: Exception) {
                    ErrorLogger.log("UserManager loadUserProfile exception", e)
                } finally {
                    // Closes whichever cursor is current, including the re-query from the
                    // missing-id case.
                    cursor?.close()
                }
                // The token is decoded after the cursor is closed. A successful decode goes onto
                // the profile. A null result blanks that row's enc_token, so the next load skips
                // the row.
                val foundToken = encToken
                if (foundToken != null && foundToken.isNotEmpty()) {
                    GlobalVariables.setDeviceId(GlobalVariables.getDeviceId(context))
                    val token = ASKSecurity.decodeUserToken(foundToken, user.getUsername())
                    if (token != null) {
                        user.setToken(token)
                    } else {
                        execSQL(
                            "UPDATE users SET enc_token = \"\" WHERE user_name = ?;",
                            arrayOf<Any?>(user.getUsername())
                        )
                    }
                    // A null name is set to "" before the profile is installed. The second
                    // setCurrentUser at the end of the method then sees the same id and does
                    // nothing more.
                    if (user.getUsername() == null) {
                        user.setUsername("")
                    }
                    setCurrentUser(user)
                }
            }
            // Runs even when no token was found, installing the empty profile.
            if (user.getUsername() == null) {
                user.setUsername("")
            }
            setCurrentUser(user)
        }
    }

    /**
     * Adds i1 to ignoredSeriesIds and writes the whole set to ignoredListPrefs with apply().
     * Without a user the id stays in memory only, until clearSession or the next load empties the
     * set.
     */
    override fun setReadingMode(i1: Int) {
        ignoredSeriesIds.add(i1.toString())
        val user = getCurrentUser()
        if (user != null) {
            AppContainer.ignoredListPrefs().edit()
                .putStringSet("ignored_series_id_list_${user.getUserId()}", ignoredSeriesIds)
                .apply()
        }
    }

    /**
     * Suspends until refreshUserInfo answers. Success yields the cached profile, or failure -3 if
     * none is cached. Failure yields only the code.
     */
    override suspend fun refreshUser(): Result<Int, UserProfile> {
        return suspendCoroutine { cont ->
            refreshUserInfo(
                { cont.resume(currentUser?.asSuccess() ?: (-3).asFailure()) },
                { code, _ -> cont.resume(code.asFailure()) }
            )
        }
    }

    /**
     * Stores the new token after a server login, then fetches the account details that fill the
     * rest of the row.
     */
    private fun finishLogin(
        userName: String,
        token: String,
        theOneMobileId: String?,
        isTheOneLogin: Boolean,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    ) {
        val user = getCurrentUser()
        // On the IS_THE_ONE login path only the cached profile's token and mobile id change. No
        // row is written here, and the user name stays as it was.
        if (isTheOneLogin) {
            if (user != null) {
                user.setToken(token)
                user.setTheOneCustomerMobileId(theOneMobileId)
            }
        } else {
            if (user != null) {
                user.setUsername(userName)
                user.setToken(token)
                if (Constants.IS_THE_ONE) {
                    user.setTheOneCustomerMobileId(theOneMobileId)
                }
            }
            // Other logins store the token encoded with the user name and upsert the row. update
            // runs first, and insert follows when update reports 0 rows, as on a first login on
            // this device.
            val encToken = ASKSecurity.encodeUserToken(token, userName)
            runDb(Unit) {
                val values = ContentValues()
                values.put("user_name", userName)
                values.put("enc_token", encToken)
                if (update("users", values, "user_name=?", arrayOf(userName)) == 0) {
                    insert("users", null, values)
                }
            }
            GlobalVariables.log("userLoginStart INSERT users")
        }
        // The choice depends on the build constant IS_THE_ONE, not on isTheOneLogin.
        if (Constants.IS_THE_ONE) {
            loadTheOneUserInfo(token, onSuccess, onFail)
        } else {
            loadUserInfo(token, onSuccess, onFail)
        }
    }

    /**
     * False for null, empty or whitespace-only tokens. It may load the profile through
     * getCurrentUser.
     */
    override fun hasToken(): Boolean {
        val token = getCurrentUser()?.getToken()
        return !(token == null || token.isBlank())
    }

    /**
     * Replaces the bundle state from a server reply, mirrors it into GlobalVariables, and reports
     * the show type, the default type and all bundles to onReceived.
     */
    fun onBundleInformationReceived(
        data: GetBundleInformationData,
        onReceived: (Int?, Int, List<BundleInfo>) -> Unit
    ) {
        val now = DateTimeUtils.now()
        val bundleTypeList = data.bundle_type_list
        // The map is cleared and rebuilt, so types missing from the new reply disappear. Duplicate
        // bundle_type entries keep the last one.
        bundleMap.clear()
        if (bundleTypeList != null) {
            for (bundleTypeData in bundleTypeList) {
                // Every entry is mapped with the server's datetime and the one local now captured
                // at the start.
                bundleMap[bundleTypeData.bundle_type] = bundleTypeData.map(data.server_datetime, now)
            }
        }
        // userStoreBundleList is created on first use or emptied, then refilled with only the
        // non-expired bundles.
        val storeBundleList = GlobalVariables.userStoreBundleList
        if (storeBundleList == null) {
            GlobalVariables.userStoreBundleList = TreeMap()
        } else {
            storeBundleList.clear()
        }
        for (bundle in bundleMap.values) {
            if (!bundle.isExpired()) {
                GlobalVariables.userStoreBundleList[bundle.bundleType] = bundle
            }
            // Entries already in storeBundleList get status and dates copied in place, expired or
            // not. Types not already there are not added.
            val bundleList = GlobalVariables.storeBundleList
            if (bundleList != null && bundleList.containsKey(bundle.bundleType)) {
                val existing = GlobalVariables.storeBundleList[bundle.bundleType]
                if (existing != null) {
                    existing.status = bundle.status
                    existing.startDate = bundle.startDate
                    existing.endDate = bundle.endDate
                }
            }
        }
        GlobalVariables.bundleShowType = data.bundle_show_type
        // A missing default type is stored and reported as -1.
        GlobalVariables.bundleTypeDefault = data.bundle_type_default ?: -1
        onReceived(data.bundle_show_type, data.bundle_type_default ?: -1, bundleMap.values.toList())
    }

    /**
     * Looks up i1's decimal text in ignoredSeriesIds, the set that setReadingMode extends.
     */
    override fun isBookmarked(i1: Int): Boolean {
        return ignoredSeriesIds.contains(i1.toString())
    }

    /**
     * Renames the cached profile, encodes the token under the new name, and upserts the row with
     * is_apple_match = 1 through runDbAsync. getUserInfo then calls saveUserInfo for the remaining
     * columns.
     */
    private fun saveAppleUser(userName: String, token: String) {
        getCurrentUser()?.setUsername(userName)
        val encToken = ASKSecurity.encodeUserToken(token, userName)
        runDbAsync {
            val values = ContentValues()
            values.put("user_name", userName)
            values.put("enc_token", encToken)
            values.put("is_apple_match", 1)
            if (update("users", values, "user_name=?", arrayOf(userName)) == 0) {
                insert("users", null, values)
            }
        }
    }

    /**
     * Looks up i1's decimal text in ignoredTagSeriesIds, the set that setBrightness extends.
     */
    override fun isSeriesSubscribed(i1: Int): Boolean {
        return ignoredTagSeriesIds.contains(i1.toString())
    }

    /**
     * Same upsert as saveAppleUser, marking isFacebookMatched = 1.
     */
    private fun saveFacebookUser(userName: String, token: String) {
        getCurrentUser()?.setUsername(userName)
        val encToken = ASKSecurity.encodeUserToken(token, userName)
        runDbAsync {
            val values = ContentValues()
            values.put("user_name", userName)
            values.put("enc_token", encToken)
            values.put("isFacebookMatched", 1)
            if (update("users", values, "user_name=?", arrayOf(userName)) == 0) {
                insert("users", null, values)
            }
        }
    }

    /**
     * Runs VerifyUsernameUseCase inside IoScope and returns before it finishes.
     */
    override fun verifyUsername(
        username: String,
        onFail: (VerifyUsernameUseCase.Failure) -> Unit,
        onSuccess: (VerifyUsernameUseCase.Success) -> Unit
    ) {
        IoScope.launch {
            VerifyUsernameUseCase().execute(username).onFail(onFail).onSuccess(onSuccess)
        }
    }

    /**
     * Same upsert as saveAppleUser, marking is_line_match = 1.
     */
    private fun saveLineUser(userName: String, token: String) {
        getCurrentUser()?.setUsername(userName)
        val encToken = ASKSecurity.encodeUserToken(token, userName)
        runDbAsync {
            val values = ContentValues()
            values.put("user_name", userName)
            values.put("enc_token", encToken)
            values.put("is_line_match", 1)
            if (update("users", values, "user_name=?", arrayOf(userName)) == 0) {
                insert("users", null, values)
            }
        }
    }

    /**
     * Gives the same result as hasToken.
     */
    override fun isFirstLaunch(): Boolean = hasToken()

    /**
     * Unlike the other save helpers it takes no token. The cached profile's current token is
     * re-encoded under the cleaned name and stored with the_one_email, also on the cached profile.
     */
    private fun saveTheOneUser(userName: String, theOneEmail: String) {
        val cleanName = userName.cleanText()
        val user = getCurrentUser()
        user?.setUsername(cleanName)
        user?.setTheOneEmail(theOneEmail)
        val encToken = ASKSecurity.encodeUserToken(user?.getToken(), cleanName)
        runDbAsync {
            val values = ContentValues()
            values.put("user_name", cleanName)
            values.put("enc_token", encToken)
            values.put("the_one_email", theOneEmail)
            if (update("users", values, "user_name=?", arrayOf(cleanName)) == 0) {
                insert("users", null, values)
            }
        }
    }

    /**
     * Adds i1 to ignoredBookIds and writes the whole set to ignoredListPrefs. Without a user the
     * change stays in memory only.
     */
    override fun setPageIndex(i1: Int) {
        ignoredBookIds.add(i1.toString())
        val user = getCurrentUser()
        if (user != null) {
            AppContainer.ignoredListPrefs().edit()
                .putStringSet("ignored_book_id_list_${user.getUserId()}", ignoredBookIds)
                .apply()
        }
    }

    /**
     * Writes the server's account data into the users row for the cleaned name, making sure that
     * row exists and carries the new token.
     */
    fun saveUserInfo(token: String, data: UserInfoData) {
        val user = getCurrentUser()
        runDb(null) {
            // Rows are keyed by the cleaned server user name, or by "unknown" when the server
            // sends none.
            val userName = data.username?.cleanText() ?: "unknown"
            val userId = data.user_id
            // enc_user_id is the UTF-8 user id in Base64, with the encoder chosen by
            // USE_CUSTOM_BASE64 to match loadUserProfile's decoder. A missing id or a custom
            // encoding error stores "".
            val encUserId = if (userId != null) {
                if (!Constants.USE_CUSTOM_BASE64) {
                    android.util.Base64.encodeToString(userId.toByteArray(Charsets.UTF_8), android.util.Base64.DEFAULT)
                } else {
                    try {
                        Base64.encodeToString(userId.toByteArray(Charsets.UTF_8))
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                        ""
                    }
                }
            } else {
                ""
            }
            // oldEncToken is the cached token encoded under the new name, so the delete below
            // removes rows whose enc_token was written for that token and name.
            val oldEncToken = if (user != null) ASKSecurity.encodeUserToken(user.getToken(), userName) else null
            user?.setUsername(userName)
            val encToken = ASKSecurity.encodeUserToken(token, userName)
            // If no row has this name with the new token, rows with the previous token are
            // deleted. A row with name, token and the current language mode is then inserted when
            // none has this name. A row that has the name but another token is kept, and the
            // update below overwrites its token.
            val cursor = rawQuery(
                "SELECT * FROM users WHERE user_name = ? AND enc_token = ?",
                arrayOf(userName, encToken)
            )
            if (!cursor.moveToFirst()) {
                cursor.close()
                execSQL("DELETE FROM users WHERE enc_token = ?;", arrayOf<Any?>(oldEncToken))
                val cursor1 = rawQuery("SELECT * FROM users WHERE user_name = ?", arrayOf(userName))
                if (!cursor1.moveToFirst()) {
                    execSQL(
                        "INSERT INTO users (user_name,enc_token,language_mode) VALUES (?,?,?)",
                        arrayOf<Any?>(userName, encToken, GlobalVariables.getLanguageMode().toString())
                    )
                }
                cursor1.close()
            }
            val values = ContentValues()
            values.put("enc_user_id", encUserId)
            values.put("firstname", data.user_firstname ?: "firstname")
            values.put("lastname", data.user_lastname ?: "lastname")
            values.put("display_name", data.display_name ?: "unknown")
            // Gender text "2" becomes 2. Null or anything that is not an integer becomes
            // Gender.UNDEFINE.type.
            values.put("gender", data.user_gender?.toIntOrNull() ?: Gender.UNDEFINE.type)
            values.put("phone", data.phone ?: "")
            values.put("birthday", data.user_birthday ?: "")
            values.put("email", data.email ?: "")
            values.put("news_letter", data.news_letter)
            // The flags are derived here: facebook_id must equal "yes", and the Line and Apple
            // fields must equal 1. loadUserProfile reads these columns as matched only when they
            // hold 1.
            values.put("isFacebookMatched", data.facebook_id == "yes")
            values.put("is_line_match", data.is_line_match == 1)
            values.put("is_apple_match", data.is_match_apple == 1)
            values.put("language_mode", GlobalVariables.getLanguageMode())
            values.put("enc_token", encToken)
            values.put("userType", data.user_type ?: "1")
            values.put("meb_coin_status", data.is_activate_coin_account)
            // the_one_email and the mobile id are written only when present, so a reply without
            // them leaves the earlier values.
            values.put("is_match_the1", data.is_match_the1 ?: 0)
            val theOneEmail = data.t1c_email
            if (theOneEmail != null) {
                values.put("the_one_email", theOneEmail)
            }
            val theOneMobileId = user?.getTheOneCustomerMobileId()
            if (theOneMobileId != null) {
                values.put("the_one_customer_mobile_id", theOneMobileId)
            }
            // Updates every row with this name. The affected-row count is only logged.
            val update = update("users", values, "user_name=?", arrayOf(userName))
            GlobalVariables.logD(javaClass.name, "rowAffected = $update")
        }
    }

    /**
     * Chooses one of three server login calls by build constants, then hands the token to
     * finishLogin. Errors reach onFail as code, description and an optional extra text.
     */
    override fun login(
        username: String,
        password: String,
        encodedDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (Int, String, String?) -> Unit
    ) {
        val deviceName = Build.MODEL
        // The name is cleaned before every server call and before finishLogin, so stored rows and
        // token encoding use the cleaned form.
        val userName = username.cleanText()
        // Branch order matters. A NIP client with a non-guest name uses the remote login with the
        // plain password. IS_THE_ONE builds then use the combined login. Everything else sends
        // GlobalVariables.md5 of the password.
        if ("NIP" == Constants.APP_CLIENT && !userName.startsWith("mebuser-")) {
            val appVersion = AppInfo.getVersionName()
            UsersAPI.userRemoteLoginStart(
                userName, password, encodedDeviceId, deviceName, appVersion,
                { code: Int, description: String -> onFail(code, description, null) }
            ) { token: String, _: Boolean ->
                finishLogin(userName, token, null, false, onSuccess) { code, desc ->
                    onFail(code, desc, null)
                }
            }
        } else if (Constants.IS_THE_ONE) {
            val appVersion = AppInfo.getVersionName()
            T1CAPI.userLoginStartMebAndT1C(
                userName, password, encodedDeviceId, appVersion,
                { code: Int, description: String, theOneUserInfo: TheOneUserInfoData? ->
                    if (theOneUserInfo != null) {
                        // After updateTheOneUser succeeds, login calls itself again with the same
                        // arguments. A failed creation reports the original code and description.
                        updateTheOneUser(userName, password, theOneUserInfo,
                            { login(userName, password, encodedDeviceId, onSuccess, onFail) },
                            { onFail(code, description, null) })
                    } else {
                        onFail(code, description, null)
                    }
                }
            ) { token: String, theOneMobileId: String? ->
                finishLogin(userName, token, theOneMobileId, true, onSuccess) { code, desc ->
                    onFail(code, desc, null)
                }
            }
        } else {
            val hashedPassword = GlobalVariables.md5(password)
            val appVersion = AppInfo.getVersionName()
            // The server's extra text reaches onFail both for a direct failure and for a later
            // failure inside finishLogin.
            UsersAPI.userLoginStartWithHashPassword(
                userName, hashedPassword, encodedDeviceId, deviceName, appVersion,
                { code: Int, description: String, extra: String? -> onFail(code, description, extra) }
            ) { token: String, _: Boolean, extra: String? ->
                finishLogin(userName, token, null, false, onSuccess) { code, desc ->
                    onFail(code, desc, extra)
                }
            }
        }
    }

    /**
     * Clears the flag and sends the location through LocationTracker.update. Without a user
     * nothing changes, the flag included.
     */
    fun setLocationSaved(location: String) {
        val user = getCurrentUser()
        if (user != null) {
            locationSaved = false
            LocationTracker.update(user.getUsername(), location)
        }
    }

    /**
     * Runs VerifyEmailUseCase inside IoScope and returns before it finishes.
     */
    override fun verifyEmail(
        email: String,
        onFail: (VerifyEmailUseCase.Failure) -> Unit,
        onSuccess: (VerifyEmailUseCase.Success) -> Unit
    ) {
        IoScope.launch {
            VerifyEmailUseCase().execute(email).onFail(onFail).onSuccess(onSuccess)
        }
    }

    /**
     * Hands this manager and T1PAPI to TheOnePointSyncUseCase and suspends until it ends.
     */
    override suspend fun syncTheOnePoints() {
        TheOnePointSyncUseCase(this, T1PAPI).execute()
    }

    /**
     * Same shape as the Apple flow, using LineLoginUseCase.createUser. getUserInfo errors become
     * LineLoginUseCase.Failure.Unknown carrying the description.
     */
    override fun createUserWithLineAndAutoLogin(
        lineUserId: String,
        lineDisplayName: String,
        lineAccessToken: String,
        encDeviceId: String,
        acceptNewsLetter: Boolean,
        onFail: (LineLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    ) {
        IoScope.launch {
            LineLoginUseCase().createUser(
                lineUserId, lineDisplayName, lineAccessToken, encDeviceId, Build.MODEL,
                getCurrentUser()?.getDeviceToken().orDefault(), acceptNewsLetter, AppInfo.getVersionName()
            ).onFail(onFail).onSuccess { success ->
                getUserInfo(success.token, isLine = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(LineLoginUseCase.Failure.Unknown(description)) })
            }
        }
    }

    override fun getMemberCode(): String? {
        return getCurrentUser()?.getMemberCode()
    }

    /**
     * Same value as getAccessToken.
     */
    override fun getUserToken(): String? {
        return getAccessToken()
    }

    /**
     * Empties the bundle map and all four id sets in memory only. Preferences keep their saved
     * sets, which loadIgnoredBooks and loadIgnoredTags read again. It also drops the cached user's
     * sessionCache.
     */
    override fun clearSession() {
        bundleMap.clear()
        ignoredTagBookIds.clear()
        ignoredTagSeriesIds.clear()
        ignoredBookIds.clear()
        ignoredSeriesIds.clear()
        val user = getCurrentUser()
        if (user != null) {
            user.sessionCache = null
        }
    }

    /**
     * Logs in through LineLoginUseCase in IoScope, then loads the account with getUserInfo(isLine
     * = true).
     */
    override fun loginWithLine(
        lineAccessToken: String,
        encDeviceId: String,
        onFail: (LineLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    ) {
        IoScope.launch {
            LineLoginUseCase().login(
                lineAccessToken, encDeviceId, Build.MODEL,
                getCurrentUser()?.getDeviceToken().orDefault(), AppInfo.getVersionName()
            ).onFail(onFail).onSuccess { success ->
                getUserInfo(success.token, isLine = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(LineLoginUseCase.Failure.Unknown(description)) })
            }
        }
    }

    @Synchronized
    override fun updateTimeStampAndDifference(timeStamp: ByteArray?) {
        // Without a user nothing is computed or stored.
        val user = getCurrentUser() ?: return
        var lastTimeStamp = timeStamp
        val timeDiff: ByteArray?
        val isOnSync: Boolean
        // A timestamp from the caller means a sync, so the offset is recomputed from zero. Without
        // one, the profile's saved timestamp and offset go to computeTimeDiff, which keeps,
        // enlarges or resets the offset.
        if (lastTimeStamp != null) {
            timeDiff = CommonUtils.toByteArray(0L)
            isOnSync = true
        } else {
            lastTimeStamp = user.getTimeStamp()
            timeDiff = user.getTimeDiff()
            isOnSync = false
        }
        val currentTimeStamp = DateTimeUtils.getCurrentTimestampByte()
        val newTimeDiff = computeTimeDiff(lastTimeStamp, timeDiff ?: ByteArray(0), isOnSync)
        // The current time becomes the saved timestamp on every call, so the next call compares
        // against this moment.
        user.setTimeStampAndDiff(currentTimeStamp, newTimeDiff)
        runDbAsync {
            val values = ContentValues()
            // Each column is encrypted with its own SecretKeys.forColumn key, the key that
            // loadUserProfile decrypts with.
            values.put(
                "time_stamp",
                CryptoUtils.encrypt(SecretKeys.forColumn(user.getUsername(), "time_stamp"), currentTimeStamp)
            )
            values.put(
                "time_diff",
                CryptoUtils.encrypt(SecretKeys.forColumn(user.getUsername(), "time_diff"), newTimeDiff)
            )
            update("users", values, "user_name=?", arrayOf(user.getUsername()))
        }
    }

    /**
     * Loads from the database when nothing is cached or reload is true, then returns whatever
     * currentUser holds.
     */
    override fun getCurrentUserWithDefaults(reload: Boolean, silent: Boolean): UserProfile? {
        if (currentUser == null || reload) {
            loadUserProfile(reload, silent)
        }
        return currentUser
    }

    /**
     * Passes reload = false and leaves silent at its default.
     */
    override fun getCurrentUser(): UserProfile? {
        return getCurrentUserWithDefaults(false)
    }

    /**
     * Stores the mode's value in the cached profile and the orientation column. loadUserProfile
     * resets anything outside 0..2 to 0.
     */
    override fun setOrientation(mode: OrientationMode) {
        val user = getCurrentUser()
        if (user != null) {
            user.setOrientation(mode.getValue())
            runDbAsync {
                val values = ContentValues()
                values.put("orientation", mode.getValue())
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
        }
    }

    /**
     * The cached profile's token, loading the profile first if needed. Null when there is no user.
     */
    override fun getAccessToken(): String? {
        return getCurrentUser()?.getToken()
    }

    /**
     * Adds i1 to ignoredTagSeriesIds and writes the whole set to ignoredTagPrefs. Without a user
     * the change stays in memory only.
     */
    override fun setBrightness(i1: Int) {
        ignoredTagSeriesIds.add(i1.toString())
        val user = getCurrentUser()
        if (user != null) {
            AppContainer.ignoredTagPrefs().edit()
                .putStringSet("ignored_tag_series_id_list_${user.getUserId()}", ignoredTagSeriesIds)
                .apply()
        }
    }

    /**
     * Builds the tiny profile picture path by putting userId between a fixed prefix and the
     * profile_picture/tiny.gif suffix.
     */
    override fun resolveImagePath(userId: String?): String {
        return "https://assets.example/publicassets/" + userId + "/profile_picture/tiny.gif"
    }

    /**
     * Delegates to CreateUserWithVerifyUseCase. No cached state is changed here.
     */
    override suspend fun createUserWithVerify(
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
    ): Result<UserCreateUserWithVerify.Fail, Boolean> {
        return CreateUserWithVerifyUseCase().execute(
            username, password, email, displayName, gender, birthday, firstname, lastname, newsLetter,
            userType, phone, otpRef, otpCode, acceptTerms
        )
    }

    /**
     * No token check happens here. The token is passed on even when null.
     */
    override suspend fun updateUserInfo(
        firstname: String?,
        lastname: String?,
        phone: String?,
        gender: Int?
    ): Result<String, Boolean> {
        val token = AppContainer.userManager().getAccessToken()
        return UpdateUserInfoUseCase().execute(token, firstname, lastname, phone, gender)
    }

    /**
     * Repairs users rows whose names were stored uncleaned, then calls onSuccess on the UI scope.
     */
    override fun validateUserName(onSuccess: () -> Unit) {
        IoScope.launch {
            runDbSuspend {
                // Rows are split by whether user_name already equals its cleaned form. Each name
                // maps to its stored enc_token, and LinkedHashMap keeps the table order.
                val invalidNames = LinkedHashMap<String, String>()
                val validNames = LinkedHashMap<String, String>()
                val cur = rawQuery("SELECT * FROM users", null)
                if (cur.moveToFirst()) {
                    val count = cur.count
                    for (i in 0 until count) {
                        val userName: String = cur.getString(cur.getColumnIndex("user_name"))
                        val encToken: String = cur.getString(cur.getColumnIndex("enc_token"))
                        if (userName != userName.cleanText()) {
                            invalidNames[userName] = encToken
                        } else {
                            validNames[userName] = encToken
                        }
                        cur.moveToNext()
                    }
                }
                cur.close()
                // Merge rows whose user name was stored without cleaning into the cleaned name
                for (userName in invalidNames.keys) {
                    val cleanName = userName.cleanText()
                    if (validNames.containsKey(cleanName) && validNames[cleanName] == null) {
                        validNames.remove(cleanName)
                        delete("users", "user_name=?", arrayOf(cleanName))
                    }
                    // If a cleaned row already exists, the uncleaned row is deleted. Otherwise the
                    // row is renamed in place: its token is decoded with the old name, encoded
                    // with the cleaned one, and mybooks_version is reset to 0. A row " Alice" with
                    // no "alice" row becomes "alice".
                    if (validNames.containsKey(cleanName)) {
                        delete("users", "user_name=?", arrayOf(userName))
                    } else {
                        val encToken = invalidNames[userName]
                        if (encToken != null) {
                            val newEncToken = ASKSecurity.encodeUserToken(ASKSecurity.decodeUserToken(encToken, userName), cleanName)
                            val values = ContentValues()
                            values.put("enc_token", newEncToken)
                            values.put("user_name", cleanName)
                            values.put("mybooks_version", 0)
                            update("users", values, "user_name=?", arrayOf(userName))
                        }
                    }
                    // mybooks rows under the uncleaned name are deleted in both cases.
                    delete("mybooks", "user_name=?", arrayOf(userName))
                }
            }
            // Runs after runDbSuspend returns, so the table is already repaired, even when no row
            // needed changes.
            UiScope.launch {
                onSuccess()
            }
        }
    }

    /**
     * Stores z1 as useRightHand in the cached profile and the row.
     */
    override fun setNotificationsEnabled(z1: Boolean) {
        val user = AppContainer.userManager().getCurrentUser()
        if (user != null) {
            user.setUseRightHand(z1.toInt())
            runDbAsync {
                val values = ContentValues()
                values.put("useRightHand", z1.toInt())
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
        }
    }

    /**
     * Logs in with credentials derived from the device id, creating the guest account first.
     */
    override fun loginAsGuest(
        encodedDeviceId: String,
        onSuccess: () -> Unit,
        onFail: (Int, String, String?) -> Unit
    ) {
        // The guest name is the fixed 8-character prefix plus the first 24 characters of
        // encodedDeviceId. An id shorter than 24 characters makes substring throw.
        val userName = ("mebuser-" + encodedDeviceId).substring(0, 32)
        // The password depends only on the name, so one device id always gives the same
        // credentials. substring(0, 32) needs the md5 text to be at least 32 characters.
        val genPassword: String = GlobalVariables.md5("pwd" + userName + "android")
        val password = genPassword.substring(0, 32)
        // login runs only after creation succeeds. A creation failure is reported with code -1 and
        // the failure's toString().
        createUser(userName, password, { failure -> onFail(-1, failure.toString(), null) }) {
            login(userName, password, encodedDeviceId, onSuccess, onFail)
        }
    }

    /**
     * Logs in through FacebookLoginUseCase in IoScope. getUserInfo errors become ServerError
     * carrying the description.
     */
    override fun loginWithFacebook(
        facebookToken: String,
        deviceId: String,
        onSuccess: () -> Unit,
        onFail: (FacebookLoginUseCase.Failure) -> Unit
    ) {
        IoScope.launch {
            FacebookLoginUseCase().login(
                facebookToken, deviceId, Build.MODEL, getCurrentUser()?.getDeviceToken().orDefault()
            ).onFail { failure ->
                onFail(failure)
            }.onSuccess { success ->
                getUserInfo(success.token, isFacebook = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(FacebookLoginUseCase.Failure.ServerError(description)) })
            }
        }
    }

    /**
     * Clears everything tied to the signed-in account, locally only, and ends with no current
     * user.
     */
    override fun clearLocalUser() {
        val user = getCurrentUser()
        if (user != null) {
            runDbAsync {
                val values = ContentValues()
                // The row keeps everything except its token, so loadUserProfile skips it on the
                // next load.
                values.put("enc_token", "")
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
            user.setDeviceToken("")
        }
        FacebookManager.getInstance().logOut()
        if (Constants.HAS_NOTIFICATION_CENTER) {
            AppContainer.notificationCenter().clear()
        }
        clearSession()
        GlobalVariables.clearUserCache()
        AppContainer.libraryManager().clear()
        AppContainer.shelfManager().clear()
        AppContainer.syncManager().clear()
        AppContainer.downloadManager().cancelAll(false)
        GlobalVariables.resetUserState()
        // Comes last, so setCurrentUser's change-of-user handling runs after the caches and
        // managers are cleared.
        setCurrentUser(null)
    }

    /**
     * Stores i1 as the bundleType column and on the cached profile.
     */
    override fun setFontSize(i1: Int) {
        val user = getCurrentUser()
        if (user != null) {
            runDbAsync {
                val values = ContentValues()
                values.put("bundleType", i1)
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
            user.setBundleType(i1)
        }
    }

    /**
     * Adds i1 to ignoredTagBookIds and writes the whole set to ignoredTagPrefs. Without a user the
     * change stays in memory only.
     */
    override fun setThemeIndex(i1: Int) {
        ignoredTagBookIds.add(i1.toString())
        val user = getCurrentUser()
        if (user != null) {
            AppContainer.ignoredTagPrefs().edit()
                .putStringSet("ignored_tag_book_id_list_${user.getUserId()}", ignoredTagBookIds)
                .apply()
        }
    }

    /**
     * With no token, MissingToken is returned without a server call.
     */
    override suspend fun getMyCoins(): Result<UserGetMyCoinsFailure, Float> {
        val token = getAccessToken()
        if (token != null) {
            return UsersAPI.userGetMyCoins(token)
        }
        return UserGetMyCoinsFailure.MissingToken.asFailure()
    }

    /**
     * Both values, nulls included, go onto the profile and into the row. The name is read first,
     * so the update targets the user current at call time.
     */
    override suspend fun updateNotificationInfo(notificationPath: String?, encPrivateKey: String?) {
        val user = getCurrentUser() ?: return
        val userName = user.getUsername()
        user.setNotificationPath(notificationPath)
        user.setEncNotificationPrivateKey(encPrivateKey)
        runDbSuspend {
            val values = ContentValues()
            values.put("notification_path", notificationPath)
            values.put("enc_notification_private_key", encPrivateKey)
            update("users", values, "user_name=?", arrayOf(userName))
        }
    }

    /**
     * Uses the lazily created shared use case.
     */
    override suspend fun getTheOnePoints(forceRefresh: Boolean): Result<UserLevel, Int> {
        return theOnePointUseCase.execute(forceRefresh)
    }

    /**
     * The query value changes once per interval. With refreshHourly, now.time 7,250,000 gives 2
     * and stays 2 until 10,800,000. Without it the interval is 1, so the value is now.time itself.
     * No user gives "".
     */
    override fun getCurrentUserProfileImageUrl(refreshHourly: Boolean): String {
        val user = getCurrentUser() ?: return ""
        val interval: Long = refreshHourly.then(3600000L).orElse(1L)
        val imagePath = resolveImagePath(user.getUserId())
        val now = DateTimeUtils.now()
        return "$imagePath?app_time=${now.time / interval}"
    }

    /**
     * Stores z1 as doublePageMode. loadUserProfile resets anything other than 0 or 1 to 0.
     */
    override fun setAutoSync(z1: Boolean) {
        val user = AppContainer.userManager().getCurrentUser()
        if (user != null) {
            user.setDoublePageMode(z1.toInt())
            runDbAsync {
                val values = ContentValues()
                values.put("doublePageMode", z1.toInt())
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
        }
    }

    override suspend fun getLibPasswordStrength(): Result<UserGetLibPasswordStrength.Fail, String> {
        return GetLibPasswordStrengthUseCase().execute()
    }

    /**
     * With no token, onFail receives -3 and "Token not found" without a network call.
     */
    override fun refreshUserInfo(onSuccess: () -> Unit, onFail: (Int, String) -> Unit) {
        val token = AppContainer.userManager().getAccessToken()
        if (token != null) {
            getUserInfo(token, onSuccess = onSuccess, onFail = onFail)
        } else {
            onFail(-3, "Token not found")
        }
    }

    /**
     * With no token, onFail receives "Token not found". Otherwise the reply goes through
     * onBundleInformationReceived.
     */
    override fun getBundleInformation(
        onFail: (String) -> Unit,
        onReceived: (Int?, Int, List<BundleInfo>) -> Unit
    ) {
        val token = getAccessToken()
        if (token == null) {
            onFail("Token not found")
            return
        }
        BundleAPI.userGetBundleInformation(token, { message: String -> onFail(message) }) { data: GetBundleInformationData ->
            onBundleInformationReceived(data, onReceived)
        }
    }

    /**
     * "123" gives 123. A non-numeric id or no user gives null.
     */
    override fun getUserIdAsInt(): Int? {
        return getCurrentUser()?.getUserId()?.toIntOrNull()
    }

    /**
     * Only the cached profile's Line flag changes; the row is not written here. A null isMatched
     * from the server counts as failure. With no user or no token, onFail receives -3.
     */
    override fun matchLineToUser(
        accessToken: String,
        onFail: (Int, String) -> Unit,
        onSuccess: (Boolean) -> Unit
    ) {
        val user = getCurrentUser()
        if (user != null && user.getToken() != null) {
            val token: String = user.getToken()
            UsersAPI.userMatchLineToUser(token, accessToken) { code: Int, description: String, isMatched: Boolean? ->
                if (isMatched != null) {
                    user.setLineMatch(isMatched)
                    onSuccess(isMatched)
                } else {
                    onFail(code, description)
                }
            }
            return
        }
        onFail(-3, "Token not found")
    }

    /**
     * Plain getUserInfo with no provider flag and timeout 60000.
     */
    override fun loadUserInfo(token: String, onSuccess: () -> Unit, onFail: (Int, String) -> Unit) {
        getUserInfo(token, timeout = 60000, onSuccess = onSuccess, onFail = onFail)
    }

    /**
     * Runs updateLocationState with the given text and returns the resulting locationSaved flag.
     */
    override fun isEmailRegistered(location: String): Boolean {
        updateLocationState(location)
        return locationSaved
    }

    /**
     * Same shape as loginWithLine, using AppleLoginUseCase.login and mapping getUserInfo errors to
     * LoginFailed.
     */
    override fun loginWithApple(
        appleAccessToken: String,
        appleCode: String,
        encDeviceId: String,
        onFail: (AppleLoginUseCase.Failure) -> Unit,
        onSuccess: () -> Unit
    ) {
        IoScope.launch {
            AppleLoginUseCase().login(
                appleAccessToken, appleCode, encDeviceId, Build.MODEL,
                getCurrentUser()?.getDeviceToken().orDefault(), AppInfo.getVersionName()
            ).onFail(onFail).onSuccess { success ->
                getUserInfo(success.token, isApple = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(AppleLoginUseCase.Failure.LoginFailed(description)) })
            }
        }
    }

    /**
     * Runs in IoScope's context and suspends until done. A null token is passed through unchanged.
     */
    override suspend fun matchUserToApple(
        appleAccessToken: String?,
        appleCode: String?
    ): Result<UserMatchUserToApple.Fail, Boolean> {
        return withContext(IoScope.coroutineContext) {
            UserMatchUserToApple().execute(getAccessToken(), appleAccessToken, appleCode)
        }
    }

    /**
     * Fetches the account for token and, on success, stores it through one provider save helper
     * plus saveUserInfo, reloads the profile, and calls onSuccess.
     */
    override fun getUserInfo(
        token: String,
        isFacebook: Boolean,
        isLine: Boolean,
        isApple: Boolean,
        isTheOne: Boolean,
        extraToken: String?,
        extraId: String?,
        requestTime: Long?,
        timeout: Int,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    ) {
        val appVersion = AppInfo.getVersionName()
        val encodedDeviceId: String = GlobalVariables.getEncodedDeviceId()
        UsersAPI.getUserInfo(
            token, encodedDeviceId, appVersion,
            { code: Int, description: String -> onFail(code, description) },
            timeout
        ) { data: UserInfoData ->
            val userName = data.username?.cleanText() ?: "unknown"
            // Flags are checked in order: Facebook, then Line, then the non-TheOne path, then
            // TheOne. Without isTheOne, a non-empty t1c_email takes precedence over isApple and
            // saves through saveTheOneUser. A plain login with no email saves nothing extra here.
            if (isFacebook) {
                saveFacebookUser(userName, token)
            } else if (isLine) {
                saveLineUser(userName, token)
            } else if (!isTheOne) {
                if (data.t1c_email.isNullOrEmpty()) {
                    if (isApple) {
                        saveAppleUser(userName, token)
                    }
                } else {
                    saveTheOneUser(userName, data.t1c_email.orDefault())
                }
            } else {
                saveTheOneUser(userName, data.t1c_email.orDefault())
            }
            // saveUserInfo writes the full row, and loadUserProfile(true) rebuilds the cached
            // profile from the table before onSuccess.
            saveUserInfo(token, data)
            loadUserProfile(true)
            onSuccess()
        }
    }

    /**
     * Uploads the picture with the current token, then tries to delete the local file. The upload
     * result is returned either way.
     */
    override suspend fun userEditProfilePicture(uri: Uri): Result<UserEditProfilePicture.Fail, Boolean> {
        val token = AppContainer.userManager().getAccessToken()
            ?: return UserEditProfilePicture.Fail.InvalidInputToken.asFailure()
        val result = UserEditProfilePicture().execute(token, uri)
        // The picture was a temporary local file; remove it once uploaded
        runCatching {
            // toFile throws IllegalArgumentException for any scheme other than file, and
            // runCatching swallows it, so only file URIs are deleted.
            uri?.toFile()?.delete()
        }
        return result
    }

    /**
     * Same shape as createUserWithLineAndAutoLogin, using FacebookLoginUseCase.createUser with
     * acceptNewsLetter.
     */
    override fun createUserWithFacebookAndAutoLogin(
        facebookToken: String,
        deviceId: String,
        acceptNewsLetter: Boolean,
        onSuccess: () -> Unit,
        onFail: (FacebookLoginUseCase.Failure) -> Unit
    ) {
        IoScope.launch {
            FacebookLoginUseCase().createUser(
                facebookToken, deviceId, Build.MODEL, getCurrentUser()?.getDeviceToken().orDefault(),
                acceptNewsLetter
            ).onFail { failure ->
                onFail(failure)
            }.onSuccess { success ->
                getUserInfo(success.token, isFacebook = true, timeout = 60000, onSuccess = onSuccess,
                    onFail = { _, description -> onFail(FacebookLoginUseCase.Failure.ServerError(description)) })
            }
        }
    }

    /**
     * Returns the bundle's isExpired result. An unknown type counts as true, the same as expired.
     */
    override fun isThemeEnabled(i1: Int): Boolean {
        val bundle = bundleMap[i1]
        return bundle?.isExpired() ?: true
    }

    override fun getUsername(): String? {
        return getCurrentUser()?.getUsername()
    }

    /**
     * False when there is no user.
     */
    override fun isDarkMode(): Boolean {
        return getCurrentUser()?.isDarkMode() ?: false
    }

    /**
     * isTheOne = true makes getUserInfo save through saveTheOneUser with t1c_email. timeout is
     * left at its default.
     */
    override fun loadTheOneUserInfo(token: String, onSuccess: () -> Unit, onFail: (Int, String) -> Unit) {
        getUserInfo(token, isTheOne = true, onSuccess = onSuccess, onFail = onFail)
    }

    /**
     * Stores theme.strValue as colorMode in the cached profile and the row.
     */
    override fun setReaderTheme(theme: ReaderTheme) {
        val user = AppContainer.userManager().getCurrentUser()
        if (user != null) {
            user.setColorMode(theme.strValue)
            runDbAsync {
                val values = ContentValues()
                values.put("colorMode", theme.strValue)
                update("users", values, "user_name=?", arrayOf(user.getUsername()))
            }
        }
    }

    /**
     * Looks up i1's decimal text in ignoredTagBookIds, the set that setThemeIndex extends.
     */
    override fun isChapterLocked(i1: Int): Boolean {
        return ignoredTagBookIds.contains(i1.toString())
    }

    /**
     * The name is cleaned the same way as in login. Each RequestNewPassword.Fail maps to
     * ConnectionError or to a ServerError with a fixed English message, and Error passes the
     * server's own text.
     */
    override fun requestNewPassword(username: String, onFailed: (RedeemResult.Failure) -> Unit, onSuccess: () -> Unit) {
        UsersAPI.requestNewPassword(username.cleanText(), { fail ->
            onFailed(when (fail) {
                RequestNewPassword.Fail.NetworkFail -> RedeemResult.Failure.ConnectionError
                RequestNewPassword.Fail.DataError -> RedeemResult.Failure.ServerError("Please enter your username.")
                RequestNewPassword.Fail.NoHaveUser -> RedeemResult.Failure.ServerError("There is no user with this username.")
                RequestNewPassword.Fail.CanNotSendEmail -> RedeemResult.Failure.ServerError("The e-mail could not be sent.")
                RequestNewPassword.Fail.UnknownError -> RedeemResult.Failure.ServerError("Unknown error, please try again later.")
                is RequestNewPassword.Fail.Error -> RedeemResult.Failure.ServerError(fail.message)
            })
        }, onSuccess)
    }

    /**
     * Only surrounding whitespace is trimmed. Case is kept, unlike user names.
     */
    override fun askUsername(email: String, onFailed: (AskUsername.Fail) -> Unit, onSuccess: () -> Unit) {
        UsersAPI.askUsername(email.trim(), onFailed, onSuccess)
    }

    /** The user already loaded, without reading the database. */
    override fun getCachedUser(): UserProfile? = currentUser

    /** The current user, read again from the database when reload. */
    fun getCurrentUser(reload: Boolean): UserProfile? = getCurrentUserWithDefaults(reload)

    /**
     * Alias of getCurrentUser().
     */
    fun getUser(): UserProfile? = getCurrentUser()

    /**
     * Alias that passes both flags to getCurrentUserWithDefaults.
     */
    fun reloadUser(reload: Boolean, silent: Boolean): UserProfile? = getCurrentUserWithDefaults(reload, silent)

    /**
     * Alias of getAccessToken.
     */
    fun getToken(): String? = getAccessToken()

    /**
     * setAutoSync is the method that stores doublePageMode.
     */
    fun setDoublePageMode(enabled: Boolean) = setAutoSync(enabled)

    /**
     * setNotificationsEnabled is the method that stores useRightHand.
     */
    fun setRightHandMode(rightHand: Boolean) = setNotificationsEnabled(rightHand)

    /**
     * The listener last given to setCallback. It is also in userListeners.
     */
    private var callback: CurrentUserProvider.Listener? = null

    /** The one screen told of changes of user besides the listeners; null drops it. */
    fun setCallback(listener: CurrentUserProvider.Listener?) {
        // The previous callback is removed first, so this setter has at most one listener
        // registered at a time.
        callback?.let { userListeners.remove(it) }
        callback = listener
        listener?.let { userListeners.add(it) }
    }
}
