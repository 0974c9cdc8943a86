package unnamed

/** The app's event bus: greenrobot's default bus. */
object EventBus {
    @JvmStatic
    fun post(event: Any) = org.greenrobot.eventbus.EventBus.getDefault().post(event)

    @JvmStatic
    fun register(subscriber: Any) {
        // a page that registers at each of its visibility changes is registered once
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) = org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
}

/** Registers the page for its events, sticky ones included, once. */
fun Any.registerSticky() {
    // The same as EventBus.register. Sticky events reach a subscriber's sticky methods on any
    // registration.
    if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) EventBus.register(this)
}

fun Any.unregisterSticky() = EventBus.unregister(this)
