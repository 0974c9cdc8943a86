package com.belroto.meb.myshelf.presenter

/** The inactive (archived) books dialog's choices. */
interface IDialogArchiveActionPresenter {
    /**
     * Each choice applies to the inactive books as a whole.
     */
    fun onClickMoveInactiveBooksToCloud()

    fun onClickMoveInactiveBooksToShelf()
}
