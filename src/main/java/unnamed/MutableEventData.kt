package unnamed

import androidx.lifecycle.MutableLiveData

/** LiveData that screens and bindings observe, set from presenters and view models. */
open class MutableEventData<T> : MutableLiveData<T> {
    constructor() : super()
    /**
     * Starts with a value, so an observer gets it as soon as it is active.
     */
    constructor(value: T) : super(value)

    /** Sets the value from any thread; observers get it on the main thread. */
    fun post(value: T) = postValue(value)

    /** The items of a list source (a detail pager's books). */
    var items: List<T> = emptyList()
        /**
         * Kept apart from the LiveData value: setItems notifies no observer.
         */
        private set

    fun setItems(items: List<T>) {
        this.items = items
    }

    /** Sets the value on the main thread. */
    fun update(value: T) = setValue(value)
}
