/*
 * Declares a touch listener that also reacts to the more-menu of a book-options item.
 */
package com.belroto.meb.store.shortcut.settingshortcut.adapteritem.presenter

import android.view.View
import unnamed.BookOptions

interface ISelectShortcutPresenter : View.OnTouchListener {

    fun onClickMoreMenu(view: View, item: BookOptions)

}
