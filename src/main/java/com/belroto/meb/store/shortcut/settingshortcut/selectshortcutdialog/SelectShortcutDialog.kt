/*
 * Lists the categories that can be added as shortcuts and returns the one tapped. When the view is
 * created, it fetches the categories for the group id from the personalize manager. It passes them
 * to the view model together with the ids already in use. Typing filters that list through
 * onSearchShortcut. A tap hands the entry to the parent fragment and closes the dialog.
 */
package com.belroto.meb.store.shortcut.settingshortcut.selectshortcutdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import unnamed.AppContainer
import unnamed.ListEntry
import unnamed.StringResources

/** What the select-shortcut dialog's rows tell: a category picked, the words typed in its search box. */
interface OnSelectShortcutListener {
    fun onSelectShortcut(entry: ListEntry)
    fun onSearchShortcut(word: String)
}

/**
 * Picks a category to add as a shortcut: the store's categories (Personalize) less those that are shortcuts
 * already, narrowed by the words typed; the one tapped goes to the shortcut settings that opened it.
 */
class SelectShortcutDialog : DialogFragment(), OnSelectShortcutListener {
    private val viewModel = SelectShortcutDialogViewModel()
    private var emptyState: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.setPresenter(this)
        val root = inflater.inflate(R.layout.available_shortcut, container, false)
        emptyState = root.findViewById(R.id.emptyState)
        root.findViewById<RecyclerView>(R.id.availableShortcutList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = viewModel.getRecyclerAdapter()
        }
        load()
        return root
    }

    private fun load() {
        val args = requireArguments()
        // The first lambda handles a failed fetch by setting the load-failed text; the list is
        // left as it was.
        AppContainer.personalizeManager().fetchShortcutCategories(args.getInt(ARG_CATEGORY_GROUP_ID), { _, _, _ ->
            emptyState?.text = StringResources.getString(R.string.store_load_failed)
        }) { categories ->
            viewModel.updateItems(categories.map { ListEntry(it.shortName.orEmpty(), it.targetId ?: -1) }, args.getIntegerArrayList(ARG_EXISTED_IDS))
            // The view model's empty flag is read after updateItems, so it reflects the list just
            // given; it decides whether the empty-state text shows.
            emptyState?.visibility = if (viewModel.getEmptyStateVisible().get()) View.VISIBLE else View.GONE
        }
    }

    override fun onSelectShortcut(entry: ListEntry) {
        (parentFragment as? OnSelectShortcutListener)?.onSelectShortcut(entry)
        // Closing right after handing the entry on means one tap adds one shortcut.
        dismissAllowingStateLoss()
    }

    override fun onSearchShortcut(word: String) = viewModel.filterItems(word)

    companion object {
        private const val ARG_CATEGORY_GROUP_ID = "category_group_id"
        private const val ARG_EXISTED_IDS = "existed_shortcut_ids"

        fun newInstance(categoryGroupId: Int, existedShortcutIds: List<Int>) = SelectShortcutDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_CATEGORY_GROUP_ID, categoryGroupId)
                // Copied into an ArrayList because that is the type putIntegerArrayList accepts.
                putIntegerArrayList(ARG_EXISTED_IDS, ArrayList(existedShortcutIds))
            }
        }
    }
}
