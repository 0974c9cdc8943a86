package com.belroto.meb.store.buybook

import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import unnamed.ServiceLocator

/**
 * Uses the stamps chosen in the model and updates the used stamp details on success.
 */
suspend fun useMebStampCoroutine(model : PayWithMebCoinViewModel){
    // Only success changes the model; on failure the stamp detail stays as it was, because the
    // failure is ignored.
    ServiceLocator.stampRepository().useStamp(
            model.stampAmountWithdraw.get(),
            model.stampMaxAmountAll,
            model.stampMebMaxAmountUse,
            model.stampAmountUsePublisherList)
            .onSuccess({ model.updateUseStampDetail(it.first(), it.second()) })
            .onFail(NoOpFailureHandler)
}
