/*
 * Supplies page-refresh count choices; the setter also receives the MainSettingOptions entry the
 * choice applies to.
 */
package com.belroto.meb.setting

import unnamed.MainSettingOptions
import unnamed.SettingDialogItem

interface ISettingRefreshPageCounterListener {
    fun getRefreshPageCountOptions(): List<SettingDialogItem>
    fun onClickSetRefreshPageCount(item: SettingDialogItem, refreshScreenType: MainSettingOptions)
}
