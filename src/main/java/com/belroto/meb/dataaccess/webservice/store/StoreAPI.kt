package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated
import com.belroto.meb.dataaccess.webservice.store.model.UserGetGroupedBooks
import com.belroto.meb.dataaccess.webservice.store.model.banner.UserGetBanner
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooks2Data
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooks2Request
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooksData
import com.belroto.meb.dataaccess.webservice.store.model.cache.UserGetCacheBooksRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookTocData
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathBookData
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathRequest
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestCalculateStampUse
import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail
import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C
import com.belroto.meb.dataaccess.webservice.store.model.theone.SaveT1CBackReceivedData
import com.belroto.one.TheOneVerifyDialogResult
import com.dorvoza.android.lib.gsonx.GsonX
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ResultHolder

/** The Store api: the newest app version the store offers. */
object StoreAPI : BaseApi() {
    /**
     * Errors report the same name through APIName below.
     */
    override fun getAPIName() = "Store"

    /** The newest version for Android and for the e-ink reader, where to get it and whether it is required. */
    class LatestAppVer(
        val and_auto_update_app_ver: String?,
        val and_auto_update_app_url: String?,
        val and_auto_update_app_url_direct: String?,
        val and_need_update_app: Boolean?,
        val and_eink_auto_update_app_ver: String?,
        val and_eink_auto_update_app_url: String?,
        val and_eink_auto_update_app_url_direct: String?,
        val and_eink_need_update_app: Boolean?,
        val and_eink_min_sdk: String?
    )

    /**
     * device_id goes as the caller encoded it.
     */
    private class Request(val detection_code: String, val device_id: String)

    /** The reply's data, or the failing status; a reply without data fails with the status it came with. */
    suspend fun getLatestAutoUpdateAppVer(detectionCode: String, encodedDeviceId: String): Result<Status, LatestAppVer> =
        suspendCoroutine { cont ->
            call<LatestAppVer>("getLatestAutoUpdateAppVer", Request(detectionCode, encodedDeviceId),
                onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // Unlike most calls here, a success without data is a failure: Status(true, 0)
                // with description "SuccessWithNoData". Callers can tell it from a refusal because
                // success is true.
                cont.resume(it?.asSuccess() ?: Status(true, 0, description = "SuccessWithNoData").asFailure())
            }
        }

    /**
     * The book's file path and id, as the toc method takes them.
     */
    private class TocRequest(val file_path: String, val book_id: Int)

    /** The book's table of contents: success gets the reply's data, failed the status's code and description. */
    fun userGetBookToc(FilePath: String, bookId: Int, success: (GetBookTocData) -> Unit, failed: (Int, String, Throwable?) -> Unit) =
        callSecure("userGetBookToc", TocRequest(FilePath, bookId), onSuccess = { body ->
            val reply = try {
                // Read through a type token so that the nullable data type survives erasure. A
                // success without data gives GetBookTocData(null).
                GsonX.fromJson<ResponseBody<GetBookTocData?>>(body, UserGetBookTocTypeToken().type)
            } catch (e: JsonParseException) {
                // Unreadable text fails with -2, the parser's message and the exception; success
                // is then never called.
                return@callSecure failed(-2, e.message ?: "", e)
            }
            if (reply.status.success) success(reply.data ?: GetBookTocData(null))
            else failed(reply.status.errorCode, reply.status.description, null)
        }) { code, description, e -> failed(code, description, e) }

    /** A page of a cached book list (read through UserGetCacheBooksTypeToken); the failing status otherwise (-2: unreadable). */
    suspend fun userGetCacheBooks(request: UserGetCacheBooksRequest): Result<Status, UserGetCacheBooksData> =
        suspendCoroutine { cont ->
            callSecure("userGetCacheBooks", request, onSuccess = { body ->
                val reply = try {
                    // The token keeps ResponseBody<UserGetCacheBooksData?> at run time. Gson gives
                    // null for empty text, hence the outer nullable type.
                    GsonX.fromJson<ResponseBody<UserGetCacheBooksData?>?>(body, UserGetCacheBooksTypeToken().type)
                } catch (e: JsonParseException) {
                    null
                }
                cont.resume(when {
                    // Empty or unparsable text becomes the client's own -2.
                    reply == null -> Status(false, -2, description = "unreadable reply").asFailure()
                    // A success without data is an empty page: a count of zero and no books.
                    reply.status.success -> (reply.data ?: UserGetCacheBooksData(0, null, null, null, emptyList())).asSuccess()
                    else -> reply.status.asFailure()
                })
            }) { code, description, _ -> cont.resume(Status(false, code, description = description).asFailure()) }
        }

