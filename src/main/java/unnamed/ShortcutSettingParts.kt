package unnamed

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.store.shortcut.settingshortcut.ISettingShortcutPresenter
import com.belroto.meb.store.shortcut.settingshortcut.adapteritem.presenter.ISelectShortcutPresenter
import com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog.IColorItemListener
import com.belroto.meb.store.shortcut.settingshortcut.selectshortcutdialog.OnSelectShortcutListener
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A hex colour without '#' (a shortcut's) as a colour; grey when it is not one. */
fun shortcutColor(hex: String?): Int = runCatching { Color.parseColor("#$hex") }.getOrDefault(Color.GRAY)

/**
 * A choice of a list that the user picks one of: a sort order, a shortcut's colour (its hex code, shown as a
 * swatch marked while selected, a tap telling the colour dialog's presenter).
 */
open class SortOption(val colorHexCode: String = "", val colorStyle: Int = 0, selected: Boolean = false) :
    IBaseAdapterItemWithDiffCallback, BindableItem {
    // Read when the item is bound, so a change in selection shows only after it is bound again.
    val isSelected = ObservableBoolean(selected)
    fun select() = isSelected.set(true)
    fun deselect() = isSelected.set(false)

    override fun getLayoutId() = R.layout.setting_shortcut_color_item

    override fun bind(view: View) = Unit

    override fun bind(view: View, presenter: Any?) {
        (view.findViewById<TextView>(R.id.colorItem) ?: return).apply {
            // A code that does not parse shows as a grey swatch.
            setBackgroundColor(shortcutColor(colorHexCode))
            // its hex code (selected: marked)
            text = if (this@SortOption.isSelected.get()) "\u2713 $colorHexCode" else colorHexCode
            // With a presenter of another type the tap does nothing.
            setOnClickListener { (presenter as? IColorItemListener)?.onClickColorItem(this@SortOption) }
        }
    }

    // Items are matched by hex code alone, so two options with the same code count as one item.
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SortOption && item.colorHexCode == colorHexCode

    // Never the same, so the diff always rebinds the swatch and a change in selection is redrawn.
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = false
}

/** A shortcut in the shortcut settings: its name in its colour (hex without '#'), and its menu (colour, remove). */
class BookOptions(val name: String?, val targetId: Int?, val color: String, val isOutdate: Boolean = false) :
    IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.store_setting_shortcut_adapter_item

    override fun bind(view: View) = Unit

    override fun bind(view: View, presenter: Any?) {
        view.findViewById<TextView>(R.id.shortcutName)?.apply {
            text = name
            setTextColor(shortcutColor(color))
        }
        // the name opens the menu too
        listOfNotNull(view.findViewById<View>(R.id.moreButton), view.findViewById<View>(R.id.shortcutName)).forEach { button ->
            button.setOnClickListener { (presenter as? ISelectShortcutPresenter)?.onClickMoreMenu(it, this) }
        }
    }

    /**
     * Two shortcuts whose targetId is null count as the same item.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookOptions && item.targetId == targetId

    /**
     * isOutdate is not compared, so a change only to it does not rebind the row.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookOptions && item.name == name && item.color == color
}

/** A category the user may add as a shortcut (shortcutId: the category's id); a tap adds it. */
class ListEntry(val title: String, val shortcutId: Int) : IBaseAdapterItemWithDiffCallback, BindableItem {
    /**
     * Set only through applyShortcutMode; neither bind nor the diff reads it.
     */
    var shortcutMode = 0
        private set

    fun applyShortcutMode(mode: Int) {
        shortcutMode = mode
    }

    override fun getLayoutId() = R.layout.setting_shortcut_select_category_adapter_item

    override fun bind(view: View) = Unit

    override fun bind(view: View, presenter: Any?) {
        (view.findViewById<TextView>(R.id.categoryName) ?: return).apply {
            text = title
            setOnClickListener { (presenter as? OnSelectShortcutListener)?.onSelectShortcut(this@ListEntry) }
        }
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is ListEntry && item.shortcutId == shortcutId

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is ListEntry && item.title == title
}

/** The select-shortcut dialog's header: a box whose words narrow the categories shown. */
class SelectShortcutHeaderItem : IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.search_short_cut_adapter_item

    override fun bind(view: View) = Unit

    override fun bind(view: View, presenter: Any?) {
        // The watcher is kept in the tag so that binding a recycled view again removes the
        // previous one first. Without that, one keystroke would reach onSearchShortcut once per
        // past bind, some through an old presenter.
        val box = view.findViewById<EditText>(R.id.searchShortcut) ?: return
        (box.tag as? TextWatcher)?.let { box.removeTextChangedListener(it) }
        box.tag = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                (presenter as? OnSelectShortcutListener)?.onSearchShortcut(s?.toString().orEmpty())
            }
        }.also { box.addTextChangedListener(it) }
    }

    /**
     * Any header matches any other, and its contents always match, so a diff never rebinds it.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SelectShortcutHeaderItem

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
}

/** A row that holds a list of its own (its items in its layout's nestedList), with the presenter their taps go to. */
open class BaseAuthorAdapter(items: MutableList<out IBaseAdapterItemWithDiffCallback> = ArrayList(), presenter: Any? = null) :
    IBaseAdapterItemWithDiffCallback, BindableItem {
    /**
     * Each row keeps its own adapter, which the nested RecyclerView is given on bind.
     */
    private val adapter = BindableRecyclerViewAdapter(items, presenter)

    fun getList(): List<Any> = adapter.items

    fun bindPresenter(presenter: Any?) = adapter.setPresenter(presenter)

    fun submitItems(items: List<IBaseAdapterItemWithDiffCallback>) = adapter.updateItemWithDiffCallback(items)

    /**
     * Same as submitItems: the new list goes through the diff.
     */
    fun setItems(items: List<IBaseAdapterItemWithDiffCallback>) = submitItems(items)

    override fun getLayoutId() = R.layout.nested_list_adapter_item

    override fun bind(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.nestedList) ?: return
        // The adapter is set again only when a recycled view holds another one, and it gets a
        // fresh layout manager each time.
        if (list.adapter !== adapter) {
            list.layoutManager = LinearLayoutManager(view.context)
            list.adapter = adapter
        }
    }

    /**
     * Matched only by identity, so a new instance is always a new item and its view is redrawn.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

/** The settings' save button: saves the shortcuts as they stand. */
class SaveShortcutButtonItem : IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.store_setting_shortcut_save_button_adapter_item

    override fun bind(view: View) = Unit

    override fun bind(view: View, presenter: Any?) {
        view.findViewById<View>(R.id.saveShortcutButton)?.setOnClickListener { (presenter as? ISettingShortcutPresenter)?.onClickSaveShortcut() }
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SaveShortcutButtonItem

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
}

/** A state that carries an optional detail (none for the shared states NoneState, DefaultItem, EmptyResult, EmptyShortcut). */
open class BaseShortcut(val detail: Any? = null)
