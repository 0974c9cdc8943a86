package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** The reader's top bar: the option button's icon, the title, and which buttons show. */
class ToolbarModel(val optionIconResId: Int, title: String) {
    val title = ObservableField(title)
    /**
     * Both buttons start hidden until set; bound views update when the values change.
     */
    val showBackButton = ObservableBoolean(false)
    val showOptionMenuButton = ObservableBoolean(false)
}
