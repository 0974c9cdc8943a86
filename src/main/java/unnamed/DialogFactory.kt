package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View

/**
 * A list of choices shown in a dialog; the listener hears which one was picked. The reader's menus
 * show it under a view (show/showAt; the offsets are not used by the dialog), with the current
 * choice marked.
 */
class DialogFactory<T : Any> private constructor(private val context: Context, private val items: List<Item<T>>, private val themeResId: Int) {
    private var listener: Listener<T>? = null
    private var onItemSelected: OnItemSelected<T>? = null
    private var selected: T? = null
    /**
     * Kept so dismiss can close the dialog shown last. A second show replaces this reference and
     * leaves the first dialog open.
     */
    private var dialog: AlertDialog? = null

    /** A choice: its value and title; the reader's menus add a summary, an icon, a text size and whether it can be picked. */
    class Item<T : Any> @JvmOverloads constructor(
        val value: T,
        val title: String = value.toString(),
        val icon: Int? = null,
        val enabled: Boolean = true,
        val themeResId: Int = 0
    ) {
        var summary: String? = null
        var textSize: Float = 0f
    }

    /** Hears the choice picked: its place and value (the buffet's store picker hears it as onItemClick). */
    interface Listener<T> {
        /**
         * Both callbacks default to doing nothing, so an implementer overrides only the one it
         * needs.
         */
        fun onItemSelected(position: Int, item: Any) {}

        fun onItemClick(index: Int, item: T) {}
    }

    fun interface OnItemSelected<T> {
        fun onItemSelected(position: Int, item: T)
    }

    /** The listener of a list of text choices (the series page's sort order). */
    interface ItemListener<T> : OnItemSelected<T>

    class Builder<T : Any>(private val context: Context) {
        private val items = mutableListOf<Item<T>>()
        private var theme: BaseTheme? = null

        fun addItems(items: List<Item<T>>) = apply { this.items += items }

        fun add(item: Item<T>) = apply { items += item }

        fun setBaseTheme(theme: BaseTheme) = apply { this.theme = theme }

        /**
         * The items are copied, so later adds to the builder leave a built factory unchanged. With
         * no theme, 0 lets AlertDialog use the context's default dialog theme.
         */
        fun build() = DialogFactory(context, items.toList(), theme?.dialogThemeResId ?: 0)
    }

    fun setListener(listener: Listener<T>) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: Listener<T>) = setListener(listener)

    /** The list's height: the dialog takes what its choices need. */
    fun setHeight(height: Int) = Unit

    fun setOnItemSelected(listener: OnItemSelected<T>) {
        onItemSelected = listener
    }

    fun setOnItemSelectedListener(listener: OnItemSelected<T>) = setOnItemSelected(listener)

    /** The choice shown as the current one. */
    fun setSelected(value: T?) {
        selected = value
    }

    fun setPreferredWidth(width: Int) = Unit

    fun show() {
        // This is -1 when no item equals the selected value, or none is set, so no choice is shown
        // checked.
        val checked = items.indexOfFirst { it.value == selected }
        dialog = AlertDialog.Builder(context, themeResId).setTitle(title)
            .setSingleChoiceItems(items.map { it.title }.toTypedArray(), checked) { d, which ->
                listener?.onItemSelected(which, items[which].value)
                // A Listener gets onItemSelected first, then onItemClick, for the same pick.
                listener?.onItemClick(which, items[which].value)
                onItemSelected?.onItemSelected(which, items[which].value)
                // The dialog closes on a pick only when no OnItemSelected is set. Otherwise it
                // stays open until dismiss is called.
                if (onItemSelected == null) d.dismiss()
            }
            .show()
    }

    /**
     * The anchor and offsets are ignored, and every overload opens the same dialog.
     */
    fun show(anchor: View, xOffset: Int, yOffset: Int) = show()

    fun show(anchor: View) = show()

    /**
     * The title is read at each show, so setTitle only takes effect if it comes before show.
     */
    private var title: String? = null

    /** The dialog's title, over its choices. */
    fun setTitle(title: String) {
        this.title = title
    }

    fun showAt(anchor: View, xOffset: Int = 0, yOffset: Int = 0) = show()

    fun dismiss() {
        dialog?.dismiss()
    }

    companion object {
        /** A menu of the reader's choices, each under its title. */
        @JvmStatic
        fun create(context: Context, theme: BaseTheme, choices: Array<BookInfo>): DialogFactory<BookInfo> =
            Builder<BookInfo>(context).setBaseTheme(theme).addItems(choices.map { Item(it, it.getTitle()) }).build()

        /** A list of text choices. */
        fun create(context: Context, choices: Array<String>): DialogFactory<String> =
            Builder<String>(context).addItems(choices.map { Item(it, it) }).build()
    }
}
