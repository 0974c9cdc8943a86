/*
 * Wraps one string key for the store's cache and makes it Parcelable, so a value can travel in a
 * Bundle or Intent. The companion keeps shared instances for fixed keys and ids, plus factories
 * that build new ones. Because the class does not override equals, two values with the same text
 * are equal only when they are the same object. Only parse maps back to a shared instance, and
 * only for "all".
 */
package com.belroto.meb.business.store.model.cache

import android.os.Parcel
import android.os.Parcelable
import unnamed.AppConfig
import unnamed.CategoryCatalog
import unnamed.orDefault as toNonNullString

class CacheValue(val data: String) : Parcelable {

    /**
     * Reads back the single string that writeToParcel writes, and passes it through orDefault
     * before storing it.
     */
    constructor(source: Parcel) : this(source.readString().toNonNullString())

    companion object {

        // Shared instances, handed out by the getters below
        private val ALL = CacheValue("all")
        // Each shared instance is built once, when the companion is first used. The category and
        // version values therefore read CategoryCatalog and AppConfig at that moment and keep
        // those ids afterwards.
        private val CODE_148 = CacheValue(148.toString())
        private val MAIN_CATEGORY = CacheValue(CategoryCatalog.mainCategory().id.toString())
        private val CODE_12 = CacheValue(12.toString())
        private val CODE_217 = CacheValue(217.toString())
        private val CODE_229 = CacheValue(229.toString())
        private val CODE_230 = CacheValue(230.toString())
        private val CODE_226 = CacheValue(226.toString())
        private val VERSION_CODE = CacheValue(AppConfig.versionCode.toString())
        private val BOOK_CATEGORY = CacheValue(CategoryCatalog.bookCategory().id.toString())
        private val MAGAZINE_CATEGORY = CacheValue(CategoryCatalog.magazineCategory().id.toString())
        private val COMIC_CATEGORY = CacheValue(CategoryCatalog.comicCategory().id.toString())
        private val NOVEL_CATEGORY = CacheValue(CategoryCatalog.novelCategory().id.toString())

        fun getAll(): CacheValue = ALL

        // Unlike the getters above, this builds a new instance on every call.
        fun empty(): CacheValue = CacheValue("")

        fun getCode148(): CacheValue = CODE_148

        fun getCode229(): CacheValue = CODE_229

        fun getCode217(): CacheValue = CODE_217

        fun getCode12(): CacheValue = CODE_12

        fun getCode230(): CacheValue = CODE_230

        fun getCode226(): CacheValue = CODE_226

        fun getMainCategory(): CacheValue = MAIN_CATEGORY

        fun getBookCategory(): CacheValue = BOOK_CATEGORY

        fun getMagazineCategory(): CacheValue = MAGAZINE_CATEGORY

        fun getComicCategory(): CacheValue = COMIC_CATEGORY

        fun getNovelCategory(): CacheValue = NOVEL_CATEGORY

        fun getVersionCode(): CacheValue = VERSION_CODE

        // Returns the same ALL object for the text "all", so getAll() == parse("all") holds even
        // by reference. Any other text, such as "12", gives a new instance that is not the same
        // object as getCode12().
        fun parse(data: String) = if (data == getAll().data) {
            getAll()
        } else {
            create(data)
        }

        fun create(data: String) = CacheValue(data)

        fun fromId(id: String) = CacheValue(id)

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CacheValue> = object : Parcelable.Creator<CacheValue> {
            override fun createFromParcel(source: Parcel): CacheValue = CacheValue(source)
            override fun newArray(size: Int): Array<CacheValue?> = arrayOfNulls(size)
        }
    }

    /**
     * Writes only data. The Parcel constructor reads exactly one string, so the two must stay in
     * the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(data)
    }

    override fun describeContents() = 0
}
