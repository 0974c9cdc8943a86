package unnamed

/** Shows a message to the user. */
interface AlertHandler {
    fun showAlertMessage(message: String)
}
