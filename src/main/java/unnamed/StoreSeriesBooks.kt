package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.UserGetGroupedBooks
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId

/** The store's books of a series as the series page asks for them, and the books' promotions. */
interface IdListConverter {
    /** The ids in a list of id texts (a comma-separated list split); a text that is no number is left out. */
    fun convert(ids: List<String>?): List<Int> = ids.orEmpty().mapNotNull { it.trim().toIntOrNull() }

    /** The promotions of the books now: their order quotas and prices. */
    suspend fun checkPromotion(bookIds: List<Int>): Result<PromotionResult.Failure, UserCheckPromotionAPIData.Data>

    /** Every book of the series, with the series' name. */
    suspend fun getSeriesBooks(seriesId: Int): Result<UserSearchSeriesBySeriesId.Failure, UserSearchSeriesBySeriesId.Data>

    /** A page of the books of the group the page cache and its value name (a series), on the main thread. */
    fun getGroupedBooks(
        pageCache: PageCache,
        cacheValue: String,
        page: Int,
        contentType: String,
        resultPerPage: Int,
        callback: (Result<UserGetGroupedBooks.Fail, GroupBookModel>) -> Unit
    )
}

/** A promotion lookup that failed. */
sealed class PromotionResult {
    /**
     * Carries the cart check's error as it came, so callers see the same error type the cart
     * reports.
     */
    class Failure(val error: MultipleRequestCartCheck.CartCheckError) : PromotionResult()
}

/** The series lists of the Store api; the promotions through the cart's checks. */
object StoreSeriesBooks : IdListConverter {
    override suspend fun checkPromotion(bookIds: List<Int>): Result<PromotionResult.Failure, UserCheckPromotionAPIData.Data> {
        // The lookup goes through the cart's promotion fetch rather than the Store api, so quotas
        // and prices match what the cart checks.
        val result = ServiceLocator.idConverter().fetchPromotionIds(bookIds)
        // Success is taken first. When success is null, failure must be set, or the !! throws.
        return result.success?.asSuccess() ?: PromotionResult.Failure(result.failure!!).asFailure()
    }

    /**
     * The store's result is handed back unchanged, failure included.
     */
    override suspend fun getSeriesBooks(seriesId: Int) = StoreAPI.userSearchSeriesBySeriesId(seriesId)

    override fun getGroupedBooks(
        pageCache: PageCache,
        cacheValue: String,
        page: Int,
        contentType: String,
        resultPerPage: Int,
        callback: (Result<UserGetGroupedBooks.Fail, GroupBookModel>) -> Unit
    ) {
        // The request runs on the IO scope, and the callback is posted back to the UI scope, so
        // callers may touch views in it.
        IoScope.launchTask {
            val result = StoreAPI.userGetGroupedBooks(UserGetGroupedBooks.Request(pageCache.data, cacheValue, page, contentType, resultPerPage))
            // A null book_list gives a group with no books, not a failure. is_completed is true
            // only for 1.
            val group = result.success?.let { data ->
                GroupBookModel(data.book_list.orEmpty().map { it.toBook() }, data.series_id, data.series_name, data.publisher_id,
                    data.publisher_name, data.issue_count, data.cover_book_id, data.thumbnail_edition, data.book_thumbnail_path,
                    data.image_cover_path, data.is_completed == 1, data.series_description)
            }
            // As in checkPromotion, a null success needs a failure, or the !! throws.
            UiScope.launchTask { callback(group?.asSuccess() ?: result.failure!!.asFailure()) }
        }
    }
}

/** The books of a series as the store lists them. */
fun UserSearchSeriesBySeriesId.Data?.toBookList(): List<Book3> = this?.book_list.orEmpty().map { data ->
    Book(data.book_id ?: 0).also {
        // A missing id or price becomes 0 or 0.0. seriesName comes from the series, the same on
        // every book, and a null series gives an empty list.
        it.seriesIssueId = data.series_issue_id ?: 0
        it.seriesName = this?.series_name
        it.bookName = data.book_name
        it.author = data.book_author
        it.publisherName = data.book_publisher
        it.publisherId = data.user_id_publisher ?: 0
        it.categoryId = data.category_id ?: 0
        it.categoryName = data.category_name
        it.priceCover = data.book_cover_price ?: 0.0
        it.priceBaht = data.book_baht_price ?: 0.0
        it.thumbnailPath = data.book_thumbnail_path
        it.fileType = data.file_type
    }
}
