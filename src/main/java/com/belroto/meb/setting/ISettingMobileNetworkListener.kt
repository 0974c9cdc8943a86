/*
 * Supplies mobile network dialog choices and receives the one picked.
 */
package com.belroto.meb.setting

import unnamed.SettingDialogItem

interface ISettingMobileNetworkListener {
    fun getMobileNetworkOptions(): List<SettingDialogItem>
    fun onClickSetMobileNetwork(MobileNetworkType: SettingDialogItem)
}
