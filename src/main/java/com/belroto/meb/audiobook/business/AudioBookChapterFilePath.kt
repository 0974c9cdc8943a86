/*
 * Describes one part of a chapter's audio: its chapter and sequence, its part number out of
 * totalPart, its network and local paths, and its size. It is packed into a Parcel for passing
 * between components. The Parcel constructor reads the seven values in the order writeToParcel
 * writes them, so a change to one must be mirrored in the other.
 */
package com.belroto.meb.audiobook.business

import android.os.Parcel
import android.os.Parcelable
import unnamed.orDefault

data class AudioBookChapterFilePath(
        val chapterId: Int,
        val chapterSequence: Int,
        val part: Int,
        val totalPart: Int,
        val networkPath: String,
        val localPath: String,
        val fileSize: Int
) : Parcelable {

    /**
     * Four ints come first (chapterId, chapterSequence, part, totalPart), then the two path
     * strings, then fileSize, matching writeToParcel.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString().orDefault(),
            source.readString().orDefault(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(chapterId)
            writeInt(chapterSequence)
            writeInt(part)
            writeInt(totalPart)
            writeString(networkPath)
            writeString(localPath)
            writeInt(fileSize)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * AudioBookChapter passes this CREATOR to createTypedArrayList to rebuild its paths list
         * from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AudioBookChapterFilePath> = object : Parcelable.Creator<AudioBookChapterFilePath> {
            override fun createFromParcel(source: Parcel): AudioBookChapterFilePath {
                return AudioBookChapterFilePath(source)
            }

            override fun newArray(size: Int): Array<AudioBookChapterFilePath?> {
                return arrayOfNulls(size)
            }
        }
    }
}
