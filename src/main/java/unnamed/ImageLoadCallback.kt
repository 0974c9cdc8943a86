package unnamed

/** Hears a loaded image (with its address) or the failure; isSafeToAssignImage says whether the screen still wants it. */
interface ImageLoadCallback<T> {
    fun onSuccess(drawable: T, url: String)

    fun isSafeToAssignImage(): Boolean = true

    fun onFailure(e: Exception, messageDefinition: String)
}
