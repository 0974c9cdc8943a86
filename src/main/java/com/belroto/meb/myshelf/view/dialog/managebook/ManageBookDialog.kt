package com.belroto.meb.myshelf.view.dialog.managebook

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import unnamed.ManageBookAction
import unnamed.ManageTarget
import unnamed.ShelfCollections

/** What to do with the selected books: move them to a collection or to my cloud. */
class ManageBookDialog(private val target: ManageTarget, private val collections: ShelfCollections) {
    private var title: String? = null

    fun setTitle(title: String, action: ManageBookAction) {
        this.title = title
    }

    fun show(fragmentManager: FragmentManager?, tag: String, onActionSelected: (ManageBookAction) -> Unit) {
        val context = fragmentManager?.fragments?.firstOrNull { it.context != null }?.context ?: return
        val actions = collections.all().map { it.name to ManageBookAction.Move(it.id) } + ("My cloud" to ManageBookAction.MoveToCloud)
        AlertDialog.Builder(context).setTitle(title).setItems(actions.map { it.first }.toTypedArray()) { _, which ->
            onActionSelected(actions[which].second)
        }.show()
    }
}
