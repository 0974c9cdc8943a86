package unnamed

import com.belroto.meb.dataaccess.webservice.safetynet.SafetyNetResponse

/** Hears the device attestation verdict. */
interface SafetyNetListener {
    /**
     * Gets the whole response; judging its verdict is up to the listener.
     */
    fun onResponse(response: SafetyNetResponse)
}
