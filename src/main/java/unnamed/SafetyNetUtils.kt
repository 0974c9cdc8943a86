/*
 * Runs a SafetyNet attestation from an Activity and delivers a SafetyNetResponse to a listener,
 * reusing a cached verdict while a timeout holds. safetynetAttest either answers from the
 * "SafenetSharedPreferences" store or builds a nonce with createNonce and calls the attestation
 * client. On success it decodes the payload with decodeJwsPayload and checks the token with
 * isJwsSignedByAttestationService before keeping the integrity flags. The timestamp and both flags
 * live in that shared store, which the cached branch later reads back.
 */
@file:JvmName("SafetyNetUtils")

package unnamed

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.belroto.meb.dataaccess.webservice.safetynet.SafetyNetResponse
import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.Gson
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

fun decodeJwsPayload(jwsStr: String?): String? {
    /* At first the JWS object is split into three parts, which are separated by dots.
       In the second step the middle part - the Base64 encoded payload - is decoded in order
       to receive the JSON formatted result string.
     */
    val jwsParts = jwsStr?.split("[.]".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
    // A null jwsStr makes jwsParts null, so the size check fails and null is returned. Trailing
    // empty parts are dropped first, so "h.p.s." still counts as 3.
    if (jwsParts?.size != 3) {
        System.err.println("Failure: Illegal JWS signature format. The JWS consists of " + jwsParts?.size + " parts instead of 3.")
        return null
    } else {
        val payload = jwsParts[1]
        // The payload is URL-safe Base64, and the decoded bytes are the JSON verdict that Gson
        // reads later.
        return String(Base64.decode(payload, Base64.URL_SAFE))
    }
}

/**
 * Whether the JWS is signed by the attestation service: its certificate chain (the header's x5c)
 * is trusted, its first certificate is issued to attest.android.com, and the signature holds.
 */
fun isJwsSignedByAttestationService(jwsStr: String?): Boolean = runCatching {
    // Any exception in this block makes the result false: a null jwsStr, a header with no x5c, too
    // few parts, or a chain that fails the trust check.
    val parts = jwsStr!!.split(".")
    val certs = JSONObject(String(Base64.decode(parts[0], Base64.URL_SAFE))).getJSONArray("x5c")
    val factory = CertificateFactory.getInstance("X.509")
    val chain = Array(certs.length()) {
        factory.generateCertificate(ByteArrayInputStream(Base64.decode(certs.getString(it), Base64.DEFAULT))) as X509Certificate
    }
    // Initialising with a null KeyStore makes the factory use the platform's default trusted
    // roots.
    val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
    // This throws when the chain does not lead to a trusted root, and runCatching turns that into
    // false.
    trustManagers.trustManagers.filterIsInstance<X509TrustManager>().first().checkServerTrusted(chain, "RSA")
    // The subject name is split on commas, so "CN=attest.android.com" must match one whole element
    // exactly.
    chain[0].subjectX500Principal.name.split(",").contains("CN=attest.android.com") &&
        Signature.getInstance("SHA256withRSA").run {
            initVerify(chain[0])
            // The signature covers the header and payload text joined by a dot, exactly as they
            // appear in the token.
            update("${parts[0]}.${parts[1]}".toByteArray())
            verify(Base64.decode(parts[2], Base64.URL_SAFE))
        }
}.getOrDefault(false)

fun createNonce(): ByteArray? {
    // With no current user the text ends in "null". For user id 7, the nonce is 24 random bytes
    // followed by the bytes of "current User id : 7".
    val uuid = "current User id : ${AppContainer.userManager().getCurrentUser()?.userId}"
    val sr = SecureRandom()
    val bytesAsArrays = ByteArrayOutputStream()
    val sourceBytes = ByteArray(24)
    sr.nextBytes(sourceBytes)
    // write(ByteArray) declares IOException through OutputStream, which is why the call is wrapped
    // and null is returned.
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
    // With no stored timestamp totalTime is about zero, but the null check still forces a fresh
    // attestation.
    if (lastTimeStamp != null && DateTimeUtils.isWithinTimeout(totalTime)) {
        val response = SafetyNetResponse().apply {
            // A flag missing from the store reads as true here.
            basicIntegrity = preferences.getBoolean("basicIntegrity", true)
            ctsProfileMatch = preferences.getBoolean("ctsProfileMatch", true)
        }
        onFinishGetSafetyNetAPI.onResponse(response)
    } else {
        // When no nonce can be built, no attestation runs and the listener is not called.
        val nonce: ByteArray? = createNonce()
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
                        // A verdict counts only when the service signed it for this nonce; a
                        // missing field, like an unsigned verdict, fails its check.
                        val trusted = isJwsSignedByAttestationService(attestationResponse.jwsResult) &&
                            response.nonce == Base64.encodeToString(nonce, Base64.NO_WRAP)
                        response.ctsProfileMatch = trusted && response.ctsProfileMatch == true
                        response.basicIntegrity = trusted && response.basicIntegrity == true
                        preferences.edit()
                            .putBoolean("ctsProfileMatch", response.ctsProfileMatch ?: false)
                            .apply()
                        preferences.edit()
                            .putBoolean("basicIntegrity", response.basicIntegrity ?: false)
                            .apply()
                        onFinishGetSafetyNetAPI.onResponse(response)

                        if (response.basicIntegrity == false) {
                            ErrorLogger.log(Throwable("Satetynet Exception result = $jwsResult"))
                        }
                    }
                }
            }
        }
    }
}
