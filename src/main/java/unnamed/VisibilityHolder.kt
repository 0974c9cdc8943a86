package unnamed

/** Whether the sign-in screen still covers its choices while the stored user is checked. */
object VisibilityHolder {
    @Volatile
    @JvmStatic
    var isVisible = true
        /**
         * Only hide changes it, and nothing sets it back to true.
         */
        private set

    @JvmStatic
    fun hide() {
        isVisible = false
    }
}
