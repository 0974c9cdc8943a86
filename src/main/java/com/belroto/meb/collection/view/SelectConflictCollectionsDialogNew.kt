/*
 * Walks the user through pairs of conflicting collections, a local copy against a remote one, one
 * pair per screen. For each pair the user taps the side to keep. After the last pair, all choices
 * go to the conflict resolver and the dialog closes. setConflicts must be called before the view
 * is created, because onCreateView starts the walk at the first pair.
 */
package com.belroto.meb.collection.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData
import com.belroto.meb.view.FragmentExtension
import unnamed.AppLogger
import unnamed.CollectionLocator
import unnamed.ConflictSelection
import unnamed.DialogBase
import unnamed.DialogSelectConflictsCollectionBinding
import unnamed.LocalCollection
import unnamed.PermissionHelper
import unnamed.TimeFormatter
import unnamed.toNonNullBoolean

class SelectConflictCollectionsDialogNew : DialogBase() {
    private var conflicts: PermissionHelper.ConflictResult? = null
    /**
     * Gets one choice per pair, in pair order. It is never cleared, so the resolver receives every
     * choice made while this dialog instance exists.
     */
    private val selectedItems = mutableListOf<ConflictSelection>()
    private var binding: DialogSelectConflictsCollectionBinding? = null

    fun setConflicts(value: PermissionHelper.ConflictResult?) {
        conflicts = value
    }

    @SuppressLint("SetTextI18n")
    fun updateTexts(index: Int, lastIndex: Int, pl: LocalCollection, data: CollectionData) {
        // Language setting 0 shows the Thai texts
        val part = if (AppLogger.getLanguage() == 0) {
            val deleted = if (pl.isDeleted) "\n\nถูกลบไปแล้ว\n\n" else "\n\nมีหนังสือ ${pl.books.size} เล่ม\n\n"
            val deleted2 = if (data.isDeleted.toNonNullBoolean()) {
                "\n\nถูกลบไปแล้ว\n\n"
            } else {
                "\n\nมีหนังสือ ${data.bookCount} เล่ม\n\n"
            }
            listOf(deleted, deleted2, "แก้ไขเมื่อ\n ")
        } else {
            val deleted = if (pl.isDeleted) "\n\nDeleted\n\n" else "\n\n${pl.books.size} books\n\n"
            val deleted2 = if (data.isDeleted.toNonNullBoolean()) "\n\nDeleted\n\n" else "\n\n${data.bookCount} books\n\n"
            listOf(deleted, deleted2, "Edit date\n ")
        }

        binding?.localCollectionText?.text = "${pl.name}${part[0]}${part[2]}" + TimeFormatter.formatDate(pl.editDate)
        binding?.remoteCollectionText?.text = "${data.collection_name}${part[1]}${part[2]}" + TimeFormatter.formatDate(data.edit_date)
        // Shows the position starting from one. For example, index 0 with lastIndex 2 displays
        // "(1/3)".
        binding?.progressText?.text = "(${(index + 1)}/${lastIndex + 1})"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentExtension.getBinding(this, R.layout.dialog_select_conflicts_collection, container)
        // The value falls back to 0 only when conflicts or items is null. An empty list gives -1,
        // and initViews then finds no pair and leaves the texts blank.
        val lastIndex = conflicts?.items?.lastIndex ?: 0

        initViews(0, lastIndex)

        return binding?.root
    }

    fun initViews(index: Int, lastIndex: Int) {
        // The first part of each pair is the local collection and the second is the remote data.
        // An index outside the list does nothing.
        conflicts?.items?.getOrNull(index)?.let {
            val pl = it.first
            val data = it.second
            updateTexts(index, lastIndex, pl, data)
            binding?.let { views ->
                views.localCollectionText.setOnClickListener {
                    onItemSelected(index, lastIndex, ConflictSelection.fromLocal(pl))
                }
                views.remoteCollectionText.setOnClickListener {
                    onItemSelected(index, lastIndex, ConflictSelection.fromRemote(data))
                }
            }
        }
    }

    private fun onItemSelected(index: Int, lastIndex: Int, sl: ConflictSelection) {
        selectedItems += sl

        // With three pairs, lastIndex is 2. The third tap therefore passes all three choices to
        // the resolver and closes the dialog, while earlier taps move to the next pair.
        if (index == lastIndex) {
            val resolver = CollectionLocator.conflictResolver()
            conflicts?.let { resolver.resolveConflicts(selectedItems, it) }
            dismiss()
        } else {
            initViews(index + 1, lastIndex)
        }
    }
}
