package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** State of a title bar: its title, back button, option menu, and the icon of its action. */
open class BookmarkMenuItem @JvmOverloads constructor(iconResId: Int, label: String = "") {
    val icon = ObservableField(iconResId)
    val label = ObservableField(label)
    /**
     * The title starts empty and every flag false. The caller turns on what its bar shows.
     */
    val title = ObservableField("")
    val showBackButton = ObservableBoolean(false)
    val showOptionMenuButton = ObservableBoolean(false)
    val showOptionMenuTextView = ObservableBoolean(false)
}
