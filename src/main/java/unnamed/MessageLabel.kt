/*
 * Wraps a MessageType. Labels are equal when their types are equal, and the displayed text is that
 * type's string resource.
 */
package unnamed

class MessageLabel(
        val value: MessageType
) {
    val mode get() = value

    override fun equals(other: Any?): Boolean {
        if (other is MessageLabel) {
            return other.value == value
        }
        return false
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return StringResources.getString(value.stringId)
    }
}
