/*
 * Backs a color-picker dialog with a fixed list of ten color items that a bindable recycler
 * adapter shows. The item matching the given current color starts selected, and selectColor then
 * moves the single selection by comparing hex codes. The presenter given to setPresenter is passed
 * on to the adapter. Only the color style and the ordinal of the starting color are parceled, so a
 * restored instance rebuilds the list and selection from those two values.
 */
package com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog

import android.os.Parcel
import android.os.Parcelable
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.IBaseRecyclerViewViewmodelDialogFragment
import unnamed.CategoryColor
import unnamed.SortOption

class DialogSelectColorViewModel(
    val colorStyle: Int,
    private val currentSelectColor: CategoryColor
) : IBaseRecyclerViewViewmodelDialogFragment, Parcelable {
    /**
     * One entry per CategoryColor constant from COLOR_1 to COLOR_10, all drawn with the same
     * colorStyle; the adapter below shares this list, so selection changes on its items are what
     * the dialog shows.
     */
    private val colorItems =
        mutableListOf<SortOption>(
            SortOption(CategoryColor.COLOR_1.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_2.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_3.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_4.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_5.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_6.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_7.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_8.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_9.colorHexCode, colorStyle = colorStyle),
            SortOption(CategoryColor.COLOR_10.colorHexCode, colorStyle = colorStyle)
        )

    private val colorAdapter = BindableRecyclerViewAdapter(colorItems)

    /**
     * Runs after colorItems and colorAdapter exist because property initializers and init blocks
     * run in declaration order; if no item's hex code matches, nothing starts selected.
     */
    init {
        colorItems.find {
            it.colorHexCode == currentSelectColor.colorHexCode
        }?.select()
    }

    /**
     * Matching is by hex code rather than by identity, so any entry sharing the tapped item's hex
     * is selected and every other entry is deselected.
     */
    fun selectColor(item: SortOption) {
        colorItems.forEach {
            if (it.colorHexCode == item.colorHexCode) {
                it.select()
            } else {
                it.deselect()
            }
        }
    }

    fun getColorAdapter(): BindableRecyclerViewAdapter = colorAdapter
    /**
     * Reads the two ints in the same order writeToParcel writes them, turning the second back into
     * a CategoryColor by ordinal.
     */
    constructor(source: Parcel) : this(source.readInt(), CategoryColor.values()[source.readInt()])

    override fun setPresenter(presenter: Any) {
        colorAdapter.setPresenter(presenter)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(colorStyle)
        // Stores the constructor's color, not one picked later through selectColor.
        dest.writeInt(currentSelectColor.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogSelectColorViewModel> {
        override fun createFromParcel(source: Parcel): DialogSelectColorViewModel {
            return DialogSelectColorViewModel(source)
        }

        override fun newArray(size: Int): Array<DialogSelectColorViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
