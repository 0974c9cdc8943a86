/*
 * Gathers the data a cart check needs in one batched call. For the logged-in user, it sends
 * condition discount, similar-in-shelf, thumbnail and store-ignoring search requests, plus a stamp
 * benefit request when that feature is on, to WrapperAPI.callMultipleRequest in parallel. The
 * suspending fetchCartCheck bridges that callback API through suspendCoroutine and resumes with
 * either a CartCheckError or a CartCheckData. Each output is matched back to its request by
 * request_name and handed to a private parser that turns the JSON into a Result. Parser failures
 * are not passed on; they leave the matching CartCheckData fields at empty, zero or null values.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.dataaccess.webservice.conditionDiscount.ConditionDiscountApi
import com.belroto.meb.dataaccess.webservice.conditionDiscount.model.ConditionDiscountListData
import com.belroto.meb.dataaccess.webservice.conditionDiscount.model.UserGetConditionDiscountAmountData
import com.belroto.meb.dataaccess.webservice.conditionDiscount.model.UserGetConditionDiscountAmountRequest
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.SimilarBookListData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfRequest
import com.belroto.meb.dataaccess.webservice.personalize.PersonalizeAPI
import com.belroto.meb.dataaccess.webservice.privilege.MebPrivilegeAPI
import com.belroto.meb.dataaccess.webservice.privilege.model.UserCheckStampBenefitAmountByBookIdList
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.UserSearchBooksIgnoreStore
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookThumbnailPathRequest
import com.belroto.meb.dataaccess.webservice.wrapper.WrapperAPI
import com.belroto.meb.dataaccess.webservice.wrapper.model.CallMultipleRequestInput
import com.dorvoza.android.lib.gsonx.JsonParseException
import com.google.gson.reflect.TypeToken
import unnamed.StringResources.runIf
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MultipleRequestCartCheck {
    /**
     * Suspends until the batch callback fires. A missing session user resumes at once with
     * NotLoggedIn and sends nothing. A failure of the whole batch resumes with ServerError.
     * Otherwise the result is always a success, even when single requests inside the batch failed
     * or returned nothing.
     */
    suspend fun fetchCartCheck(
        requestBookId: List<Int>,
        usedBook: List<UserCheckStampBenefitAmountByBookIdList.Request.FlexiblePriceData>
    ): Result<CartCheckError, CartCheckData> = suspendCoroutine {
        // The same userId feeds both the user_id and the token fields of the requests below.
        val userId = ServiceLocator.session().userId
        if (userId != null) {
            val arrayList = ArrayList<CallMultipleRequestInput>()

            // Each key doubles as the request_name sent to the server and as the tag used to pick
            // the matching output in onSuccess. The keys must stay distinct, or one parser would
            // receive another request's output.
            val userGetConditionDiscountAmountKey = "userGetConditionDiscountAmountKey"
            val input1 = CallMultipleRequestInput(
                request_name = userGetConditionDiscountAmountKey,
                request_api_name = ConditionDiscountApi.APIName,
                request_method = "userGetConditionDiscountAmount",
                request_input = UserGetConditionDiscountAmountRequest(
                    user_id = userId,
                    book_id_list = requestBookId
                )
            )
            arrayList.add(input1)

            val userCheckSimilarInMyShelfKey = "userCheckSimilarInMyShelfKey"
            val input2 = CallMultipleRequestInput(
                request_name = userCheckSimilarInMyShelfKey,
                request_api_name = "MyBook",
                request_method = "userCheckSimilarInMyShelf",
                request_input = UserCheckSimilarInMyShelfRequest(
                    token = userId,
                    book_id_list = requestBookId
                )
            )
            arrayList.add(input2)

            val downloadThumbnailFromBookIdListKey = "downloadThumbnailFromBookIdListKey"
            val downloadThumbnailFromBookIdListInput = CallMultipleRequestInput(
                request_name = downloadThumbnailFromBookIdListKey,
                request_api_name = StoreAPI.APIName,
                request_method = "getBookThumbnailPath",
                request_input = GetBookThumbnailPathRequest(requestBookId)
            )
            arrayList.add(downloadThumbnailFromBookIdListInput)

            val searchBookIgnoreStoreKey = "searchBookIgnoreStoreKey"
            // This request and the stamp request below hold their inputs inline; both send the
            // same requestBookId list as the others.
            arrayList.add(
                CallMultipleRequestInput(
                    request_name = searchBookIgnoreStoreKey,
                    request_api_name = StoreAPI.APIName,
                    request_method = "userSearchBooksIgnorStore",
                    request_input = UserSearchBooksIgnoreStore.Request(requestBookId)
                )
            )


            // The key is declared outside runIf so the output loop can compare against it even
            // when the request was never added. In that case no output carries the key and
            // stampBenefit stays null.
            val userCheckStampBenefitAmountByBookIdListKey =
                "userCheckStampBenefitAmountByBookIdListKey"
            // The stamp benefit request is only sent when the feature is switched on
            runIf(Config2.stampBenefit.isEnabled()) {
                val userCheckStampBenefitAmountInput = CallMultipleRequestInput(
                    request_name = userCheckStampBenefitAmountByBookIdListKey,
                    request_api_name = MebPrivilegeAPI.APIName,
                    request_method = "userCheckStampBenefitAmountByBookIdList",
                    request_input = UserCheckStampBenefitAmountByBookIdList.Request(userId, requestBookId, usedBook)
                )
                arrayList.add(userCheckStampBenefitAmountInput)
            }

            // Every entry in arrayList goes out in one wrapper call with isParallel = true. The
            // error argument of onFailure is dropped; only statusCode and description reach
            // ServerError.
            WrapperAPI.callMultipleRequest(
                requests = arrayList,
                isParallel = true,
                onFailure = { statusCode, description, error ->
                    it.resume(
                        CartCheckError.ServerError(
                            statusCode,
                            description
                        ).asFailure()
                    )
                },
                onSuccess = { outputList ->

                    CoroutineLauncher.launch(CoroutineDispatchers.background) {
                        // Each result stays null until an output with its key arrives. If the same
                        // key appeared twice, the later output would overwrite the earlier one,
                        // since the loop assigns without checking.
                        var similarResult: Result<CartCheckError, UserCheckSimilarInMyShelfData>? =
                            null
                        var conditionDiscount: Result<CartCheckError, UserGetConditionDiscountAmountData>? =
                            null
                        var searchIgnoreStore: Result<UserSearchBooksIgnoreStore.Failure, UserSearchBooksIgnoreStore.Data>? =
                            null
                        var stampBenefit: Result<UserCheckStampBenefitAmountByBookIdList.Failure, UserCheckStampBenefitAmountByBookIdList.Data>? = null
                        for (item in outputList) {

                            // userCheckSimilarInMyShelf
                            if (item.request_name == userCheckSimilarInMyShelfKey) {
                                similarResult = parseSimilarBook(item.request_output_data)
                            }


                            // userGetConditionDiscountAmount
                            if (item.request_name == userGetConditionDiscountAmountKey) {
                                conditionDiscount = parseConditionDiscount(item.request_output_data)
                            }

                            if (item.request_name == searchBookIgnoreStoreKey) {
                                searchIgnoreStore = parseSearchIgnoreStore(item.request_output_data)
                            }

                            if (item.request_name == userCheckStampBenefitAmountByBookIdListKey) {
                                stampBenefit = parseStampBenefit(item.request_output_data)
                            }
                        }

                        // Only books for which isSimilarInShelf returns true are kept, then mapped
                        // through toBookId. A null or failed similarResult gives an empty list
                        // through orEmpty.
                        val similarBookIdList = similarResult?.success?.bookList
                            ?.asSequence()
                            ?.filter { isSimilarInShelf(it) }
                            ?.map { toBookId(it) }
                            ?.toList().orEmpty()

                        // Unlike similarBookIdList, this keeps every returned book without
                        // filtering.
                        val similarBookList = similarResult?.success?.bookList?.toList().orEmpty()

                        // Keyed by itemIdBenefit, with -1 standing in for a null id. associateBy
                        // keeps the last entry per key, so two discounts with null ids collapse
                        // into one entry under -1 that holds the second of them.
                        val conditionDiscountHashMap = conditionDiscount?.success
                            ?.conditionDiscountList?.associateBy { it.itemIdBenefit ?: -1 } ?: mapOf()
                        // The same rule applies here: books with a null book_id share the key -1,
                        // and only the last such book survives.
                        val searchIgnoreStoreMap =
                            searchIgnoreStore?.success?.books?.associateBy { it.book_id ?: -1 }
                                ?: mapOf()

                        // When stamp data is absent (the feature is off, the output is missing or
                        // the parse failed), stampAmount falls back to 0 and maxPercentUse to an
                        // empty string.
                        val stampAmount = stampBenefit?.success?.stamp_amount ?: 0
                        val maxPercentUse = stampBenefit?.success?.stamp_max_percent_use.orEmpty()
                        // The safe call before orEmpty means stampByBook is null, not an empty
                        // list, whenever stamp data or its stamp_by_book list is missing.
                        val stampByBook = stampBenefit?.success?.stamp_by_book?.orEmpty()

                        // bookInCart is not set here and keeps its empty default.
                        it.resume(
                            CartCheckData(
                                similarBookIdList = similarBookIdList,
                                similarBookList = similarBookList,
                                conditionDiscountHashMap = conditionDiscountHashMap,
                                searchIgnoreStoreMap = searchIgnoreStoreMap,
                                stampByBook = stampByBook,
                                stampAmount = stampAmount,
                                maxPercentUse = maxPercentUse
                            ).asSuccess()
                        )
                    }
                }
            )
        } else it.resume(CartCheckError.NotLoggedIn.asFailure())
    }

    // userCheckStampBenefitAmountByBookIdList
    private fun parseStampBenefit(jsonObject: JSONObject?): Result<UserCheckStampBenefitAmountByBookIdList.Failure, UserCheckStampBenefitAmountByBookIdList.Data> =
        try {
            // The anonymous TypeToken subclass captures the full generic type, so Gson can build
            // the nested Data type despite erasure.
            val responseBody: ResponseBody<UserCheckStampBenefitAmountByBookIdList.Data>? =
                jsonObject?.toString()?.let { jsonStringOutputData ->
                    val token =
                        object : TypeToken<ResponseBody<UserCheckStampBenefitAmountByBookIdList.Data>>() {}.type
                    fromJson<ResponseBody<UserCheckStampBenefitAmountByBookIdList.Data>>(
                        jsonStringOutputData,
                        token
                    )
                }

            // Results are checked in order. A null JSON object yields no body and maps to
            // ConnectionTimeOut. A body whose status is not success maps to Unknown with the
            // server's error code and description. A successful status with null data maps to
            // SuccessWithNoData.
            if(responseBody != null) {
                val responseStatus = responseBody.status
                if(responseStatus.success) {
                    val data = responseBody.data
                    if(data != null) data.asSuccess() ?:
                    UserCheckStampBenefitAmountByBookIdList.Failure.SuccessWithNoData.asFailure()
                    else UserCheckStampBenefitAmountByBookIdList.Failure.SuccessWithNoData.asFailure()
                } else UserCheckStampBenefitAmountByBookIdList.Failure.Unknown(
                    responseStatus.errorCode,
                    responseStatus.description
                ).asFailure()
            } else UserCheckStampBenefitAmountByBookIdList.Failure.ConnectionTimeOut.asFailure()
        } catch (e: JsonParseException) {
            UserCheckStampBenefitAmountByBookIdList.Failure.GsonError(
                PersonalizeAPI.APIName,
                "userGetConditionDiscountAmount"
            ).asFailure()
        }

    // userSearchBooksIgnorStore
    private fun parseSearchIgnoreStore(jsonObject: JSONObject?): Result<UserSearchBooksIgnoreStore.Failure, UserSearchBooksIgnoreStore.Data> =
        try {
            // Uses the same decision chain as parseStampBenefit: a null object gives
            // ConnectionTimeOut, an unsuccessful status gives Unknown, a successful status with
            // null data gives SuccessWithNoData, and a parse error gives GsonError.
            val responseBody: ResponseBody<UserSearchBooksIgnoreStore.Data>? =
                jsonObject?.toString()?.let { jsonStringOutputData ->
                    val token =
                        object : TypeToken<ResponseBody<UserSearchBooksIgnoreStore.Data>>() {}.type
                    fromJson<ResponseBody<UserSearchBooksIgnoreStore.Data>>(
                        jsonStringOutputData,
                        token
                    )
                }

            if(responseBody != null) {
                val responseStatus = responseBody.status
                if(responseStatus.success) {
                    val data = responseBody.data
                    if(data != null) data.asSuccess() ?: UserSearchBooksIgnoreStore.Failure.SuccessWithNoData.asFailure()
                    else UserSearchBooksIgnoreStore.Failure.SuccessWithNoData.asFailure()
                } else UserSearchBooksIgnoreStore.Failure.Unknown(
                    responseStatus.errorCode,
                    responseStatus.description
                ).asFailure()
            } else UserSearchBooksIgnoreStore.Failure.ConnectionTimeOut.asFailure()
        } catch (e: JsonParseException) {
            UserSearchBooksIgnoreStore.Failure.GsonError(
                StoreAPI.APIName,
                "userSearchBooksIgnorStore"
            ).asFailure()
        }

    // userCheckSimilarInMyShelf
    private fun parseSimilarBook(data: JSONObject?): Result<CartCheckError, UserCheckSimilarInMyShelfData> =
        try {
            val responseBody: ResponseBody<UserCheckSimilarInMyShelfData>? =
                data?.toString()?.let { jsonStringOutputData ->
                    val token =
                        object : TypeToken<ResponseBody<UserCheckSimilarInMyShelfData>>() {}.type
                    fromJson<ResponseBody<UserCheckSimilarInMyShelfData>>(
                        jsonStringOutputData,
                        token
                    )
                }

            // failureIfTrue is given NoSimilarBook and its predicate is checked before
            // failureIfNull, which is given NoData. When data is null, bookList.isNullOrEmpty() is
            // also true, so the first predicate already matches for missing data as well as for an
            // empty list.
            responseBody?.data
                .failureIfTrue({ responseBody?.data?.bookList.isNullOrEmpty() },
                { CartCheckError.NoSimilarBook.asFailure() })
                .failureIfNull { CartCheckError.NoData.asFailure() }
        } catch (e: JsonParseException) {
            CartCheckError.ApiError(
                PersonalizeAPI.APIName,
                "userCheckSimilarInMyShelf"
            ).asFailure()
        }

    // userGetConditionDiscountAmount
    private fun parseConditionDiscount(data: JSONObject?): Result<CartCheckError, UserGetConditionDiscountAmountData> =
        try {
            val responseBody: ResponseBody<UserGetConditionDiscountAmountData>? =
                data?.toString()?.let { jsonStringOutputData ->
                    val token =
                        object : TypeToken<ResponseBody<UserGetConditionDiscountAmountData>>() {}.type
                    fromJson<ResponseBody<UserGetConditionDiscountAmountData>>(
                        jsonStringOutputData,
                        token
                    )
                }

            // A response whose conditionDiscountList is empty or null is matched first with
            // NoConditionDiscount, even when data itself is null.
            responseBody?.data
                .failureIfTrue({ responseBody?.data?.conditionDiscountList.isNullOrEmpty() },
                { CartCheckError.NoConditionDiscount.asFailure() })
                .failureIfNull { CartCheckError.NoData.asFailure() }
        } catch (e: JsonParseException) {
            CartCheckError.ApiError(
                PersonalizeAPI.APIName,
                "userGetConditionDiscountAmount"
            ).asFailure()
        }

    /**
     * The fields in the constructor take part in equals, hashCode, copy and componentN. bookInCart
     * is a var so callers can fill it after the fetch.
     */
    data class CartCheckData(
        var bookInCart: List<Book3> = emptyList(),
        val similarBookIdList: List<Int> = emptyList(),
        val similarBookList: List<SimilarBookListData> = emptyList(),
        val conditionDiscountHashMap: Map<Int, ConditionDiscountListData> = emptyMap(),
        val searchIgnoreStoreMap: Map<Int, UserSearchBooksIgnoreStore.Data.BookData> = emptyMap(),
        val stampByBook: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>? = emptyList(),
        val stampAmount: Int = 0,
        val maxPercentUse: String? = null
    ) {
        /**
         * Declared in the class body, so these two lists are left out of equals, hashCode, copy
         * and the generated componentN functions; a copy starts them at empty again.
         */
        var selectedBookIds = emptyList<Int>()
        var appliedBookIds = emptyList<Int>()

        /**
         * Overrides the generated text with a "Success(" prefix and lists only the constructor
         * fields, so selectedBookIds and appliedBookIds never appear.
         */
        override fun toString(): String =
            "Success(bookInCart=$bookInCart, similarBookIdList=$similarBookIdList, similarBookList=$similarBookList" +
                ", conditionDiscountHashMap=$conditionDiscountHashMap, searchIgnoreStoreMap=$searchIgnoreStoreMap" +
                ", stampByBook=$stampByBook, stampAmount=$stampAmount, maxPercentUse=$maxPercentUse)"
    }

    /**
     * Sealed, so a when over CartCheckError can cover every case without an else branch.
     */
    sealed class CartCheckError {
        object Empty : CartCheckError()
        object Other : CartCheckError()
        object NoData : CartCheckError()
        /**
         * errorCode, description, api and method are plain constructor parameters, not properties.
         * Once built, a ServerError or ApiError can be told apart only by its type.
         */
        class ServerError(errorCode: Int, description: String) : CartCheckError()
        class ApiError(
            api: String,
            method: String
        ) : CartCheckError()

        object NotLoggedIn : CartCheckError()

        object NoConditionDiscount : CartCheckError()
        object NoSimilarBook : CartCheckError()
    }
}
