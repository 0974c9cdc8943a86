/*
 * Wraps the online-cart web calls in one shared object that extends the web-service base. Each
 * method builds a request from the user token, plus cart items for add and delete. It sends the
 * request through callSecureSuspend under a fixed endpoint name and turns the reply into a Result.
 * A transport failure becomes InternetError. A missing or unparsed body, or a missing status,
 * becomes GsonError tagged with API_NAME and the endpoint. The status-only calls map
 * status.success to Success, or to Unknown carrying the server's code and description.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.cart.AddItemToOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.cart.CartItemType
import com.belroto.meb.dataaccess.webservice.store.model.cart.ClearOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.cart.DeleteItemFromOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.cart.GetCountOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.cart.GetOnlineCart
import com.belroto.meb.dataaccess.webservice.store.model.cart.toResult

import unnamed.Book
import unnamed.BuildConfig
import unnamed.BundleBook
import com.google.gson.reflect.TypeToken
import com.belroto.meb.asynctask.webservice.BaseApi as WebServiceAPI
import unnamed.fromJson

/**
 * Declared as an object, so every caller shares one instance and calls these methods directly on
 * OnlineCartAPI.
 */
object OnlineCartAPI : WebServiceAPI() {
    /**
     * Returned by getAPIName and put into every GsonError, so a parse failure names this API.
     */
    private const val API_NAME = "OnlineCart"

    /**
     * Sends one cart item per book in a single request; the server's status decides success, with
     * no item data coming back.
     */
    suspend fun addItemToOnlineCart(
        userToken: String,
        items: List<Book>
    ): Result<AddItemToOnlineCart.Failure, AddItemToOnlineCart.Success> {
        val requestParams = AddItemToOnlineCart.Request(
            userToken,
            items.map {
                // The bundle flag is checked first, so a book with both buyAsBundle and
                // buyAsSubscription set is typed Bundle, not Subscription.
                val cartItemType = when {
                    it.buyAsBundle -> CartItemType.Bundle.value
                    it.buyAsSubscription -> CartItemType.Subscription.value
                    else -> CartItemType.Book.value
                }
                // Only a BundleBook bought as a bundle uses its package id; a non-BundleBook with
                // buyAsBundle set falls through to subsPackageId or bookId while its type stays Bundle.
                val cartItemId = if (it.buyAsBundle && it is BundleBook) {
                    it.bundleId
                } else if (it.buyAsSubscription) {
                    it.subsPackageId
                } else {
                    it.bookId
                }
                // A missing price, or one that converts to 0 or less, becomes null, so only a
                // positive whole price is sent: 0 gives null, 15000 stays 15000.
                val flexiblePrice: Int? = it.flexiblePrice?.toInt()?.takeIf { it > 0 }

                // The article code is only sent for the NIP build variant
                AddItemToOnlineCart.Request.CartItem(
                    cartItemId,
                    cartItemType,
                    flexible_price = flexiblePrice,
                    article_code = it.articleCode.takeIf { BuildConfig.VARIANT == "NIP" }
                )
            }
        )
        // Besides naming the call for callSecureSuspend, this string is passed into GsonError so a
        // parse failure says which endpoint broke.
        val endPoint = "userAddItemToOnlineCart"
        // isFailure picks the branch: a failed call is read from failure, any other response is
        // read from success.
        callSecureSuspend(endPoint, requestParams).let { response ->
            return if (response.isFailure) {
                // The cast requires the failure object to be an ApiConnectorSuspend.Failure;
                // wrapping it lets callers treat transport errors apart from server-reported ones.
                val error = response.failure as ApiConnectorSuspend.Failure
                AddItemToOnlineCart.Failure.InternetError(error).asFailure()
            } else {
                // Three cases fall through to the GsonError after the chain: a null body, a body
                // that parses to null, or a parsed response without a status.
                val body = response.success
                (body?.fromJson(object : TypeToken<StatusOnlyResponse>() {}.type) as StatusOnlyResponse?)
                    ?.let { responseBody ->
                        responseBody.status?.let { status ->
                            if (status.success) {
                                AddItemToOnlineCart.Success.asSuccess()
                            } else {
                                // Code and description are passed through as the server sent them,
                                // so the caller can show or log the server's own reason.
                                val errorCode = status.errorCode
                                val errorMessage = status.description
                                AddItemToOnlineCart.Failure.Unknown(errorCode, errorMessage).asFailure()
                            }
                        }
                    }
                    ?: AddItemToOnlineCart.Failure.GsonError(API_NAME, endPoint).asFailure()
            }
        }
    }