    /** The first page of each shelf of a store page (read through UserGetCacheBooks2TypeToken); the failing status otherwise (-2: unreadable). */
    suspend fun userGetCacheBooks2(request: UserGetCacheBooks2Request): Result<Status, UserGetCacheBooks2Data> =
        suspendCoroutine { cont ->
            callSecure("userGetCacheBooks2", request, onSuccess = { body ->
                val reply = try {
                    // Read the same way as userGetCacheBooks, through this method's own type
                    // token.
                    GsonX.fromJson<ResponseBody<UserGetCacheBooks2Data?>?>(body, UserGetCacheBooks2TypeToken().type)
                } catch (e: JsonParseException) {
                    null
                }
                cont.resume(when {
                    // Empty or unparsable text becomes the client's own -2.
                    reply == null -> Status(false, -2, description = "unreadable reply").asFailure()
                    // A success without data gives a reply with every field null, not a failure.
                    reply.status.success -> (reply.data ?: UserGetCacheBooks2Data(null, null, null, null)).asSuccess()
                    else -> reply.status.asFailure()
                })
            }) { code, description, _ -> cont.resume(Status(false, code, description = description).asFailure()) }
        }

    /** A store page's banners and mini banners; the failing status otherwise. */
    suspend fun userGetBanner(request: UserGetBanner.Request): Result<Status, UserGetBanner.Data> =
        suspendCoroutine { cont ->
            call<UserGetBanner.Data>("userGetBanner", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data gives no banners and no mini banners.
                cont.resume((it ?: UserGetBanner.Data(emptyList(), emptyList())).asSuccess())
            }
        }

    /** A page of the books found for the words and filters of the request; the failing status otherwise. */
    suspend fun userSearchBooks(request: UserSearchBooks.Request): Result<Status, UserSearchBooks.Data> =
        suspendCoroutine { cont ->
            call<UserSearchBooks.Data>("userSearchBooks", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data is an empty page with a count of zero.
                cont.resume((it ?: UserSearchBooks.Data(0, emptyList())).asSuccess())
            }
        }

    /** A page of the books a tag is given to; the failing status otherwise (the store refuses an unknown tag). */
    suspend fun userSearchBooksByTag(request: UserSearchBooks.TagRequest): Result<Status, UserSearchBooks.Data> =
        suspendCoroutine { cont ->
            call<UserSearchBooks.Data>("userSearchBooksByTag", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data is an empty page with a count of zero.
                cont.resume((it ?: UserSearchBooks.Data(0, emptyList())).asSuccess())
            }
        }

    /** A book of the store as its detail page shows it; the reply's status when the store refuses it (an unknown book). */
    suspend fun userGetBookDetail(bookId: Int): Result<Status, unnamed.BookDetail> =
        suspendCoroutine { cont ->
            call<unnamed.BookDetail>("userGetBookDetail", BookIdRequest(bookId), onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data still gives a BookDetail, built from bookId alone.
                cont.resume((it ?: unnamed.BookDetail(bookId)).asSuccess())
            }
        }

    private class BookIdRequest(val book_id: Int)

    /** Where the books' cover thumbnails are; the reply's status when the store refuses. */
    suspend fun getBookThumbnailPath(bookIds: List<Int>): Result<Status, List<GetBookThumbnailPathBookData>> =
        suspendCoroutine { cont ->
            call<GetBookThumbnailPathBookData.Data>("getBookThumbnailPath", GetBookThumbnailPathRequest(bookIds), onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // Only book_list is kept; missing data or a missing list gives an empty list.
                cont.resume(it?.book_list.orEmpty().asSuccess())
            }
        }

    /** The books of a series and its name; the failure the series callbacks make of a refusal otherwise. */
    suspend fun userSearchSeriesBySeriesId(seriesId: Int): Result<UserSearchSeriesBySeriesId.Failure, UserSearchSeriesBySeriesId.Data> =
        suspendCoroutine { cont ->
            val request = UserSearchSeriesBySeriesId.Request(seriesId)
            // The two callbacks share cont. Between them exactly one must resume it, or the caller
            // waits for ever.
            callSecure("userSearchSeriesBySeriesId", request, onSuccess = SearchSeriesBySeriesIdSuccessCallback(cont, "userSearchSeriesBySeriesId", request),
                onFailure = SearchSeriesBySeriesIdFailureCallback(cont))
        }

