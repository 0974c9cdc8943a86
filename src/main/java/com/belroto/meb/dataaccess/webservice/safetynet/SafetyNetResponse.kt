package com.belroto.meb.dataaccess.webservice.safetynet

/** The attestation verdict read from the JWS payload; a missing field counts as passed. */
class SafetyNetResponse {
    /**
     * Null when the payload lacks the field.
     */
    var ctsProfileMatch: Boolean? = null
    var basicIntegrity: Boolean? = null
}
