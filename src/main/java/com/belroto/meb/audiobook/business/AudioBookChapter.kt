/*
 * Describes one chapter of an audiobook and the local files that make it up, and is parcelled
 * field by field like AudioBook. files is built once from paths at construction. missingPaths and
 * allFilesExisted query the file system on every call, so they reflect files created or deleted
 * later. writeToParcel and the Parcel constructor must keep the same order, with paths nested
 * through AudioBookChapterFilePath's CREATOR.
 */
package com.belroto.meb.audiobook.business

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import unnamed.orDefault
import unnamed.listOrEmpty

data class AudioBookChapter(
        val chapterId: Int,
        val sequenceNo: Int,
        val name: String,
        val extension: String,
        val duration: Int,

        val key: String,

        val fileCount: Int,
        val fileSize: Int,
        val edition: Int,
        val paths: List<AudioBookChapterFilePath>
) : Parcelable {
    /**
     * Computed from the immutable paths list at construction and not parcelled. A chapter read
     * from a parcel rebuilds it from the restored paths.
     */
    val files: List<File> = paths.map { File(it.localPath) }
    /**
     * For example, with three paths where only the second file is absent on disk, this returns a
     * one-element list holding that second path.
     */
    val missingPaths: List<AudioBookChapterFilePath>
        get() = paths.filter { !File(it.localPath).exists() }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(chapterId)
            writeInt(sequenceNo)
            writeString(name)
            writeString(extension)
            writeInt(duration)
            writeString(key)
            writeInt(fileCount)
            writeInt(fileSize)
            writeInt(edition)
            writeTypedList(paths)
        }
    }

    /**
     * Reads ten values in the same order writeToParcel writes them. Any mismatch would shift every
     * later field.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString().orDefault(),
            source.readString().orDefault(),
            source.readInt(),
            source.readString().orDefault(),
            source.readInt().orDefault(),
            source.readInt().orDefault(),
            source.readInt().orDefault(),
            source.createTypedArrayList(AudioBookChapterFilePath.CREATOR).listOrEmpty()
    )

    override fun describeContents(): Int {
        return 0
    }

    fun allFilesExisted(): Boolean {
        // Returns true when no File in files is absent, which includes the case where paths is
        // empty.
        return files.firstOrNull { !it.exists() } == null
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioBookChapter> = object : Parcelable.Creator<AudioBookChapter> {
            override fun createFromParcel(source: Parcel): AudioBookChapter {
                return AudioBookChapter(source)
            }

            override fun newArray(size: Int): Array<AudioBookChapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
