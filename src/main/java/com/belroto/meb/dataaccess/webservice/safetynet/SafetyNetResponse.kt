package com.belroto.meb.dataaccess.webservice.safetynet

/** The attestation verdict read from the JWS payload, with the nonce it answers. */
class SafetyNetResponse {
    var ctsProfileMatch: Boolean? = null
    var basicIntegrity: Boolean? = null
    var nonce: String? = null
}
