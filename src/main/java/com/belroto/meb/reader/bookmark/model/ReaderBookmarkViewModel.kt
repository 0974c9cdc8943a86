package com.belroto.meb.reader.bookmark.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.view.BindableRecyclerViewAdapter

/** The reader's bookmark list: its rows, the e-ink pager over them, and whether names are being edited. */
class ReaderBookmarkViewModel() : Parcelable {
    val editMode = ObservableBoolean(false)
    var adapter: BindableRecyclerViewAdapter? = null
    var pagerAdapter: BindableRecyclerViewAdapter? = null

    fun setEditMode(editing: Boolean) = editMode.set(editing)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (editMode.get()) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReaderBookmarkViewModel> {
        override fun createFromParcel(source: Parcel) = ReaderBookmarkViewModel().apply { setEditMode(source.readInt() == 1) }

        override fun newArray(size: Int) = arrayOfNulls<ReaderBookmarkViewModel>(size)
    }
}
