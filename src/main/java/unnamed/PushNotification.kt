package unnamed

/**
 * A notification of the centre or of a push: its id, its message as it came (with the push's iv; a
 * page's messages have none), when it came in ms (null for a page's), whether it is new and whether it was opened.
 */
data class PushNotification(val id: Int, val payload: Payload, val receivedAt: Long? = null, val isNew: Boolean = false, val isOpened: Boolean = false) {
    /**
     * A plain class, so two notifications are equal only when they hold the same Payload instance.
     */
    class Payload(val message: String, val iv: ByteArray)

    fun toNotification(isNewNotification: Boolean) = copy(isNew = isNewNotification)
}
