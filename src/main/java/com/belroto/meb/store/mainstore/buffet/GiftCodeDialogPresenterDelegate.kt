package com.belroto.meb.store.mainstore.buffet

import android.content.Intent
import android.net.Uri
import unnamed.AppLogger
import unnamed.GiftCodeViewModel
import unnamed.ScannerRoute

/** Submits a gift code as the app takes a promo code: the promo-code link, opened by the main screen. */
class GiftCodeDialogPresenterDelegate : GiftCodeDialogPresenter {
    override fun onClickSubmitGiftCode(viewModel: GiftCodeViewModel) {
        // Spaces around the code are dropped; a null or blank code does nothing.
        val code = viewModel.code.get()?.trim().orEmpty()
        if (code.isEmpty()) return
        val context = AppLogger.appContext()
        // FLAG_ACTIVITY_NEW_TASK is needed to start from the application context; setPackage keeps
        // the link inside this app.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(ScannerRoute.buildPromoUri(code))).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
