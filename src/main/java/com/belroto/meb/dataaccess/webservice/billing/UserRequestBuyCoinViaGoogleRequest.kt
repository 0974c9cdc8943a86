/*
 * Request body for userRequestBuyCoinViaGoogle, carrying the token and the Google product id.
 */
package com.belroto.meb.dataaccess.webservice.billing

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserRequestBuyCoinViaGoogleRequest(
  val token: String,
  val google_product_id: String
): BaseRequest()
