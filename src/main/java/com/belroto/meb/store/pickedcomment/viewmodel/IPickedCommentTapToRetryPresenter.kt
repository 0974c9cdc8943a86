package com.belroto.meb.store.pickedcomment.viewmodel

/** The tap-to-retry row of the picked comments. */
interface IPickedCommentTapToRetryPresenter {
    /**
     * Called when the user taps the row to load the picked comments again.
     */
    fun onClickPickedCommentTapToRetry()
}
