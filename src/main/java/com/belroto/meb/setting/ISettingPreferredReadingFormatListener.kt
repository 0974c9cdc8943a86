/*
 * Supplies preferred reading format dialog choices and receives the picked choice.
 */
package com.belroto.meb.setting

import unnamed.SettingDialogItem

interface ISettingPreferredReadingFormatListener {
    fun getPreferredReadingFormatOptions(): List<SettingDialogItem>
    fun onClickSetPreferredReadingFormat(preferredReadingFormatType: SettingDialogItem)
}
