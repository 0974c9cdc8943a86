package unnamed

/** The reader's screen orientation as stored in users.orientation. */
enum class OrientationMode(private val value: Int) {
    AUTO(0), PORTRAIT(1), LANDSCAPE(2);

    fun getValue(): Int = value
}
