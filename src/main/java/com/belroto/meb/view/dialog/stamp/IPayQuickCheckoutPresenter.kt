package com.belroto.meb.view.dialog.stamp

import android.widget.CheckBox

/** The buttons of the dialogs that pay an order with stamps, coins or The One points. */
interface IPayQuickCheckoutPresenter {
    /**
     * Each method gets the dialog's model, and the edit and use methods also get the check box
     * tapped.
     */
    fun onClickEditMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox)
    fun onClickUseMebStamp(viewModel: PayWithMebCoinViewModel, checkView: CheckBox)
    fun onClickPayButton(viewModel: PayWithMebCoinViewModel)
    fun onClickMebStampInfo(maxPercentUse: String)
}
