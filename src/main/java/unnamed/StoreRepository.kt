/*
 * Builds the store's purchase and stamp requests, each carrying ServiceLocator.token, and sends
 * them through StoreAPI or RedeemTheOnePoint. Each call's raw Result is folded into a result type
 * of its own, so callers see only OrderResult, UseStampResult, PreCheckoutResult or
 * RedeemWithTheOneResult. useStamp reuses getUseStampCalculation and only rewraps its outcome. The
 * class holds no fields, so calls share no state and can run in any order.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestCalculateStampUse
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail
import com.belroto.meb.store.buybook.BuyBookStampParameters
import com.belroto.meb.store.buybook.Stamp
import com.belroto.meb.view.dialog.stamp.UsedStampDetail
import com.belroto.one.TheOneVerifyDialogResult

/** The buy presenter's calls to the store that pay with stamps and partner-card points. */
class StoreRepository {
    /** Makes the order of the books paid with the user's coins (and stamps, when addMebStamp). */
    suspend fun createOrderWithMebCoin(
        usedBookIdList: List<*>,
        promoCode: String,
        isAddPackage: Boolean,
        addMebCoin: Boolean,
        addMebStamp: Boolean,
        usedStampIdList: List<*>?,
        usedStampCount: Int,
        selectedPackageIdList: List<*>?,
    ): Result<OrderResult.Failure, OrderResult.Success> {
        // The API takes flags as integers, so each Boolean goes out as 1 for true and 0 for false.
        val request = RequestBuyBookAndSubscriptionViaMebCoin.Request(ServiceLocator.token, usedBookIdList, promoCode, if (isAddPackage) 1 else 0,
            if (addMebCoin) 1 else 0, if (addMebStamp) 1 else 0, usedStampIdList, usedStampCount, selectedPackageIdList)
        // A connection failure becomes NoResponse. Any other refusal is kept as Rejected along
        // with its reason, so callers can tell "no answer" apart from "answered no".
        return StoreAPI.requestBuyBookAndSubscriptionViaMebCoin(request).fold({
            (if (it == RequestBuyBookAndSubscriptionViaMebCoin.Fail.InternetFail) OrderResult.Failure.NoResponse else OrderResult.Failure.Rejected(it)).asFailure()
        }, {
            // A success without order_id is turned into a failure (Rejected with
            // SuccessWithNoData). So OrderResult.Success always holds an order id.
            it.order_id?.let { id -> OrderResult.Success(id).asSuccess() }
                ?: OrderResult.Failure.Rejected(RequestBuyBookAndSubscriptionViaMebCoin.Fail.SuccessWithNoData).asFailure()
        })
    }

    /** How the stamps to withdraw split among the publisher groups, as the store works it out. */
    suspend fun getUseStampCalculation(
        stampAmountWithdraw: Int,
        stampMaxAmountAll: Int,
        stampMebMaxAmountUse: Int,
        stampAmountUsePublisherList: List<UsedStampDetail>,
    ): Result<Status, UserRequestCalculateStampUse.Data> = StoreAPI.userRequestCalculateStampUse(
        UserRequestCalculateStampUse.Request(ServiceLocator.token, stampAmountWithdraw, stampMaxAmountAll, stampMebMaxAmountUse,
            stampAmountUsePublisherList.map { UserRequestCalculateStampUse.StampAmountUseList(it.id, it.stampUsed) })
    )

    /** The same split, as the stamp coroutine (useMebStampCoroutine) asks for it. */
    suspend fun useStamp(amount: Int, maxAmountAll: Int, mebMaxAmountUse: Int, publishers: List<UsedStampDetail>?) =
        getUseStampCalculation(amount, maxAmountAll, mebMaxAmountUse, publishers.orEmpty())
            .fold({ UseStampResult.Failure(it).asFailure() }, { UseStampResult.Success(it).asSuccess() })

