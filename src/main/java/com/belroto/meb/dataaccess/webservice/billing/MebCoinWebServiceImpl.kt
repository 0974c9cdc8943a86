/*
 * Calls the wallet server's Store API for buying coins through Google: it asks for an order
 * number, lists the coin products on sale, and reports a finished purchase. Each public method
 * builds a request body, posts it through callPostApi, and turns the outcome into a Result. A
 * transport failure becomes ApiFail, and a false server status becomes WebServiceFail. A body that
 * cannot be parsed or has no data becomes ParseDataFail, and a missing required field becomes
 * RequiredFieldIsMissing. The class keeps no state between calls, so its public methods can be
 * called in any order.
 */
package com.belroto.meb.dataaccess.webservice.billing

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.dorvoza.android.lib.gsonx.JsonParseException
import unnamed.CoinProduct
import unnamed.JsonParser
import unnamed.PurchaseDataResult
import com.google.gson.reflect.TypeToken
import unnamed.UserLevel
import unnamed.AppConfig
import unnamed.UserLevel.RequestFailure as ApiFail
import unnamed.UserLevel.Unknown as ParseDataFail
import unnamed.UserLevel.MissingField as RequiredFieldIsMissing
import unnamed.UserLevel.ApiFailure as WebServiceFail

/**
 * Holds only constants and helpers, no fields, so every call depends only on its arguments and the
 * server reply.
 */
class MebCoinWebServiceImpl {

  companion object {
    /**
     * API name sent with every call unless a caller passes another one to callPostApi.
     */
    private const val API = "Store"
    private const val METHOD_USER_REQUEST_BUY_COIN_VIA_GOOGLE = "userRequestBuyCoinViaGoogle"
    private const val METHOD_USER_SEND_GOOGLE_PURCHASE_DATA_TO_SERVER = "userSendGooglePurchaseDataToServer"
  }

  /**
   * Wraps the JSON key that was absent or blank, so callers can tell which field the server left
   * out.
   */
  private fun mapToRequiredFieldIsMissing(field: String) = RequiredFieldIsMissing(field)
  /**
   * Keeps the server's error code and picks description first, then message, then an empty message
   * when both are null.
   */
  private fun mapToWebServiceFail(status: Status): UserLevel = WebServiceFail(status.errorCode, status.description ?: status.message ?: "")
  /**
   * Treats blank text the same as null, so a value such as "   " counts as missing.
   */
  private fun String?.takeNotBlank(): String? = this?.run { if (this.isBlank()) null else this }

  // Parses this JSON string into T using the reified type
  private inline fun <reified T> String.parseOrNull(): T? =
    JsonParser.parse(this, object : TypeToken<T>() {}.type)

  /**
   * The default url is built from AppConfig.walletHost on each call; api and url can be
   * overridden, while method and body are always given by the callers below.
   */
  suspend fun callPostApi (
    url: String = "https://${AppConfig.walletHost}/api/wallet/private/released/index.php",
    api: String = API,
    method: String,
    body: Any?
  ) = ApiConnectorSuspend.callPostApi(
    url = url,
    api = api,
    method = method,
    body = body
  )

  // 1. ============ ร้านค้า 1
  suspend fun userRequestBuyCoinViaGoogle(
    googleProductId: String,
    token: String
  ): Result<UserLevel, String> {
    val request = UserRequestBuyCoinViaGoogleRequest(token, googleProductId)
    val response = callPostApi(
      method = METHOD_USER_REQUEST_BUY_COIN_VIA_GOOGLE,
      body = request,
    )
    
    // When isFailure is set, failure is expected to be non-null, which the non-null assertion
    // relies on; the error is wrapped in ApiFail.
    if(response.isFailure) {
      //handle api request failure
      return ApiFail(response.failure!!).asFailure()
    }
    
    // A JsonParseException is turned into null, so malformed JSON and a null parse result both
    // reach the same ParseDataFail branch.
    val body = try {
      response.success!!.parseOrNull<ResponseBody<UserRequestBuyCoinViaGoogleResponseData>>()
    } catch (e: JsonParseException) {
      null
    }
    
    if(body != null) {
      val status = body.status
      // A failed status is returned before data is read, even if the reply also carries data.
      if(!status.success) {
        return mapToWebServiceFail(status).asFailure()
      }
      
      //map to data
      //yield success case data
      val data = body.data
      if(data != null) {
        //map data to result
        val orderNo = data.order_no
        // Both a null and a blank order_no fail, so "" or "  " gives
        // RequiredFieldIsMissing("order_no") rather than an empty order number.
        if(orderNo.isNullOrBlank()) {
          //required field is missing
          return mapToRequiredFieldIsMissing("order_no").asFailure()
        }
        
        return orderNo.asSuccess()
      }else{
        return ParseDataFail.asFailure()
      }
    } else {
      return ParseDataFail.asFailure()
    }
  }


