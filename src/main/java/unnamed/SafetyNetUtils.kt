@file:JvmName("SafetyNetUtils")

package unnamed

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.belroto.meb.dataaccess.webservice.safetynet.SafetyNetResponse
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom

fun decodeJwsPayload(jwsStr: String?): String? {
    /* At first the JWS object is split into three parts, which are separated by dots.
       In the second step the middle part - the Base64 encoded payload - is decoded in order
       to receive the JSON formatted result string.
     */
    val jwsParts = jwsStr?.split("[.]".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
    // Null input, or a token without exactly three dot-separated parts, returns null. Trailing
    // empty parts are dropped first, so "a.b." counts as two.
    if (jwsParts?.size != 3) {
        System.err.println("Failure: Illegal JWS signature format. The JWS consists of " + jwsParts?.size + " parts instead of 3.")
        return null
    } else {
        val payload = jwsParts[1]
        // The payload is base64url, so URL_SAFE decoding is used.
        return String(Base64.decode(payload, Base64.URL_SAFE))
    }
}

fun createNonce(): ByteArray? {
    val uuid = "current User id : ${AppContainer.userManager().getCurrentUser()?.userId}"
    val sr = SecureRandom()
    val bytesAsArrays = ByteArrayOutputStream()
    // The nonce is 24 random bytes followed by the user-id text. With no current user, "current
    // User id : null" adds 22 bytes, for 46 in total.
    val sourceBytes = ByteArray(24)
    sr.nextBytes(sourceBytes)
    return try {
        bytesAsArrays.write(sourceBytes)
        bytesAsArrays.write(uuid.toByteArray())
        bytesAsArrays.toByteArray()
    } catch (e: IOException) {
        null
    }
}

fun Activity.safetynetAttest(onFinishGetSafetyNetAPI: SafetyNetListener) {
    val preferences = getSharedPreferences("SafenetSharedPreferences", Context.MODE_PRIVATE)
    val lastTimeStamp =
        preferences.getString("SafenetTimeStamp", null)?.toLongOrNull()
    val currentTimeStamp = DateTimeUtils.now().time
    val totalTime = currentTimeStamp - (lastTimeStamp ?: DateTimeUtils.now().time)
    // A stored result is reused only when a timestamp exists and is within the timeout. Otherwise
    // a new attestation runs.
    if (lastTimeStamp != null && DateTimeUtils.isWithinTimeout(totalTime)) {
        val response = SafetyNetResponse().apply {
            // A flag that was never stored is reported as true.
            basicIntegrity = preferences.getBoolean("basicIntegrity", true)
            ctsProfileMatch = preferences.getBoolean("ctsProfileMatch", true)
        }
        onFinishGetSafetyNetAPI.onResponse(response)
    } else {
        val nonce: ByteArray? = createNonce()
        // If the nonce is null, no attestation runs and the listener is never called.
        if (nonce != null) {
            val client = SafetyNet.getClient(this)
            AppScope.launchTask {
                val task = client.attest(nonce, AppKeys.attestationKey())
                if (task != null) {
                    task.addOnSuccessListener(
                        this@safetynetAttest
                    ) { attestationResponse ->
                        preferences.edit()
                            .putString("SafenetTimeStamp", DateTimeUtils.now().time.toString())
                            .apply()

                        val jwsResult = decodeJwsPayload(attestationResponse.jwsResult)
                        val response: SafetyNetResponse =
                            Gson().fromJson(jwsResult, SafetyNetResponse::class.java)
                        preferences.edit()
                            .putBoolean("ctsProfileMatch", response.ctsProfileMatch ?: true)
                            .apply()
                        preferences.edit()
                            .putBoolean("basicIntegrity", response.basicIntegrity ?: true)
                            .apply()
                        onFinishGetSafetyNetAPI.onResponse(response)

                        // Only an explicit false is logged. A missing value is not.
                        if (response.basicIntegrity == false) {
                            ErrorLogger.log(Throwable("Satetynet Exception result = $jwsResult"))
                        }
                    }
                }
            }
        }
    }
}
