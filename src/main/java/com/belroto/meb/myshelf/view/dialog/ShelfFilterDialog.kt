/*
 * Builds a single-choice filter list and reports the chosen entry. show only stores the entries,
 * the current filter and the listener; showAt must follow to open the dialog.
 */
package com.belroto.meb.myshelf.view.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import unnamed.FilterMode
import unnamed.getResString

/** The shelf's filter list: each mode, then each author on the shelf. */
class ShelfFilterDialog(private val context: Context) {
    interface FilterSelectionListener {
        fun onSelected(mode: FilterMode, name: String)
    }

    private var entries: List<Pair<FilterMode, String>> = emptyList()
    private var current: String? = null
    private var listener: FilterSelectionListener? = null

    fun show(modes: List<FilterMode>, authors: List<String>, currentFilter: String?, listener: FilterSelectionListener) {
        // The AUTHOR mode is replaced by one entry per author. For example, modes [X, AUTHOR] with
        // authors [A, B] give X's label, then A, then B.
        entries = modes.filter { it != FilterMode.AUTHOR }.map { it to getResString(it.labelResId) } + authors.map { FilterMode.AUTHOR to it }
        current = currentFilter
        this.listener = listener
    }

    fun showAt(anchor: View) {
        // The checked row is the first entry whose label equals the current filter; with no match
        // the index is -1 and no row is checked.
        AlertDialog.Builder(context).setSingleChoiceItems(entries.map { it.second }.toTypedArray(), entries.indexOfFirst { it.second == current }) { dialog, which ->
            dialog.dismiss()
            listener?.onSelected(entries[which].first, entries[which].second)
        }.show()
    }
}
