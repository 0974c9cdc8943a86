/*
 * Edits the user's saved shortcuts in a list dialog and saves them. onCreate copies the saved
 * shortcuts once into shortcuts, which every edit changes and refresh redraws with an add row and
 * a save row appended. A colour change goes through a child DialogSelectColor, and the shortcut
 * being changed waits in editing until the pick comes back. An addition goes through a child
 * SelectShortcutDialog. Save sends the list to the personalize manager, then tells the parent
 * fragment and closes.
 */
package com.belroto.meb.store.shortcut.settingshortcut

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.store.shortcut.settingshortcut.adapteritem.presenter.ISelectShortcutPresenter
import com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog.DialogSelectColor
import com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog.DialogSelectColorViewModel
import com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog.IColorItemListener
import com.belroto.meb.store.shortcut.settingshortcut.selectshortcutdialog.OnSelectShortcutListener
import com.belroto.meb.store.shortcut.settingshortcut.selectshortcutdialog.SelectShortcutDialog
import com.belroto.meb.view.BindableRecyclerViewAdapter
import unnamed.AddShortcutAdapterItem
import unnamed.AppContainer
import unnamed.BookOptions
import unnamed.CategoryColor
import unnamed.CategoryShortcutMapper.mapToCategoryShortcut
import unnamed.CategoryShortcutMapper.mapToStoreSelectShortcutAdapterItem
import unnamed.ListEntry
import unnamed.SaveShortcutButtonItem
import unnamed.StringResources

/** What the shortcut settings' rows tell: a shortcut's menu, the add button and save. */
interface ISettingShortcutPresenter : ISelectShortcutPresenter {
    fun onClickAddShortcut()
    fun onClickSaveShortcut()
}

/** The page that opened the shortcut settings, told when the shortcuts were saved. */
interface OnShortcutsSavedListener {
    fun onShortcutsSaved()
}

/**
 * The store page's shortcut settings: the user's shortcuts as the page showed them, each with its menu (its
 * colour, remove), a button that adds one of the store's categories, and save, which keeps them at the store
 * (Personalize) and has the page show them.
 */
class SettingShortcutDialog : DialogFragment(), ISettingShortcutPresenter, IColorItemListener, OnSelectShortcutListener {
    private val adapter = BindableRecyclerViewAdapter(this)
    private val shortcuts = ArrayList<BookOptions>()
    /** The shortcut whose colour the colour dialog picks. */
    private var editing: BookOptions? = null
    private var message: TextView? = null

    /**
     * The group id comes from newInstance's arguments and is 0 when the dialog was made without
     * them. It goes both to the select dialog and to saveShortcuts.
     */
    private val categoryGroupId get() = arguments?.getInt(ARG_CATEGORY_GROUP_ID) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded once per fragment instance, so a recreated view reuses the edited list instead of
        // reading the saved shortcuts again.
        shortcuts += AppContainer.personalizeManager().savedShortcuts.mapToStoreSelectShortcutAdapterItem()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_setting_shortcut, container, false)
        message = root.findViewById(R.id.settingShortcutMessage)
        root.findViewById<RecyclerView>(R.id.shortcutList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SettingShortcutDialog.adapter
        }
        refresh()
        return root
    }

    /**
     * Builds a fresh list on each call: the shortcuts, then the add row and the save row, so those
     * two always sit last. The adapter diffs it against the previous list.
     */
    private fun refresh() = adapter.updateItemWithDiffCallback(shortcuts + AddShortcutAdapterItem() + SaveShortcutButtonItem())

    /** The shortcut's menu: its colour, or remove it. */
    override fun onClickMoreMenu(view: View, item: BookOptions) {
        AlertDialog.Builder(requireContext())
            .setTitle(item.name)
            .setPositiveButton(R.string.shortcut_change_color) { _, _ ->
                editing = item
                // editing is set before the colour dialog opens, so onClickColorItem knows which
                // shortcut the pick belongs to. The dialog starts on the shortcut's current
                // colour.
                DialogSelectColor.newInstance(DialogSelectColorViewModel(0, CategoryColor.fromColorHexCode(item.color)))
                    .show(childFragmentManager, "select_color")
            }
            .setNegativeButton(R.string.shortcut_remove) { _, _ ->
                shortcuts.remove(item)
                refresh()
            }
            .show()
    }

    override fun onTouch(v: View?, event: MotionEvent?) = false

    override fun onClickColorItem(item: unnamed.SortOption) {
        // editing is cleared before use, so a second pick that arrives without a new menu tap is
        // ignored.
        val old = editing ?: return
        editing = null
        // The shortcut may have been removed in the meantime; indexOf then gives -1 and the pick
        // is dropped.
        val index = shortcuts.indexOf(old).takeIf { it >= 0 } ?: return
        // A new BookOptions replaces the old one at the same index, so the order is kept and only
        // the colour changes.
        shortcuts[index] = BookOptions(old.name, old.targetId, item.colorHexCode, old.isOutdate)
        refresh()
    }

    override fun onClickAddShortcut() {
        // Sends the target ids already in use so the select dialog can leave them out; shortcuts
        // whose targetId is null are skipped.
        SelectShortcutDialog.newInstance(categoryGroupId, shortcuts.mapNotNull { it.targetId }).show(childFragmentManager, "select_shortcut")
    }

    /** A category picked in the select-shortcut dialog: a new shortcut under its name, in the first colour. */
    override fun onSelectShortcut(entry: ListEntry) {
        // Duplicate guard: a category whose id is already a shortcut is not added a second time.
        if (shortcuts.any { it.targetId == entry.shortcutId }) return
        shortcuts += BookOptions(entry.title, entry.shortcutId, CategoryColor.COLOR_1.colorHexCode)
        refresh()
    }

    /**
     * Searching is handled inside the select dialog, so this side ignores it.
     */
    override fun onSearchShortcut(word: String) = Unit

    override fun onClickSaveShortcut() {
        // Hides the failure text from an earlier attempt before trying again.
        message?.visibility = View.GONE
        // The first lambda runs on failure and shows the failure text, leaving the dialog open so
        // the user can try again. The trailing lambda runs on success.
        AppContainer.personalizeManager().saveShortcuts(categoryGroupId, shortcuts.mapToCategoryShortcut(), { _, _, _ ->
            message?.text = StringResources.getString(R.string.shortcut_save_failed)
            message?.visibility = View.VISIBLE
        }) {
            (parentFragment as? OnShortcutsSavedListener)?.onShortcutsSaved()
            // Allowing state loss lets a save that finishes after the activity has saved its state
            // still close the dialog instead of throwing.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_CATEGORY_GROUP_ID = "category_group_id"

        fun newInstance(categoryGroupId: Int) = SettingShortcutDialog().apply {
            arguments = Bundle().apply { putInt(ARG_CATEGORY_GROUP_ID, categoryGroupId) }
        }
    }
}
