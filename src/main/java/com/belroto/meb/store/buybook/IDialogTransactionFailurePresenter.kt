package com.belroto.meb.store.buybook

/** The failure dialog of a purchase: its button closes it. */
interface IDialogTransactionFailurePresenter {
    /**
     * Called by the failure dialog's button when it is tapped.
     */
    fun onClickAcknowledgeFailureDialog()
}
