/*
 * Pays for a book or subscription order with point credit in two server steps. First it creates
 * the order, unless a verify dialog result already supplies one. Then it saves the order's
 * external reference, order number and a hash back to the store. A failure at either step is
 * mapped to a Failure case and returned early. When the save step reports that verification is
 * needed, the result carries the order so it can be reused. Only after both steps succeed is the
 * book repository synced and Success returned.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook
import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C
import com.belroto.meb.dataaccess.webservice.store.model.theone.SaveT1CBackReceivedData
import com.belroto.meb.dataaccess.webservice.store.model.theone.TheOneRequestVerifyType
import com.belroto.meb.dataaccess.webservice.store.model.theone.mapToRequestBuyBookAndSubscriptionViaT1COrders
import com.belroto.one.TheOneVerifyDialogResult

class RedeemTheOnePoint {

    object Success

    /**
     * The screen-facing failure kinds. Each store API failure is translated into one of these.
     */
    sealed class Failure {
        object ConnectionTimeout : Failure()
        object InvalidToken : Failure()
        object NoData : Failure()
        class SimilarBooks(val similarBookList: List<OrderFailSimilarBook>) : Failure()
        class Message(val description: String) : Failure()
        /**
         * Returned when the save step asks for extra verification. It carries the created order
         * alongside the request id and verify type.
         */
        class VerifyRequired(
            val the1RequestId : String,
            val the1VerifyType : TheOneRequestVerifyType,
            val order : RequestBuyBookAndSubscriptionViaT1C.Response.Order
        ) : Failure()
    }

    suspend fun execute(tokenKey: String,
                        getOrders: List<Book>,
                        isToBuyBookToSub:Boolean,
                        point:Int,
                        publisherStampDetails: List<RequestBuyBookAndSubscriptionViaMebCoin.UsePublisherStampDetail>,
                        verifyDialogResult: TheOneVerifyDialogResult?,
                        ): Result<Failure, Success> {

        // A verify dialog result that holds an order skips order creation entirely. Because run is
        // inline, the return inside it exits execute, not just the block.
        val from1CResponse = verifyDialogResult?.order ?: run {
            val requestT1COrder = StoreAPI.requestBuyBookAndSubscriptionViaT1C(
                token = tokenKey,
                orders = getOrders.mapToRequestBuyBookAndSubscriptionViaT1COrders(),
                isToBuyBookToSub = isToBuyBookToSub,
                pointCost = point,
                publisherStampDetailList = publisherStampDetails
            )

            // A missing success counts as failure even when failure is also null.
            if (requestT1COrder.success == null) {
                return asFailure(when (requestT1COrder.failure) {
                    RequestBuyBookAndSubscriptionViaT1C.Failure.ConnectionTimeOut -> Failure.ConnectionTimeout
                    RequestBuyBookAndSubscriptionViaT1C.Failure.InvalidToken -> Failure.InvalidToken
                    RequestBuyBookAndSubscriptionViaT1C.Failure.SuccessWithNoData -> Failure.Message(
                        description = "Create order: Invalid Response")
                    is RequestBuyBookAndSubscriptionViaT1C.Failure.GsonError -> Failure.Message(
                        description = "Create order: Service temporary unavailable (invalid response format)")
                    is RequestBuyBookAndSubscriptionViaT1C.Failure.Unknown -> Failure.Message(
                        description ="Create order: ${requestT1COrder.failure.description}")
                    is RequestBuyBookAndSubscriptionViaT1C.Failure.HaveSimilarBookNameInShelf -> Failure.SimilarBooks(
                        requestT1COrder.failure.similarBookList)
                    // A response with neither success nor failure is treated as a timeout.
                    null -> Failure.ConnectionTimeout
                })
            }

            // The created order becomes from1CResponse for the save step.
            requestT1COrder.success
        }

        // safeString is applied to both ids before they are placed in the hash input and the save
        // request.
        val t1c_ext_id = from1CResponse.ext_order_id.safeString()
        val t1c_order_id = from1CResponse.order_no.safeString()
        // The hash combines both order ids and the token in a fixed pattern. It is sent with the
        // save request as orderHash.
        val hashValue = AppLogger.hashString("mebT1C_ext-${t1c_ext_id}_order-${t1c_order_id}_mid-${""}_token-${tokenKey }")

        // The verify dialog result is forwarded, so the save step sees whether verification
        // already happened.
        val saveBackReceivedData = StoreAPI.saveT1CBackReceivedData(
            token = tokenKey,
            from1CExternalBillerRef = t1c_ext_id,
            from1COrderNo = t1c_order_id,
            orderHash = hashValue,
            verifyDialogResult = verifyDialogResult
        )


        // The save failure kinds are mapped the same way as above: a null failure means timeout,
        // and the field-name and verify-type messages include the server's value.
        if (saveBackReceivedData.success == null) {
            return asFailure(when (saveBackReceivedData.failure) {
                SaveT1CBackReceivedData.Failure.ConnectionTimeOut -> Failure.ConnectionTimeout
                SaveT1CBackReceivedData.Failure.SuccessWithNoData -> Failure.Message("Invalid Response")
                is SaveT1CBackReceivedData.Failure.GsonError -> Failure.Message("Service temporary unavailable (invalid response format)")
                is SaveT1CBackReceivedData.Failure.Unknown -> Failure.Message(saveBackReceivedData.failure.description)
                null -> Failure.ConnectionTimeout
                is SaveT1CBackReceivedData.Failure.RequiredFieldIsMissing -> Failure.Message(
                    description = "ไม่พบค่าที่ต้องการ ${saveBackReceivedData.failure.fieldName}")

                is SaveT1CBackReceivedData.Failure.UnSupportedVerifyType -> Failure.Message(
                    description = "app ปัจจุบันไม่รองรับการ verify ด้วย ${saveBackReceivedData.failure.verifyTypeName} กรุณา update app")
                is SaveT1CBackReceivedData.Failure.NeedVerify -> Failure.VerifyRequired(
                    the1RequestId = saveBackReceivedData.failure.the1RequestId,
                    the1VerifyType = saveBackReceivedData.failure.verifyType,
                    order = from1CResponse
                )
            })
        }

        // The repository sync runs only after both server steps succeed, before reporting Success.
        ServiceLocator.getBookRepository().sync()

        return asSuccess(Success)
    }
}
