/*
 * Receives taps on the switch row that moves storage to SD card.
 */
package com.belroto.meb.setting

import unnamed.SettingOptionWithSwitchItem

interface ISettingChangeExternalStorageListener {
    fun onClickMoveToSdCardStorage(item : SettingOptionWithSwitchItem)
}
