package unnamed

import com.google.gson.annotations.SerializedName

/** A book of the store as its detail page shows it (Store.userGetBookDetail). */
class BookDetail(
    @SerializedName("book_id") val bookId: Int = 0,
    @SerializedName("book_name") val bookName: String? = null,
    @SerializedName("book_author") val authorName: String? = null,
    @SerializedName("user_id_publisher") val publisherId: Int = 0,
    @SerializedName("book_publisher") val publisherName: String? = null,
    @SerializedName("category_id") val categoryId: Int = 0,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("book_cover_price") val priceCover: Double = 0.0,
    @SerializedName("book_baht_price") val priceBaht: Double = 0.0,
    @SerializedName("file_type") val fileType: String? = null
) {
    fun isAudio() = fileType == "mp3meb"
}
