package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** The reader's toolbar: the book's title, the bookmark button's icon, and whether the back and menu buttons show. */
class BookmarkMenuItem(val iconResId: Int, title: String) {
    val title = ObservableField(title)
    val showBackButton = ObservableBoolean(false)
    val showOptionMenuButton = ObservableBoolean(false)
}
