package unnamed

/** An event the screens observe; item is its latest value, set on the main thread. */
class MutableFlag<T> : MutableEventData<T>() {
    var item: T?
        get() = value
        set(v) { value = v }
}