  // 2.1 ============= ร้านค้า 2 สำหรับขอ coin amount
  suspend fun userSearchCoinAmountGoogle(): Result<UserLevel, List<CoinProduct>> {
    // Sends a plain BaseRequest because this lookup takes no parameters of its own.
    val response = callPostApi(
      method = "userSearchCoinAmountGoogle",
      body = BaseRequest(),
    )
    
    if(response.isFailure) {
      //handle api request failure
      return ApiFail(response.failure!!).asFailure()
    }
    
    val body = try {
      response.success!!.parseOrNull<ResponseBody<UserSearchCoinAmountGoogleResponseData>>()
    } catch (e: JsonParseException) {
      null
    }
    
    if(body != null) {
      val status = body.status
      if(!status.success) {
        return mapToWebServiceFail(status).asFailure()
      }
      
      //map to data
      //yield success case data
      val data = body.data
      if(data != null) {
        //map data to result
        val list = data.coin_amount_list?.mapNotNull { coinAmountData ->
          coinAmountData?.mapToCoinProduct()
        } ?: listOf()
        
        return list.asSuccess()
      }else{
        return ParseDataFail.asFailure()
      }
    } else {
      return ParseDataFail.asFailure()
    }
  }


  // 2.2 ============= ร้านค้า 2 ดำเนินการหลังจาก purchase จ่ายเงินสำเร็จและแจ้งให้ backend update interaction
  suspend fun userSendGooglePurchaseDataToServer(
    userId: Int?,
    purchaseToken: String,
    googleProductId: String,
    orderNo: String,
  ): Result<UserLevel, PurchaseDataResult> {
    val request = UserSendGooglePurchaseDataToServerRequest(
      user_id = userId,
      purchase_token = purchaseToken,
      google_product_id = googleProductId,
      order_no = orderNo,
    )
    
    val response = callPostApi(
      method = METHOD_USER_SEND_GOOGLE_PURCHASE_DATA_TO_SERVER,
      body = request,
    )
    
    if(response.isFailure) {
      //handle api request failure
      return ApiFail(response.failure!!).asFailure()
    }
    
    val body = try {
      response.success!!.parseOrNull<ResponseBody<UserSendGooglePurchaseDataToServerResponseData>>()
    } catch (e: JsonParseException) {
      null
    }
    
    if(body != null) {
      val status = body.status
      if(!status.success) {
        return mapToWebServiceFail(status).asFailure()
      }
      
      //map to data
      //yield success case data
      val data = body.data
      if(data != null) {
        //map data to result
        val isFinishTransaction = data.is_finish_transaction ?: return mapToRequiredFieldIsMissing("is_finish_transaction").asFailure()
        // A blank or null google_product_id falls back to the id the caller sent. A null
        // order_amount becomes 0f, and a null currency or order number becomes an empty string.
        // The coin amount and balance are passed on without defaults.
        return PurchaseDataResult(
          isFinishTransaction = isFinishTransaction,
          googleProductId = data.google_product_id?.takeNotBlank() ?: googleProductId,
          coinAmount = data.coin_amount,
          currentCoinBalance = data.coin_amount_balance,
          orderAmount = data.order_amount ?: 0f,
          orderCurrency = data.order_currency ?: "",
          orderNo = data.order_no ?: "",
        ).asSuccess()
      }else{
        return ParseDataFail.asFailure()
      }
    } else {
      return ParseDataFail.asFailure()
    }
  }

}
