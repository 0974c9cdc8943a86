package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A small list shown over the screen: the user picks one item (the chosen one is in bold), or reads a note. */
class PopupListDialog<T> private constructor(private val context: Context, private val items: List<Item<T>>) {
    /** An item: its text and what it stands for. */
    class Item<T>(val text: String, val value: T? = null)

    fun interface OnItemClickListener<T> {
        fun onItemClick(position: Int, selectedItem: T)
    }

    class Builder<T>(private val context: Context) {
        private val items = mutableListOf<Item<T>>()

        /**
         * Each value's text is its toString(), and items added earlier are kept.
         */
        fun setItems(values: List<T>) = apply { values.forEach { items.add(Item(it.toString(), it)) } }

        fun addItem(item: Item<T>) = apply { items.add(item) }

        /** The layout of a note: a note is shown as plain text here. */
        fun setLayout(layoutId: Int) = this

        fun build() = PopupListDialog(context, items)
    }

    private var selected: T? = null
    private var listener: OnItemClickListener<T>? = null
    private var dialog: Dialog? = null

    fun setSelectedItem(item: T) {
        selected = item
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    fun setWidth(width: Int) {}

    fun setOffset(offset: Float) {}

    fun show(anchor: View? = null) {
        // The rows are rebuilt on every show, so setSelectedItem before show decides the bold row.
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEachIndexed { index, item ->
            list.addView(TextView(context).apply {
                text = item.text
                textSize = 18f
                setPadding(48, 32, 48, 32)
                // Compared with equals. A note, which has a null value, is never bold.
                if (item.value != null && item.value == selected) setTypeface(typeface, Typeface.BOLD)
                // Notes get no click handler. The listener is read at click time, so one set after
                // show still works.
                item.value?.let { value -> setOnClickListener { listener?.onItemClick(index, value) } }
            })
        }
        // Each show makes a new dialog, and dismiss closes only the latest one.
        dialog = Dialog(context).apply {
            setContentView(list)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
