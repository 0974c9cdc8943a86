package unnamed

/** Hears how an Apple sign-in ended: null when it succeeded. */
fun interface AppleLoginCallback {
    /**
     * Null means success, so check for null before reading the failure.
     */
    fun onResult(failure: AppleLoginUseCase.Failure?)
}
