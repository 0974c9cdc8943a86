package unnamed

/** Keys of the Google services the app calls; this build carries none. */
object AppKeys {
    /** The SafetyNet attestation API key; without one the attestation is refused. */
    fun attestationKey(): String = ""
}
