package com.belroto.meb.dataaccess.webservice.billing

/** The data of the wallet service's replies (MebCoinWebServiceImpl), under the service's field names. */
class UserRequestBuyCoinViaGoogleResponseData(val order_no: String?)

/**
 * Every field, and every element of the list, is nullable, so callers check each before use.
 */
class UserSearchCoinAmountGoogleResponseData(val coin_amount_list: List<CoinAmountData?>?)

class CoinAmountData(val google_product_id: String?, val coin_amount: Float?, val coin_baht_price: Float?)

class UserSendGooglePurchaseDataToServerResponseData(
  val is_finish_transaction: Boolean?,
  val google_product_id: String?,
  val coin_amount: Float?,
  val coin_amount_balance: Float?,
  val order_amount: Float?,
  val order_currency: String?,
  val order_no: String?,
)
