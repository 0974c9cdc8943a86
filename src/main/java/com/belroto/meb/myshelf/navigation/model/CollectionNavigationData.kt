/*
 * Carries a navigation type code and optional integer value between Android components through a
 * Parcel, and maps them to an Outcome2 target. The Parcel constructor must read fields in the
 * order writeToParcel writes them.
 */
package com.belroto.meb.myshelf.navigation.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Outcome2

class CollectionNavigationData(
        @JvmField val navigationType: Int,
        @JvmField val navigationValue: Int?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(navigationType)
        // writeValue lets a null navigationValue survive the round trip.
        dest.writeValue(navigationValue)
    }

    override fun describeContents(): Int = 0

    /**
     * Type 2 gives Start and type 3 gives Finish, ignoring the value. Other types give Progress
     * with the value (type 1 with 5 gives Progress(5)), or null when the value is null.
     */
    fun resolveTarget(): Outcome2? {
        if (navigationType == 2)
            return Outcome2.Start
        if (navigationType == 3)
            return Outcome2.Finish

        return navigationValue?.let {
            Outcome2.Progress(it)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionNavigationData> {
            override fun createFromParcel(source: Parcel): CollectionNavigationData = CollectionNavigationData(source)
            override fun newArray(size: Int): Array<CollectionNavigationData?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readInt(),
            source.readValue(Int::class.java.classLoader) as Int?
    )
}
