/*
 * Request body for userSendGooglePurchaseDataToServer with user, token, product and order; user_id
 * and order_no may be null.
 */
package com.belroto.meb.dataaccess.webservice.billing

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserSendGooglePurchaseDataToServerRequest (
  val user_id: Int?,
  val purchase_token: String,
  val google_product_id: String,
  val order_no: String?,
): BaseRequest()