    /** A page of a group's books (a series) with the group's details; the failure by the store's error code otherwise. */
    suspend fun userGetGroupedBooks(request: UserGetGroupedBooks.Request): Result<UserGetGroupedBooks.Fail, UserGetGroupedBooks.Data> =
        suspendCoroutine { cont ->
            call<UserGetGroupedBooks.Data>("userGetGroupedBooks", request, onFail = { status, _ ->
                cont.resume(UserGetGroupedBooks.Fail.fromCode(status.errorCode).asFailure())
            }) { cont.resume(it?.asSuccess() ?: UserGetGroupedBooks.Fail.BooksEmpty.asFailure()) }
        }

    /** How the stamps an order withdraws split among the publisher groups; the failing status otherwise. */
    suspend fun userRequestCalculateStampUse(request: UserRequestCalculateStampUse.Request): Result<Status, UserRequestCalculateStampUse.Data> =
        suspendCoroutine { cont ->
            call<UserRequestCalculateStampUse.Data>("userRequestCalculateStampUse", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data means no stamps and no split.
                cont.resume((it ?: UserRequestCalculateStampUse.Data(0, emptyList())).asSuccess())
            }
        }

    /** The order of books paid with partner-card points (the server answers the order beside its data). */
    suspend fun requestBuyBookAndSubscriptionViaT1C(
        token: String,
        orders: List<RequestBuyBookAndSubscriptionViaT1C.Request.Order>,
        isToBuyBookToSub: Boolean,
        pointCost: Int,
        publisherStampDetailList: List<RequestBuyBookAndSubscriptionViaMebCoin.UsePublisherStampDetail>,
    ): Result<RequestBuyBookAndSubscriptionViaT1C.Failure, RequestBuyBookAndSubscriptionViaT1C.Response.Order> = suspendCoroutine { cont ->
        val method = "requestBuyBookAndSubscriptionViaT1C"
        // The store prices the order in points itself (pointCost is what the buyer was shown); a confirmed
        // order ignores the shelf's books of similar names.
        val request = RequestBuyBookAndSubscriptionViaT1C.Request(token, orders, method = T1C_PAYMENT_METHOD,
            ignore_similar_book = if (isToBuyBookToSub) 1 else 0,
            stamp_amount_withdraw = publisherStampDetailList.sumOf { it.stamp_amount }, stamp_amount_use_list = publisherStampDetailList)
        // Read by hand because the order sits beside status and data in the reply, not inside
        // data. Every transport failure, whatever its code, becomes ConnectionTimeOut.
        callSecure(method, request, onSuccess = { body ->
            val reply = try {
                GsonX.fromJson<RequestBuyBookAndSubscriptionViaT1C.Response>(body, RequestBuyBookAndSubscriptionViaT1C.Response::class.java)
            } catch (e: JsonParseException) {
                // Text that does not parse is a GsonError naming the api and method, not a
                // timeout.
                return@callSecure cont.resume(RequestBuyBookAndSubscriptionViaT1C.Failure.GsonError(APIName, method).asFailure())
            }
            val status = reply.status
            cont.resume(when {
                // A success without an order is SuccessWithNoData.
                status.success -> reply.order?.asSuccess() ?: RequestBuyBookAndSubscriptionViaT1C.Failure.SuccessWithNoData.asFailure()
                else -> when (RequestBuyBookAndSubscriptionViaT1C.ErrorCode.fromValue(status.errorCode)) {
                    RequestBuyBookAndSubscriptionViaT1C.ErrorCode.InvalidToken -> RequestBuyBookAndSubscriptionViaT1C.Failure.InvalidToken
                    // The similar books come from the reply's data; none gives an empty list.
                    RequestBuyBookAndSubscriptionViaT1C.ErrorCode.HaveSimilarBookNameInShelf ->
                        RequestBuyBookAndSubscriptionViaT1C.Failure.HaveSimilarBookNameInShelf(reply.data?.order_fail_similar.orEmpty())
                    else -> RequestBuyBookAndSubscriptionViaT1C.Failure.Unknown(status.errorCode, status.description)
                }.asFailure()
            })
        }) { _, _, _ -> cont.resume(RequestBuyBookAndSubscriptionViaT1C.Failure.ConnectionTimeOut.asFailure()) }
    }

