package unnamed

import com.belroto.meb.dataaccess.webservice.model.mapToBook
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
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
    @SerializedName("file_type") val fileType: String? = null,
    @SerializedName("series_id") val seriesId: Int = 0,
    @SerializedName("series_name") val seriesName: String? = null,
    @SerializedName("sample_file_size") val sampleFileSize: Int = 0,
    @SerializedName("related_books_id") val relatedBooksId: Int = 0,
    @SerializedName("related_books_name") val relatedBooksName: String? = null,
    @SerializedName("other_books_id") val otherBooksId: Int = 0,
    @SerializedName("other_books_keyword") val otherBooksKeyword: String? = null,
    /** Related books' ids, comma-separated. */
    @SerializedName("book_related") val bookRelated: String? = null,
    @SerializedName("series_books") private val seriesBookList: List<UserSearchSeriesBySeriesId.Data.SeriesBookData>? = null,
    /** The store's filter of the book's comments: its level and the books it names (comma-separated), and the book's votes. */
    val filterLevel: Int = 0,
    val filterIds: String? = null,
    val totalVote: Int? = null
) {
    /** The books of the book's series, each with its issue number. */
    val seriesBooks: List<Book2>? get() = seriesBookList?.map { it.mapToBook() }

    val name get() = bookName
    val title get() = bookName

    /** Where the book stands among its series' books (-1: not among them), and how many they are. */
    val position get() = seriesBooks?.indexOfFirst { it.bookId == bookId } ?: -1
    fun size() = seriesBooks?.size ?: 0

    /** The book's cover on the device (the shelf's thumbnail). */
    fun getThumbnailPath() = ThumbnailUtil.getThumbnailPath(bookId.toString(), ThumbnailUtil.ThumbnailType.SHELF_THUMBNAIL, 1, "")

    /** The authors, as the store lists them comma-separated. */
    val authorNames get() = authorName?.split(",")?.map { it.trim() }.orEmpty()

    fun isAudio() = fileType == "mp3meb"
}
