/*
 * Exercises the web-service client's failure paths against StubServer: an HTTP error, a body that
 * is not the expected JSON, a server status of false, and a token used after sign-out. The
 * callback-style UsersAPI calls become blocking results through await. A failure callback
 * completes the future with the server's code, and a success completes it with 0.
 */
package com.belroto.meb.asynctask.webservice

import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.dorvoza.android.lib.gsonx.JsonParseException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import unnamed.AppLogger
import unnamed.CryptoUtils

/** The client's error paths, against the stand-in web service. */
@RunWith(RobolectricTestRunner::class)
class WebServiceClientTest {
    @Before
    fun setUp() {
        StubServer.startForApp()
        AppLogger.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The call receives a fresh CompletableFuture. get throws TimeoutException if neither callback
     * completes it within 20 seconds, which fails the test.
     */
    private fun <T> await(call: (CompletableFuture<T>) -> Unit): T = CompletableFuture<T>().also(call).get(20, TimeUnit.SECONDS)

    /**
     * The password is hashed with CryptoUtils.doMD5 before the call. The result is (code,
     * description) on failure or (0, token) on success.
     */
    private fun signIn(password: String) = await<Pair<Int, String>> { f ->
        UsersAPI.userLoginStartWithHashPassword("alice", CryptoUtils.doMD5(password), "device-1", "Pixel", "1.0",
            { code, description, _ -> f.complete(code to description) }) { token, _, _ -> f.complete(0 to token) }
    }

    private fun userInfo(token: String) = await<Pair<Int, String?>> { f ->
        UsersAPI.getUserInfo(token, "device-1", "1.0", { code, description -> f.complete(code to description) }, 15000) {
            f.complete(0 to it.username)
        }
    }

    @Test
    fun httpErrorIsAFailureWithTheHttpCode() = runBlocking {
        // Changing the script name gives a URL the server does not serve. The client reports code
        // -1, with a description ending in the HTTP status.
        val url = APIConnector.MEB_SECURE_API_URL.replace("index.php", "missing.php")
        val failure = ApiConnectorSuspend.callPostApi(url, "Users", "getDeviceUuid", BaseRequest()).failure!!
        assertEquals(-1, failure.code)
        assertTrue(failure.description, failure.description.endsWith("= 404"))
    }

    @Test
    fun unreadableBodyIsAParseError() = runBlocking {
        // The HTTP exchange succeeds, so success is set. The error shows only when the body is
        // parsed as StatusOnlyResponse, and the trailing Unit gives runBlocking a Unit result.
        val body = ApiConnectorSuspend.callPostApi(APIConnector.MEB_SECURE_API_URL, "Nope", "x", BaseRequest()).success!!
        assertThrows(JsonParseException::class.java) { body.parse<StatusOnlyResponse>() }
        Unit
    }

    @Test
    fun statusFalseGivesTheServersCodeAndMessage() {
        val (code, description) = signIn("wrong")
        assertEquals(10, code)
        assertTrue(description, description.startsWith("USERUserLoginIncorrectUsernameOrPassword"))
    }

    @Test
    fun signedOutTokenIsRefusedWithCode97() {
        val (_, token) = signIn("secret")
        assertEquals(0 to "alice", userInfo(token))
        // A logout failure completes the future exceptionally, so get rethrows it and the test
        // stops there.
        await<Unit> { f -> UsersAPI.userLogout(token, { f.completeExceptionally(AssertionError(it)) }) { f.complete(Unit) } }
        assertEquals(97, userInfo(token).first)
    }
}
