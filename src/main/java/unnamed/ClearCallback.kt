package unnamed

/** Hears that ImageLoader.clearAll has emptied the image caches. */
interface ClearCallback {
    fun onCleared()
}
