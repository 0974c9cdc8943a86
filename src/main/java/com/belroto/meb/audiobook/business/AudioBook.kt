/*
 * Holds an audiobook with its chapters and its cover and thumbnail details, and passes it between
 * Android components as a Parcelable. writeToParcel writes the fields in declaration order, and
 * the Parcel constructor reads them back in the same order. Chapters are nested through
 * AudioBookChapter's CREATOR. The two methods must stay in step whenever a field is added or
 * moved. Chapters can be looked up by sequence number, and hasNoFilePaths tells whether any
 * chapter lists a file path.
 */
package com.belroto.meb.audiobook.business

import android.os.Parcel
import android.os.Parcelable
import unnamed.orDefault
import unnamed.listOrEmpty

data class AudioBook(
        val id: Int,
        val name: String,
        val optKey: String,
        val edition: Int,
        val chapters: List<AudioBookChapter>,

        val coverUrl: String,
        val duration: Int,
        val bookThumbnailPath: String,
        val thumbnailEdition: Int
) : Parcelable {
    /**
     * Reads the nine values in the exact order writeToParcel writes them. A mismatch would shift
     * every later field.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString().orDefault(),
            source.readString().orDefault(),
            source.readInt().orDefault(),
            source.createTypedArrayList(AudioBookChapter.CREATOR).listOrEmpty(),
            source.readString().orDefault(),
            source.readInt().orDefault(),
            source.readString().orDefault(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(name)
            writeString(optKey)
            writeInt(edition)
            writeTypedList(chapters)
            writeString(coverUrl)
            writeInt(duration)
            writeString(bookThumbnailPath)
            writeInt(thumbnailEdition)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first chapter whose sequenceNo matches, or null when none does. Later chapters
     * with the same number are never returned.
     */
    fun getChapterBySequenceNo(seqNo: Int): AudioBookChapter? {
        return chapters.find { it.sequenceNo == seqNo }
    }

    // true when there are no chapters or no chapter has any file path
    fun hasNoFilePaths(): Boolean {
        return chapters.all { it.paths.isEmpty() } || chapters.isEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioBook> = object : Parcelable.Creator<AudioBook> {
            override fun createFromParcel(source: Parcel): AudioBook {
                return AudioBook(source)
            }

            override fun newArray(size: Int): Array<AudioBook?> {
                return arrayOfNulls(size)
            }
        }
    }
}
