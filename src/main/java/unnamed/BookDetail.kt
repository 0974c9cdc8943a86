package unnamed

import com.belroto.meb.dataaccess.webservice.model.mapToBook
import com.belroto.meb.dataaccess.webservice.store.model.book.BooksPackage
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
    /** 1 when the series is completed. */
    @SerializedName("series_status") val seriesStatus: Int = 0,
    @SerializedName("book_description") val description: String? = null,
    @SerializedName("youtube_url") val youtubeUrl: String? = null,
    @SerializedName("tags") val tags: List<BookTagData>? = null,
    /** The package the book is sold in (0 for none) and the package's books' ids, comma-separated. */
    @SerializedName("package_id") val packageId: Int = 0,
    @SerializedName("package_book_id") private val packageBookIds: String? = null,
    /** The books of the package the book is, of the book's related books and of its magazine's previous issues. */
    @SerializedName("book_packages") val bookPackages: List<BooksPackage>? = null,
    @SerializedName("related_books") val relatedBooks: List<BooksPackage>? = null,
    @SerializedName("magazines") val magazines: List<BooksPackage>? = null,
    @SerializedName("privilege_list") private val privileges: List<Privilege>? = null,
    @SerializedName("promotion") val promotion: BookDetailPromotion? = null,
    /** The amount of the promotion's discount the user has reached. */
    @SerializedName("current_amount") val currentAmount: Double = 0.0,
    /** How far the user has read the book, of its pages. */
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("page_count") private val pageCount: Int = 0,
    /** The store's filter of the book's comments: its level and the books it names (comma-separated), and the book's votes. */
    val filterLevel: Int = 0,
    val filterIds: String? = null,
    val totalVote: Int? = null
) {
    // This is an empty string when the reply has none, so callers can split it without a null
    // check.
    val package_book_id: String get() = packageBookIds.orEmpty()

    // This is an empty list, never null.
    val privilegeList: List<Privilege> get() = privileges.orEmpty()

    // This is 0 when the reply gives no page count.
    fun totalPages() = pageCount

    /** Whether the book belongs to a series, whose page its series row opens. */
    fun isSeriesShown() = seriesId != 0

    /** The books of the book's series, each with its issue number. */
    val seriesBooks: List<Book2>? get() = seriesBookList?.map { it.mapToBook() }

    val name get() = bookName
    val title get() = bookName

    /** Where the book stands among its series' books (-1: not among them), and how many they are. */
    val position get() = seriesBooks?.indexOfFirst { it.bookId == bookId } ?: -1
    // This is 0 when the reply has no series books.
    fun size() = seriesBooks?.size ?: 0

    /** The book's cover on the device (the shelf's thumbnail). */
    fun getThumbnailPath() = ThumbnailUtil.getThumbnailPath(bookId.toString(), ThumbnailUtil.ThumbnailType.SHELF_THUMBNAIL, 1, "")

    /** The authors, as the store lists them comma-separated. */
    val authorNames get() = authorName?.split(",")?.map { it.trim() }.orEmpty()

    // This is the same exact, case-sensitive test as Book.isAudio.
    fun isAudio() = fileType == "mp3meb"
}