    /** Tells the store what the partner card answered for the order, with the user's verification if one was asked. */
    suspend fun saveT1CBackReceivedData(
        token: String,
        from1CExternalBillerRef: String,
        from1COrderNo: String,
        orderHash: String,
        verifyDialogResult: TheOneVerifyDialogResult?,
    ): Result<SaveT1CBackReceivedData.Failure, SaveT1CBackReceivedData.Data> = suspendCoroutine { cont ->
        val method = "saveT1CBackReceivedData"
        // The verification's value and request id stay null when no dialog result was given.
        val request = SaveT1CBackReceivedData.Request(token, from1CExternalBillerRef, from1COrderNo, orderHash,
            verifyDialogResult?.theOneValue, verifyDialogResult?.theOneRequestId)
        // The two callbacks share cont. Exactly one of them must resume it, or the caller never
        // returns.
        callSecure(method, request, onSuccess = SaveT1CBackReceivedDataSuccessCallback(cont, method, request),
            onFailure = SaveT1CBackReceivedDataFailureCallback(cont))
    }

    /**
     * The payment method sent with every order paid in partner-card points.
     */
    private const val T1C_PAYMENT_METHOD = 1

    /** A page of the books related to the book; the failure the related-books callbacks make otherwise. */
    suspend fun userGetBooksRelated(request: UserGetBooksRelated.Request): Result<UserGetBooksRelated.Failure, UserGetBooksRelated.Data> {
        // One of the two callbacks must fill holder before the return below, or the !! throws.
        val holder = ResultHolder()
        callSecureSuspend("userGetBooksRelated", request)
            .onSuccess(UserGetBooksRelatedCallback(holder))
            .onFail(UserGetBooksRelatedFailureCallback(holder))
        return holder.value!!
    }

    /** An order paid with the user's coins (and stamps): its id, or why the store refused it. */
    suspend fun requestBuyBookAndSubscriptionViaMebCoin(
        request: RequestBuyBookAndSubscriptionViaMebCoin.Request,
    ): Result<RequestBuyBookAndSubscriptionViaMebCoin.Fail, RequestBuyBookAndSubscriptionViaMebCoin.Data> = suspendCoroutine { cont ->
        call<RequestBuyBookAndSubscriptionViaMebCoin.Data>("requestBuyBookAndSubscriptionViaMebCoin", request, onFail = { status, data ->
            cont.resume(when {
                // Negative codes come from the client, not the store, so they become InternetFail
                // whatever data came back.
                status.errorCode < 0 -> RequestBuyBookAndSubscriptionViaMebCoin.Fail.InternetFail
                else -> RequestBuyBookAndSubscriptionViaMebCoin.Fail.of(status.errorCode, status.description.orEmpty(), data)
            }.asFailure())
        }) {
            // A success without data is SuccessWithNoData, a failure.
            cont.resume(it?.asSuccess() ?: RequestBuyBookAndSubscriptionViaMebCoin.Fail.SuccessWithNoData.asFailure())
        }
    }

    /** What an order of the books costs in coins, stamps and points before it is made; why the store refused otherwise. */
    suspend fun userRequestPreCheckOutDetail(
        request: UserRequestPreCheckOutDetail.Request,
    ): Result<UserRequestPreCheckOutDetail.Fail, UserRequestPreCheckOutDetail.Data> = suspendCoroutine { cont ->
        call<UserRequestPreCheckOutDetail.Data>("userRequestPreCheckOutDetail", request, onFail = { status, data ->
            cont.resume(when {
                // Negative codes come from the client, not the store, so they become InternetFail.
                status.errorCode < 0 -> UserRequestPreCheckOutDetail.Fail.InternetFail
                else -> UserRequestPreCheckOutDetail.Fail.of(status.errorCode, status.description.orEmpty(), data)
            }.asFailure())
        }) {
            // A success without data is SuccessWithNoData, a failure.
            cont.resume(it?.asSuccess() ?: UserRequestPreCheckOutDetail.Fail.SuccessWithNoData.asFailure())
        }
    }

    /**
     * GsonError failures name this api by APIName; keep it equal to getAPIName().
     */
    const val APIName = "Store"
}
