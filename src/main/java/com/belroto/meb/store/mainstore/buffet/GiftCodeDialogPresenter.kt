package com.belroto.meb.store.mainstore.buffet

import unnamed.GiftCodeViewModel

/** The gift code dialog's submit button. */
interface GiftCodeDialogPresenter {
    /**
     * Called with the dialog's view model; the code is read from it.
     */
    fun onClickSubmitGiftCode(viewModel: GiftCodeViewModel)
}
