package unnamed

import android.app.AlertDialog
import android.content.Context

/** A list of choices shown in a dialog; the listener hears which one was picked. */
class DialogFactory<T : Any> private constructor(private val context: Context, private val items: List<Item<T>>) {
    private var listener: Listener? = null

    class Item<T : Any>(val value: T, val title: String)

    interface Listener {
        fun onItemSelected(position: Int, item: Any)
    }

    class Builder<T : Any>(private val context: Context) {
        private val items = mutableListOf<Item<T>>()

        fun addItems(items: List<Item<T>>) = apply { this.items += items }

        fun build() = DialogFactory(context, items.toList())
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(context)
            .setItems(items.map { it.title }.toTypedArray()) { _, which -> listener?.onItemSelected(which, items[which].value) }
            .show()
    }
}
