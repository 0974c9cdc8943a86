/*
 * Carries the text entered for a verification request back to the caller, together with the
 * request id and the order, as a Parcelable. writeToParcel writes the two strings and then hands
 * the same parcel to the order. CREATOR reads in that same order and lets Order.CREATOR consume
 * the rest.
 */
package com.belroto.one

import android.os.Parcel
import android.os.Parcelable
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C.Response.Order

class TheOneVerifyDialogResult(val theOneRequestId: String,
                                 val theOneValue: String,
    val order: Order
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TheOneVerifyDialogResult> {
            override fun createFromParcel(parcel: Parcel) = TheOneVerifyDialogResult(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                Order.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<TheOneVerifyDialogResult>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(theOneRequestId)
        parcel.writeString(theOneValue)
        // The order writes its fields straight after the two strings, so Order.CREATOR must be the
        // next reader.
        order.writeToParcel(parcel,0)
    }

}
