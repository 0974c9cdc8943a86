/*
 * Supplies language dialog choices and receives the chosen one.
 */
package com.belroto.meb.setting

import unnamed.SettingDialogItem

interface ISettingChangeLanguageListener {
    fun getLanguageOptions(): List<SettingDialogItem>
    fun onClickSelectLanguage(languageSelect: SettingDialogItem)
}
