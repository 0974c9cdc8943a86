package com.belroto.meb.billing.buyresponse

/** The tap-to-retry dialog's button. */
interface DialogTapToRetryPresenter {
    /**
     * Called once per tap on the tap-to-retry dialog's retry button.
     */
    fun onClickRetryButton()
}