    /** The store's pre-check of an order of the books (or of bookIds, forBookIds), with or without stamps and points. */
    suspend fun getPreCheckoutDetail(
        books: List<Book3>,
        bookIds: String,
        forBookIds: Boolean,
        allowStamps: Boolean,
        allowTheOne: Boolean,
        stamps: List<BuyBookStampParameters>?,
        preCheckoutState: Int,
        t1cType: Int,
    ): Result<PreCheckoutResult.Failure, PreCheckoutResult> {
        // With forBookIds the comma list is parsed, trimming each entry and dropping anything that
        // is not an integer. For example, "12, 7,x," gives [12, 7]. Otherwise the ids come from
        // books, and bookIds is ignored.
        val ids = if (forBookIds) bookIds.split(',').mapNotNull { it.trim().toIntOrNull() } else books.map { it.bookId }
        // The state sent is t1cType only when it equals the T1C_CHECKOUT status. For any other
        // t1cType, preCheckoutState is sent instead.
        val request = UserRequestPreCheckOutDetail.Request(ServiceLocator.token, ids, if (allowStamps) 1 else 0, if (allowTheOne) 1 else 0,
            if (t1cType == UserRequestPreCheckOutDetail.PreCheckoutState.T1C_CHECKOUT.status) t1cType else preCheckoutState)
        // InternetFail maps to NetworkError. Every other failure is wrapped in Error together with
        // its reason.
        return StoreAPI.userRequestPreCheckOutDetail(request).fold({
            (if (it == UserRequestPreCheckOutDetail.Fail.InternetFail) PreCheckoutResult.Failure.NetworkError else PreCheckoutResult.Failure.Error(it)).asFailure()
        }) {
            // Missing numbers default to 0 or 0.0, so a reply lacking stamp_count reads as zero
            // stamps. The coupon code, the publisher stamps and the three point fields are passed
            // on as they came, nulls included.
            PreCheckoutResult(it.error_code ?: 0, it.meb_coin_price ?: 0.0, it.total_price ?: 0.0, it.meb_coin_balance ?: 0, it.stamp_count ?: 0,
                it.remaining_stamps ?: 0, it.coupon_code, it.stamps_per_book ?: 0, it.publisher_stamps, it.the1_point_price, it.point_balance,
                it.point_price).asSuccess()
        }
    }

    /** Pays the books with partner-card points (and stamps), through the partner card's order and its confirmation. */
    suspend fun redeemWithTheOne(
        stamps: List<Stamp>,
        forceVerify: Boolean,
        usingPoint: Int,
        usedStampDetailList: List<UsedStampDetail>?,
        verifyResult: TheOneVerifyDialogResult?,
    ): Result<RedeemWithTheOneResult.Fail, RedeemWithTheOneResult> {
        // A null stamp detail list is sent as an empty list. Each entry keeps its publisher id and
        // the stamps used.
        val details = usedStampDetailList.orEmpty().map { RequestBuyBookAndSubscriptionViaMebCoin.UsePublisherStampDetail(it.id, it.stampUsed) }
        // Only each stamp's book is sent; the rest of each Stamp object is not used.
        val result = RedeemTheOnePoint().execute(ServiceLocator.token, stamps.map { it.book }, forceVerify, usingPoint, details, verifyResult)
        // The when lists every RedeemTheOnePoint failure, so each one maps to its own Fail.
        // VerifyRequired carries its verify type, request id and order on as a RequestVerify
        // action.
        return result.fold({
            when (it) {
                RedeemTheOnePoint.Failure.ConnectionTimeout -> RedeemWithTheOneResult.Fail.ConnectionTimeout
                RedeemTheOnePoint.Failure.InvalidToken -> RedeemWithTheOneResult.Fail.InvalidToken
                RedeemTheOnePoint.Failure.NoData -> RedeemWithTheOneResult.Fail.NoData
                is RedeemTheOnePoint.Failure.SimilarBooks -> RedeemWithTheOneResult.Fail.SimilarBooks(it.similarBookList)
                is RedeemTheOnePoint.Failure.Message -> RedeemWithTheOneResult.Fail.Message(it.description)
                is RedeemTheOnePoint.Failure.VerifyRequired -> RedeemWithTheOneResult.Fail.VerifyRequired(
                    TheOneState.Action.RequestVerify(it.the1VerifyType, it.the1RequestId, it.order))
            }.asFailure()
        }) { RedeemWithTheOneResult.Success.asSuccess() }
    }
}

/** A stamp split: the stamps it takes (the Meb stamps, then each publisher group's), or the store's refusal. */
sealed class UseStampResult {
    /**
     * first gives the total stamps to use and second gives the split per publisher, both read
     * straight from the store's reply.
     */
    class Success(private val data: UserRequestCalculateStampUse.Data) : UseStampResult() {
        fun first() = data.totalUseStampAmount
        fun second() = data.stampDetailList
    }

    /**
     * Holds the Status that getUseStampCalculation failed with.
     */
    class Failure(val status: Status) : UseStampResult()
}
