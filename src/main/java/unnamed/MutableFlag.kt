package unnamed

/** An event the screens observe; item is its latest value, set on the main thread. */
class MutableFlag<T> : MutableEventData<T>() {
    /** Sends the event to the observers (on the main thread). */
    fun emit(event: T) = post(event)

    /**
     * Setting item calls setValue, so it must be done on the main thread.
     */
    var item: T?
        get() = value
        set(v) { value = v }
}
