/*
 * Shows a book's titles in a single-choice list dialog with one entry checked; tapping an entry
 * closes the dialog and passes that entry's index to the listener. Builder collects the titles,
 * the selected index and the listener, and copies them directly into fields of a new instance.
 * Layout size, gravity and the resolved theme go into the arguments bundle instead. Because the
 * titles and listener live only in fields, onCreate closes any instance that comes back without a
 * listener. Brightness is applied in onStart, so a value set later takes effect only at the next
 * start.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf

/** A book's table of contents: its titles, the current one marked; a tapped title goes to its page. */
class TocDialog : BaseDialogFragment() {
    private var titles: List<String> = emptyList()
    /**
     * -1 means no entry is checked, because onCreateView checks an entry only when this index is
     * non-negative.
     */
    private var selectedIndex = -1
    private var listener: OnItemClickListener? = null
    /**
     * -1 leaves the window's brightness as it is, because onStart applies only values of 0 or
     * more.
     */
    private var brightness = -1

    fun interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setBrightness(level: Int) {
        brightness = level
    }

    /** A dialog that the system makes anew (a rotation, a restored process) has lost its titles and listener: it closes, and the reader builds it again when asked. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            // The adapter shows the list held in the field when the view is made, so titles must
            // be set by the Builder before the view exists.
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_single_choice, titles)
            if (selectedIndex >= 0) setItemChecked(selectedIndex, true)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                listener?.onItemClick(position)
            }
        }

    override fun onStart() {
        super.onStart()
        // The brightness applies only to the dialog's own window, and only when the dialog has one
        // at start.
        if (brightness >= 0) dialog?.window?.let { ScreenUtil.setBrightness(it, brightness) }
    }

    class Builder(private val theme: BaseTheme) {
        private var title = ""
        private var titles: List<String> = emptyList()
        private var selectedIndex = -1
        private var itemLayout = 0
        private var compact = false
        private var listener: OnItemClickListener? = null

        fun setCompact() = apply { compact = true }

        fun setTitle(title: String) = apply { this.title = title }

        fun setItems(titles: List<String>, selectedIndex: Int) = apply {
            this.titles = titles
            this.selectedIndex = selectedIndex
        }

        fun setItemLayout(layoutId: Int) = apply { itemLayout = layoutId }

        fun setOnItemClickListener(listener: OnItemClickListener) = apply { this.listener = listener }

        fun build(): TocDialog = TocDialog().also {
            it.titles = titles
            it.selectedIndex = selectedIndex
            it.listener = listener
            // A compact dialog wraps its height to the list, so a three-title book gives a short
            // dialog; otherwise the dialog fills the height. The width always fills.
            val height = if (compact) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            it.arguments = bundleOf(
                "layout_width" to ViewGroup.LayoutParams.MATCH_PARENT,
                "layout_height" to height,
                "gravity" to Gravity.CENTER,
                "BaseDialogTheme" to resolve(theme, ViewGroup.LayoutParams.MATCH_PARENT, height)
            )
        }
    }
}
