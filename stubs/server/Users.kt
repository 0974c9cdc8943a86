// Stand-in web service, api "Users": device ids, accounts, sign-in sessions (tokens) and user info,
// kept in memory from data.json (users with the MD5 of their password, as the app sends it).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.security.MessageDigest
import java.util.UUID

class Users(file: File) : Api {
    private class Account(
        val user_id: String, val username: String, var password_md5: String,
        var email: String? = null, var firstname: String? = null, var lastname: String? = null, var display_name: String? = null,
        var coin_balance: Float = 0f, var gender: String? = null, var birthday: String? = null, var news_letter: Int = 0,
        var picture: ByteArray? = null, var stamp_balance: Int = 0
    )
    private class Agreement(val name: String, val title: String, val url: String?, val version: Int)
    private class Data(val device_limit: Int, val users: List<Account>, val agreements: List<Agreement>?)
    private class Session(val account: Account, val deviceId: String)

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val accounts = data.users.associateBy { it.username.lowercase() }.toMutableMap()
    private val sessions = HashMap<String, Session>() // token -> who, on which device
    private val deviceUuids = HashMap<String, String>() // the MD5 of each device uuid given -> the uuid

    /** Takes the amount from the user's coins; false, taking nothing, when the balance is smaller. */
    @Synchronized
    fun takeCoins(userId: String, amount: Double): Boolean {
        val account = accounts.values.firstOrNull { it.user_id == userId } ?: return false
        if (account.coin_balance < amount) return false
        account.coin_balance -= amount.toFloat()
        return true
    }

    /** The user's stamps and coins. */
    @Synchronized
    fun balanceOf(userId: String): Pair<Int, Float> = accounts.values.first { it.user_id == userId }.let { it.stamp_balance to it.coin_balance }

