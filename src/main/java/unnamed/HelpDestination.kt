/*
 * Maps a string to a help destination; any unmatched string yields CONTACT_US.
 */
package unnamed

internal enum class HelpDestination(val data: String) {
    CONTACT_US("contact_us"),
    NOTIFICATION("notification");

    companion object {
        fun fromData(data: String): HelpDestination {
            return values().find { it.data == data } ?: CONTACT_US
        }
    }
}
