package unnamed

/** Java callers' way to greenrobot's default event bus. */
object EventPoster {
    @JvmStatic
    fun getDefault(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
