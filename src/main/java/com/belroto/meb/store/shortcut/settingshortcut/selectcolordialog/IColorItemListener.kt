/*
 * Declares the callback for a tapped color item in the picker.
 */
package com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog

import unnamed.SortOption

interface IColorItemListener {
    fun onClickColorItem(item: SortOption)
}
