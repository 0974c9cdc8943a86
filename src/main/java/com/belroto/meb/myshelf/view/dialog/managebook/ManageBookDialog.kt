/*
 * Offers the target books' destinations and passes the chosen ManageBookAction to
 * onActionSelected. The entries are one per collection, then a new collection, then my cloud.
 * Picking a new collection first asks for its name and creates the collection before the move is
 * reported.
 */
package com.belroto.meb.myshelf.view.dialog.managebook

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.belroto.meb.R
import unnamed.getResString
import androidx.fragment.app.FragmentManager
import unnamed.ManageBookAction
import unnamed.ManageTarget
import unnamed.ShelfCollections

/** What to do with the selected books: move them to a collection or to my cloud. */
class ManageBookDialog(private val target: ManageTarget, private val collections: ShelfCollections) {
    private var title: String? = null

    /**
     * Only the title is stored; the action is not used.
     */
    fun setTitle(title: String, action: ManageBookAction) {
        this.title = title
    }

    fun show(fragmentManager: FragmentManager?, tag: String, onActionSelected: (ManageBookAction) -> Unit) {
        // The context comes from the first attached fragment; if there is none, nothing is shown.
        val context = fragmentManager?.fragments?.firstOrNull { it.context != null }?.context ?: return
        val actions = collections.all().map { it.name to ManageBookAction.Move(it.id) } +
            (getResString(R.string.collection_new) to ManageBookAction.Move()) + (getResString(R.string.my_cloud_title) to ManageBookAction.MoveToCloud)
        AlertDialog.Builder(context).setTitle(title).setItems(actions.map { it.first }.toTypedArray()) { _, which ->
            val action = actions[which].second
            // A Move with an id and MoveToCloud are reported at once; only the Move with no id
            // goes on to create a collection.
            if (action !is ManageBookAction.Move || action.collectionId != null) return@setItems onActionSelected(action)
            // a new collection: its name first
            val name = EditText(context).apply { id = R.id.collectionName }
            AlertDialog.Builder(context).setTitle(R.string.collection_new).setView(name).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    collections.create(name.text.toString().ifBlank { getResString(R.string.collection_new) })?.let { onActionSelected(ManageBookAction.Move(it)) }
                }.show()
        }.show()
    }
}
