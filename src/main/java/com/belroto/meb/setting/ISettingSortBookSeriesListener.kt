/*
 * Supplies book-series sort choices and receives the selected sort mode.
 */
package com.belroto.meb.setting

import unnamed.SettingDialogItem

interface ISettingSortBookSeriesListener {
    fun getSortBookSeriesOptions(): List<SettingDialogItem>
    fun onClickSelectSortBookSeries(sortMode: SettingDialogItem)
}
