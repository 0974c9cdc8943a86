package unnamed

import org.greenrobot.eventbus.EventBus

/** Posts app events to the default event bus. */
object EventDispatcher {
    @JvmStatic
    fun post(event: Any) = EventBus.getDefault().post(event)
}
