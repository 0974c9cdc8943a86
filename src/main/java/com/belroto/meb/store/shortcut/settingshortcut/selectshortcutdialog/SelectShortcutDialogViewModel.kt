/*
 * Holds the list state of a shortcut-picking dialog: a recycler list made of a header item
 * followed by a nested adapter of shortcut entries. updateItems replaces the full entry list,
 * applies shortcutMode to each entry and hands the nested adapter only entries whose ids are not
 * already in use; filterItems narrows the full list by title. Both then re-diff the outer list so
 * the view picks up the change. Only shortcutMode survives parceling; entries and the empty-state
 * flag start fresh after a restore.
 */
package com.belroto.meb.store.shortcut.settingshortcut.selectshortcutdialog

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.IBaseRecyclerViewViewmodelDialogFragment
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.TapToRetryViewModel
import unnamed.BaseAuthorAdapter
import unnamed.ListEntry
import unnamed.SelectShortcutHeaderItem

class SelectShortcutDialogViewModel(
    var shortcutMode: Int = 0
) : IBaseRecyclerViewViewmodelDialogFragment, Parcelable {
    private val shortcutAdapter = BaseAuthorAdapter()
    /**
     * The nested shortcutAdapter is itself the second row of the outer list, so its contents
     * change without the outer list changing size.
     */
    private val adapterItems = mutableListOf<IBaseAdapterItemWithDiffCallback>(
        SelectShortcutHeaderItem(),
        shortcutAdapter
    )
    /**
     * Full unfiltered result set; filterItems always works from this, not from what the adapter
     * currently shows.
     */
    private val shortcutItems = mutableListOf<ListEntry>()
    private val recyclerAdapter = BindableRecyclerViewAdapter(adapterItems)
    private var emptyStateVisible = ObservableBoolean(true)
    private val tapToRetry = TapToRetryViewModel()

    constructor(source: Parcel) : this(
        source.readInt()
    )

    fun refreshItems() {
        recyclerAdapter.updateItemWithDiffCallback(adapterItems)
    }

    fun getRecyclerAdapter(): BindableRecyclerViewAdapter = recyclerAdapter

    fun getTapToRetry(): TapToRetryViewModel = tapToRetry

    fun getEmptyStateVisible(): ObservableBoolean = emptyStateVisible

    override fun setPresenter(presenter: Any) {
        recyclerAdapter.setPresenter(presenter)
        shortcutAdapter.bindPresenter(presenter)
    }

    /**
     * Case-sensitive substring match on title; an empty word keeps every entry, and unlike
     * updateItems no in-use id exclusion is applied here.
     */
    fun filterItems(word: String) {
        shortcutAdapter.submitItems(
            shortcutItems.filter { item ->
                item.title.contains(word)
            }.toMutableList()
        )
        refreshItems()
    }

    fun updateItems(
        newItems: List<ListEntry>,
        existedShortcutIds: List<Int>?
    ) {
        // reset when get new result
        if (newItems.isNotEmpty()) {
            // The flag only goes from true to false here; an empty result leaves it as it was.
            emptyStateVisible.set(false)
        }

        shortcutItems.clear()
        newItems.forEach {
            it.applyShortcutMode(shortcutMode)
            shortcutItems.add(it)
        }

        shortcutItems.forEach {
            it.applyShortcutMode(shortcutMode)
        }

        // A null id list excludes nothing; with ids [3] and entries whose shortcutIds are 1 and 3,
        // only entry 1 is submitted.
        shortcutAdapter.submitItems(
            shortcutItems.filterNot { item ->
                existedShortcutIds?.contains(item.shortcutId) == true
            }.toMutableList()
        )

        refreshItems()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(shortcutMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectShortcutDialogViewModel> {
        override fun createFromParcel(source: Parcel): SelectShortcutDialogViewModel {
            return SelectShortcutDialogViewModel(source)
        }

        override fun newArray(size: Int): Array<SelectShortcutDialogViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
