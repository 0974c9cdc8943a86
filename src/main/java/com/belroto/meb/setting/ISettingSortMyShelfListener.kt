/*
 * Supplies My Shelf sort choices and receives the selected sort mode.
 */
package com.belroto.meb.setting

import unnamed.SettingDialogItem

interface ISettingSortMyShelfListener {
    fun getSortMyShelfOptions(): List<SettingDialogItem>
    fun onClickSelectSortShelf(sortMode: SettingDialogItem)
}
