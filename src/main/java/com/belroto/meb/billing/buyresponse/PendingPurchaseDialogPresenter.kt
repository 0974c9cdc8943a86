package com.belroto.meb.billing.buyresponse

/** The pending-purchase dialog's confirm button. */
interface PendingPurchaseDialogPresenter {
    /**
     * Called when the user taps confirm on the pending-purchase dialog.
     */
    fun onClickConfirm()
}
