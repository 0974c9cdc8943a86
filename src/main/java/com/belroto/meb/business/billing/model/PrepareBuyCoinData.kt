/*
 * Parcelable purchase-preparation data written and read by hand. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them.
 */
package com.belroto.meb.business.billing.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.orDefault

data class PrepareBuyCoinData(
  val obfuscatedProfileId: String,
  val obfuscatedAccountId: String,
  val redirectUrlData: InAppRedirectUrlData
) : Parcelable {

  /**
   * A null string read back becomes orDefault's value, and a missing redirectUrlData throws
   * through the non-null assertion.
   */
  constructor(source: Parcel) : this(
    source.readString().orDefault(),
    source.readString().orDefault(),
    source.readParcelable(InAppRedirectUrlData::class.java.classLoader)!!
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(obfuscatedProfileId)
    writeString(obfuscatedAccountId)
    // writeParcelable also records the subclass, so readParcelable can restore FastPay or Checkout
    // using the loader passed in.
    writeParcelable(redirectUrlData, flags)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PrepareBuyCoinData> = object : Parcelable.Creator<PrepareBuyCoinData> {
      override fun createFromParcel(source: Parcel): PrepareBuyCoinData = PrepareBuyCoinData(source)

      override fun newArray(size: Int): Array<PrepareBuyCoinData?> = arrayOfNulls(size)
    }
  }
}
