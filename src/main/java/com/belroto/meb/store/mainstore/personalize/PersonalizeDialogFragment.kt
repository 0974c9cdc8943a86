package com.belroto.meb.store.mainstore.personalize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.SubCategoryGroupId
import com.belroto.meb.store.mainstore.adapteritem.presenter.IPersonalizeDialogPresenter
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment
import com.belroto.meb.view.BindableRecyclerViewAdapter
import unnamed.AppContainer
import unnamed.PersonalizeItem
import unnamed.StringResources

/**
 * A store page's personalise dialog (the page's openEditPersonalize): the page's sub category groups, each a cell
 * that is on when the user picked it; a tap turns it on or off, save keeps each change through the page's
 * presenter (updatePersonalizeCategory), which the page's shelves then ask the store with, and loads the page again.
 */
class PersonalizeDialogFragment : DialogFragment(), IPersonalizeDialogPresenter {
    private val adapter = BindableRecyclerViewAdapter(this)
    private val items = ArrayList<PersonalizeItem>()
    /**
     * Ids saved when the dialog opened, updated as each save succeeds; a cell whose state differs
     * from this is unsaved.
     */
    private val picked = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        picked += AppContainer.personalizeManager().pickedCategoryIds
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val groups = arguments?.getSerializable(ARG_SUB_CATEGORY_GROUP_IDS) as? ArrayList<SubCategoryGroupId> ?: arrayListOf()
        // State 1 marks a group the user has picked; the other fields stay null.
        items += groups.map { PersonalizeItem(it.id, it.name, null, null, null, null, if (it.id in picked) 1 else 0) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_fragment_personalize, container, false)
        root.findViewById<RecyclerView>(R.id.personalizeList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PersonalizeDialogFragment.adapter
        }
        root.findViewById<View>(R.id.savePersonalizeButton)!!.setOnClickListener { onClickSavePersonalize() }
        // A copy, so later changes to items are not seen by the adapter before the next update.
        adapter.updateItemWithDiffCallback(items.toList())
        return root
    }

    /** As wide as the screen, so that each cell's title shows beside its toggle. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindCell(tbIcon: ToggleButton, ivImageCheck: ImageView, item: PersonalizeItem) {
        tbIcon.isEnabled = isPersonalizeEnabled()
        tbIcon.isChecked = item.isSelected
        ivImageCheck.setImageDrawable(item.enabledIcon ?: item.closeIcon)
    }

    /** The cell turned the other way: a new item of the other state takes its place. */
    override fun onClickCell(tbIcon: ToggleButton, ivImageCheck: ImageView, item: PersonalizeItem) {
        // A cell not found in items is ignored.
        val index = items.indexOf(item).takeIf { it >= 0 } ?: return
        val turned = PersonalizeItem(item.id, item.title, item.subtitleDefault, item.subtitleAlternate, item.description, item.iconResId,
            if (item.state == 1) 0 else 1)
        items[index] = turned
        adapter.updateItemWithDiffCallback(items.toList())
        bindCell(tbIcon, ivImageCheck, turned)
        adapter.notifyItemChanged(index)
    }

    /** Each cell turned on or off since the dialog opened is kept, one call each; then the page loads again. */
    override fun onClickSavePersonalize() {
        val presenter = (parentFragment as? NewStoreTotalTabFragment)?.tabPresenter
        // E.g. saved {2, 5}, cell 2 turned off and 7 on: 2 is removed and 7 added, two calls.
        val changed = items.filter { (it.state == 1) != (it.id in picked) }
        // With nothing to save, or no page presenter, the dialog just closes.
        if (presenter == null || changed.isEmpty()) return dismissAllowingStateLoss()
        var left = changed.size
        var failed = false
        changed.forEach { item ->
            val on = item.state == 1
            // A cell turned on sends its id as the one to add and null to remove; turned off, the
            // reverse.
            presenter.updatePersonalizeCategory(item.id.takeIf { on }, item.id.takeUnless { on }, {
                // A later save resends only the changes not yet kept.
                if (on) picked += item.id else picked -= item.id
                // The page reloads and the dialog closes only after every call has succeeded; any
                // failure leaves it open.
                if (--left == 0 && !failed) {
                    presenter.refresh()
                    dismissAllowingStateLoss()
                }
            }, {
                // Several failures in one save show one toast.
                if (!failed) Toast.makeText(context, StringResources.getString(R.string.personalize_save_failed), Toast.LENGTH_SHORT).show()
                failed = true
            })
        }
    }

    companion object {
        private const val ARG_SUB_CATEGORY_GROUP_IDS = "sub_category_group_ids"

        /**
         * The groups go in the arguments, so they are read back when the dialog is made again.
         */
        fun newInstance(subCategoryGroupIds: ArrayList<SubCategoryGroupId>) = PersonalizeDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_SUB_CATEGORY_GROUP_IDS, subCategoryGroupIds) }
        }
    }
}
