/*
 * Clickable span that navigates to the store. fragmentPresenter must be assigned before any click,
 * or the lateinit access throws.
 */
package com.belroto.meb.store.mycart

import android.text.style.ClickableSpan
import android.view.View
import unnamed.MyCartScreen
import unnamed.navigateToStore

class EmptyCartClickableSpan: ClickableSpan() {

    lateinit var fragmentPresenter: MyCartScreen

    override fun onClick(textView: View) {
        navigateToStore(fragmentPresenter)
    }
}