    /**
     * Sends only the token and reads the reply exactly as addItemToOnlineCart does: InternetError,
     * Success, Unknown or GsonError.
     */
    suspend fun clearOnlineCart(
        userToken: String
    ): Result<ClearOnlineCart.Failure, ClearOnlineCart.Success> {
        val requestParams = ClearOnlineCart.Request(
            userToken
        )
        val endPoint = "userClearOnlineCart"
        callSecureSuspend(endPoint, requestParams).let { response ->
            return if (response.isFailure) {
                val error = response.failure as ApiConnectorSuspend.Failure
                ClearOnlineCart.Failure.InternetError(error).asFailure()
            } else {
                val body = response.success
                (body?.fromJson(object : TypeToken<StatusOnlyResponse>() {}.type) as StatusOnlyResponse?)
                    ?.let { responseBody ->
                        responseBody.status?.let { status ->
                            if (status.success) {
                                ClearOnlineCart.Success.asSuccess()
                            } else {
                                val errorCode = status.errorCode
                                val errorMessage = status.description
                                ClearOnlineCart.Failure.Unknown(errorCode, errorMessage).asFailure()
                            }
                        }
                    }
                    ?: ClearOnlineCart.Failure.GsonError(API_NAME, endPoint).asFailure()
            }
        }
    }

    /**
     * Uses the same type and id choice as addItemToOnlineCart, so a given book maps to the same
     * cart item in both calls. It omits flexible price and article code.
     */
    suspend fun deleteItemFromOnlineCart(
        userToken: String,
        items: List<Book>
    ): Result<DeleteItemFromOnlineCart.Failure, DeleteItemFromOnlineCart.Success> {
        val requestParams = DeleteItemFromOnlineCart.Request(
            userToken,
            items.map {
                val cartItemType = when {
                    it.buyAsBundle -> CartItemType.Bundle.value
                    it.buyAsSubscription -> CartItemType.Subscription.value
                    else -> CartItemType.Book.value
                }
                // As in addItemToOnlineCart, only a BundleBook with buyAsBundle uses bundleId. Any
                // other book falls back to subsPackageId or bookId.
                val cartItemId = if (it.buyAsBundle && it is BundleBook) {
                    it.bundleId
                } else if (it.buyAsSubscription) {
                    it.subsPackageId
                } else {
                    it.bookId
                }

                DeleteItemFromOnlineCart.Request.CartItem(
                    cartItemId,
                    cartItemType
                )
            }
        )
        val endPoint = "userDeleteItemFromOnlineCart"
        callSecureSuspend(endPoint, requestParams).let { response ->
            return if (response.isFailure) {
                val error = response.failure as ApiConnectorSuspend.Failure
                DeleteItemFromOnlineCart.Failure.InternetError(error).asFailure()
            } else {
                val body = response.success
                (body?.fromJson(object : TypeToken<StatusOnlyResponse>() {}.type) as StatusOnlyResponse?)
                    ?.let { responseBody ->
                        responseBody.status?.let { status ->
                            if (status.success) {
                                DeleteItemFromOnlineCart.Success.asSuccess()
                            } else {
                                val errorCode = status.errorCode
                                val errorMessage = status.description
                                DeleteItemFromOnlineCart.Failure.Unknown(errorCode, errorMessage).asFailure()
                            }
                        }
                    }
                    ?: DeleteItemFromOnlineCart.Failure.GsonError(API_NAME, endPoint).asFailure()
            }
        }
    }

    /**
     * Unlike the status-only calls, this parses a GetCountOnlineCart.Response and leaves toResult
     * to decide between Data and failure.
     */
    suspend fun getCountOnlineCart(
        userToken: String
    ): Result<GetCountOnlineCart.Failure, GetCountOnlineCart.Data> {
        val requestParams = GetCountOnlineCart.Request(
            userToken
        )
        val endPoint = "userGetCountOnlineCart"
        callSecureSuspend(endPoint, requestParams).let { response ->
            return if (response.isFailure) {
                val error = response.failure as ApiConnectorSuspend.Failure
                GetCountOnlineCart.Failure.InternetError(error).asFailure()
            } else {
                val body = response.success
                (body?.fromJson(object : TypeToken<GetCountOnlineCart.Response>() {}.type) as GetCountOnlineCart.Response?)
                    ?.toResult()
                    ?: GetCountOnlineCart.Failure.GsonError(API_NAME, endPoint).asFailure()
            }
        }
    }

    /**
     * Fetches the cart contents the same way as getCountOnlineCart: the parsed
     * GetOnlineCart.Response is turned into Data or a failure by toResult.
     */
    suspend fun getOnlineCart(
        userToken: String
    ): Result<GetOnlineCart.Failure, GetOnlineCart.Data> {
        val requestParams = GetOnlineCart.Request(
            userToken
        )
        val endPoint = "userGetOnlineCart"
        callSecureSuspend(endPoint, requestParams).let { response ->
            return if (response.isFailure) {
                val error = response.failure as ApiConnectorSuspend.Failure
                GetOnlineCart.Failure.InternetError(error).asFailure()
            } else {
                val body = response.success
                (body?.fromJson(object : TypeToken<GetOnlineCart.Response>() {}.type) as GetOnlineCart.Response?)
                    ?.toResult()
                    ?: GetOnlineCart.Failure.GsonError(API_NAME, endPoint).asFailure()
            }
        }
    }

    /**
     * Gives the base class the same name that the GsonError failures carry.
     */
    override fun getAPIName() = API_NAME
}
