/*
 * Wraps a TextKey and shows it as its string resource.
 */
package unnamed

class LocalizedText(val value: TextKey) {
    val mode get() = value

    override fun equals(other: Any?): Boolean {
        // Equality compares keys by identity, while hashCode uses the key's own hash.
        return other is LocalizedText && other.value === value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return StringResources.getString(value.stringId)
    }
}
