package unnamed

/** Handles the options of a screen's app-bar menu; true when the click was consumed. */
interface MenuActionHandler {
    fun onMenuItemClick(menuItem: ThemeOption): Boolean
}
