/*
 * Carries a series id, name and completed flag through an Android Parcel. CREATOR must read the
 * fields in the same order that writeToParcel writes them: int, string, then the flag as an int.
 */
package com.belroto.meb.store.bookdetail

import android.os.Parcel
import android.os.Parcelable

class DetailSeriesInitialData(
        val seriesId: Int,
        val seriesName: String,
        val isSeriesCompleted: Boolean): Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetailSeriesInitialData> {
            // A null name throws here, and any nonzero flag int reads as completed.
            override fun createFromParcel(parcel: Parcel) = DetailSeriesInitialData(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<DetailSeriesInitialData?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(seriesId)
            writeString(seriesName)
            writeInt(if (isSeriesCompleted) 1 else 0)
        }
    }
}
