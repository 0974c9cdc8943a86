/*
 * Parcelable redirect data for an in-app purchase, either FastPay with item details and an
 * optional flexible price or Checkout with only the SKU.
 */
package com.belroto.meb.business.billing.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class InAppRedirectUrlData : Parcelable {

  @Parcelize
  data class FastPay(
    val skuId: String,
    val itemId: Int,
    val itemType: String,
    val flexiblePrice: Int?,
    val stampUseList: String?
  ) : InAppRedirectUrlData()

  @Parcelize
  data class Checkout(
    val skuId: String,
    val stampUseList: String?
  ) : InAppRedirectUrlData()
}
