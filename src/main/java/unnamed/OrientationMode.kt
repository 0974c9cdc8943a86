package unnamed

/** The reader's screen orientation as stored in users.orientation. */
enum class OrientationMode(private val value: Int) {
    /**
     * These numbers are what users.orientation stores; changing one changes what saved rows mean.
     */
    AUTO(0), PORTRAIT(1), LANDSCAPE(2);

    fun getValue(): Int = value

    /** The activity orientation it asks for: the sensor's for AUTO. */
    fun getScreenOrientation(): Int = when (this) {
        AUTO -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        PORTRAIT -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        LANDSCAPE -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * An unknown stored value reads as AUTO: 3 gives AUTO.
     */
    companion object {
        @JvmStatic
        fun fromValue(value: Int): OrientationMode = entries.firstOrNull { it.value == value } ?: AUTO
    }
}