    /** Takes the stamps and then the coins from the user's; false, taking nothing, when either balance is smaller. */
    @Synchronized
    fun takeStampsAndCoins(userId: String, stamps: Int, amount: Double): Boolean {
        val account = accounts.values.firstOrNull { it.user_id == userId } ?: return false
        if (account.stamp_balance < stamps || !takeCoins(userId, amount)) return false
        account.stamp_balance -= stamps
        return true
    }

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getDeviceUuid" -> UUID.randomUUID().toString().let { deviceUuids[md5(it)] = it; ok(mapOf("device_uuid" to it)) }
        "createUser" -> createUser(req.text("username"), req.text("hash_password"))
        "userCreateUserWithVerify" -> createUser(req.text("username"), req.text("hash_password"), req.text("email"),
            req.text("firstname"), req.text("lastname"), req.text("display_name"))
        "userLoginStartWithHashPassword" -> login(req.text("username"), req.text("hash_password"), req.text("device_id"))
        "userRemoteLoginStart" -> login(req.text("username"), req.text("password")?.let(::md5), req.text("device_id"))
        "getUserInfo" -> withSession(req) { ok(info(it.account)) }
        "userLogout" -> withSession(req) { s -> sessions.values.remove(s); ok() }
        "requestNewPassword" -> requestNewPassword(req.text("username"))
        "askUsername" -> askUsername(req.text("email"))
        "userGetAgreementList" -> ok(mapOf("agreement_list" to data.agreements.orEmpty()))
        "userGetMyCoins" -> withSession(req) { ok(mapOf("coin_balance" to it.account.coin_balance)) }
        "setUserInfoMeb" -> withSession(req) { setUserInfo(it.account, req) }
        "userEditProfilePicture" -> withSession(req) { s -> editPicture(s.account, req.text("user_logo_file_base64")) }
        else -> null
    }

    private fun createUser(username: String?, hash: String?, email: String? = null, firstname: String? = null,
                           lastname: String? = null, displayName: String? = null): Reply {
        if (username.isNullOrBlank() || hash.isNullOrBlank()) return fail(1, "USERCreUserDataError", "Username and password are required")
        if (username.lowercase() in accounts) return fail(11, "USERCreUserAlreadyHaveUser", "Username has already been used")
        val account = Account((1001 + accounts.size).toString(), username, hash.lowercase(), email, firstname, lastname, displayName)
        accounts[username.lowercase()] = account
        return ok(mapOf("user_id" to account.user_id))
    }

    /** Signs in on a device: a new token for it (the old one ends); past the device limit, refused. */
    private fun login(username: String?, hash: String?, deviceId: String?): Reply {
        if (username.isNullOrBlank() || hash.isNullOrBlank() || deviceId.isNullOrBlank()) {
            return fail(1, "USERUserLoginStartDataError", "Username, password and device are required")
        }
        val account = accounts[username.lowercase()]
        if (account == null || !account.password_md5.equals(hash, ignoreCase = true)) {
            return fail(10, "USERUserLoginIncorrectUsernameOrPassword", "Username or password is invalid")
        }
        val mine = sessions.filterValues { it.account == account }
        if (mine.values.none { it.deviceId == deviceId } && mine.size >= data.device_limit) {
            return fail(12, "USERUserLoginStartErrorDeviceLimit", "Maximum concurrent login exceeded")
        }
        sessions.values.removeAll { it.account == account && it.deviceId == deviceId }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = Session(account, deviceId)
        return ok(mapOf("token" to token, "has_books_in_shelf" to false))
    }

    /** A new password goes to the account's e-mail: refused without such a user or e-mail. */
    private fun requestNewPassword(username: String?): Reply {
        if (username.isNullOrBlank()) return fail(1, "USERReqNewPassDataError", "Username is required")
        val account = accounts[username.lowercase()] ?: return fail(2, "USERReqNewPassNoHaveUser", "No such user")
        if (account.email.isNullOrBlank()) return fail(3, "USERReqNewPassNoEmail", "The account has no e-mail")
        return ok()
    }

    /** The username goes to the e-mail: refused when no account has it. */
    private fun askUsername(email: String?): Reply {
        if (accounts.values.none { it.email.equals(email, ignoreCase = true) }) return fail(2, "USERAskUsernameNoEmail", "No account has this e-mail")
        return ok()
    }

    /** The profile (and a new password) is saved when the current password (its MD5 when is_hash_password is 1) is the account's. */
    private fun setUserInfo(a: Account, req: JsonObject): Reply {
        val password = req.text("password").orEmpty()
        val hash = if (req.text("is_hash_password") == "1") password.lowercase() else md5(password)
        if (password.isEmpty()) return fail(2, "USERSetUserInfoDataErrorPassword", "The password is required")
        if (hash != a.password_md5) return fail(3, "USERSetUserInfoIncorrectPassword", "The password is not valid")
        val email = req.text("email")
        if (email.isNullOrBlank() || !email.contains('@')) return fail(2, "USERSetUserInfoDataErrorEmail", "The e-mail is not valid")
        val displayName = req.text("display_name")
        if (displayName.isNullOrBlank()) return fail(2, "USERCreUserInvalidDisplayname", "The display name is not valid")
        val gender = req.text("gender")
        if (gender != null && gender !in listOf("0", "1", "2")) return fail(2, "USERSetUserInfoDataErrorGender", "The gender is not valid")
        a.email = email
        a.display_name = displayName
        req.text("firstname")?.let { a.firstname = it }
        req.text("lastname")?.let { a.lastname = it }
        gender?.let { a.gender = it }
        req.text("birthday")?.let { a.birthday = it }
        req.text("news_letter")?.let { a.news_letter = it.toIntOrNull() ?: 0 }
        req.text("new_password")?.takeIf { it.isNotEmpty() }?.let { a.password_md5 = if (req.text("is_hash_password") == "1") it.lowercase() else md5(it) }
        return ok()
    }

    /** The picture, sent as base64, is kept for the account; one that does not decode is refused (code 5). */
    private fun editPicture(a: Account, base64: String?): Reply {
        val bytes = try { java.util.Base64.getMimeDecoder().decode(base64.orEmpty()) } catch (e: IllegalArgumentException) { null }
        if (bytes == null || bytes.isEmpty()) return fail(5, "InvalidUserLogoFile", "The picture is not valid")
        a.picture = bytes
        return ok()
    }

    /** The user id of the session a token names, or null for a token this server did not issue. */
    @Synchronized
    fun userIdOf(token: String?): String? = token?.let { sessions[it]?.account?.user_id }

    /** The device uuid this server gave the device that the session a token names signed in from (with its MD5), or null. */
    @Synchronized
    fun deviceUuidOf(token: String?): String? = token?.let { sessions[it]?.deviceId?.lowercase() }?.let { deviceUuids[it] }

    /** The display name (else the username) of the session a token names. */
    @Synchronized
    fun userNameOf(token: String?): String? = token?.let { sessions[it]?.account }?.let { it.display_name ?: it.username }

    private fun withSession(req: JsonObject, block: (Session) -> Reply): Reply {
        val token = req.text("token")
        if (token.isNullOrBlank()) return fail(1, "InvalidInputToken", "Invalid input token")
        return sessions[token]?.let(block) ?: fail(97, "InvalidToken", "Token is not valid, please log in again")
    }

    private fun info(a: Account) = mapOf(
        "user_id" to a.user_id, "user_type" to "1", "username" to a.username, "display_name" to (a.display_name ?: a.username),
        "user_firstname" to a.firstname, "user_lastname" to a.lastname, "email" to a.email, "news_letter" to a.news_letter,
        "user_gender" to a.gender.orEmpty(), "user_birthday" to a.birthday.orEmpty(),
        "facebook_id" to "no", "is_line_match" to 0, "is_match_apple" to 0, "is_activate_coin_account" to 0, "is_match_the1" to 0
    )

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
