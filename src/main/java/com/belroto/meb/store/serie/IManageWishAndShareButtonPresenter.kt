package com.belroto.meb.store.serie

import android.view.View

/** The wish-list and share buttons of a book or a series. */
interface IManageWishAndShareButtonPresenter {
    /**
     * view is nullable, so callers may tap with no view.
     */
    fun onClickWishButton(view: View?)
    fun onClickButtonFollow()
    fun onClickButtonShare()
}
