/*
 * Loads one page of a book's comments and returns it as a CommentList tagged with the current
 * spoiler setting. When AppConfig.isEmptyEdition is set, LoadFullComments supplies a page with
 * comments, page count, page and hasMore. Otherwise LoadPartialComments supplies a pair, and
 * hasMore is derived from the requested page. A failure passes on its message, or an empty string
 * when it has none. CommentPage sits between CommentList and the two concrete lists and holds the
 * mode that inMode sets.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewItemData

class GetCommentsByBookId(private val bookId: Int, private val commentSpoilDataSource: SpoilerSettings) {

    suspend fun execute(page: Int, isNext: Boolean): Result<String, CommentList> {
        // Only the full loader receives isNext; the partial loader below is given the page alone.
        if (AppConfig.isEmptyEdition) {
            return LoadFullComments(
                bookId,
                commentSpoilDataSource
            ).execute(page, isNext).let {
                when {
                    it.isFailure() -> {
                        (it.failure ?: "").asFailure()
                    }
                    else -> {
                        // The !! assumes that any result that is not a failure carries a success
                        // value, and it throws otherwise.
                        val commentPage = it.success!!
                        // pageCount is passed as total, so getTotal on this list returns the page
                        // count.
                        asSuccess(
                            CommentList.FullCommentList(
                                commentPage.comments,
                                commentPage.pageCount,
                                commentPage.page,
                                commentPage.hasMore
                            ).inMode(commentSpoilDataSource.isSpoilEnabled())
                        )
                    }
                }
            }
        }

        return LoadPartialComments(
            bookId,
            commentSpoilDataSource
        ).execute(page).let {
            when {
                it.isFailure() -> {
                    (it.failure ?: "").asFailure()
                }
                else -> {
                    // Example: a request for page 2 whose pair is (3, list) yields page 3 with
                    // hasMore true because 2 < 3, while a request for page 3 gives hasMore false.
                    val comments = it.success!!
                    // The pair's second element holds the comments and its first, the page count,
                    // is passed as the page; more follow while this page is before the last.
                    asSuccess(
                        CommentList.PartialCommentList(
                            comments.second,
                            comments.first,
                            page < comments.first
                        ).inMode(commentSpoilDataSource.isSpoilEnabled())
                    )
                }
            }
        }
    }

    /**
     * Callers receive this type; isLoaded, getTotal and isEmpty come from each subtype's own
     * fields.
     */
    sealed class CommentList {
        abstract fun isLoaded(): Boolean
        abstract fun getTotal(): Int?
        abstract fun getPage(): Int
        abstract fun isEmpty(): Boolean
        abstract fun hasMore(): Boolean

        /**
         * A partial list reports isLoaded false and total null as initialised, and nothing in this
         * class changes them, so canWrite is false and no total is shown.
         */
        class PartialCommentList(
            override val comments: List<GetBookReviewItemData>,
            private val page: Int,
            private val hasMore: Boolean
        ) : CommentPage.Secondary() {
            override fun hasMore(): Boolean = hasMore
            override fun getTotal(): Int? = total
            override fun getPage(): Int = page
            override fun isEmpty(): Boolean = isEmpty
            override fun isLoaded(): Boolean = isLoaded

            /**
             * Computed once during construction from the list that was passed in.
             */
            private val isEmpty: Boolean = comments.isEmpty()
            private var isLoaded: Boolean = false
            private var total: Int? = null
        }

        /**
         * A full list always reports loaded, so canWrite is true, and getTotal returns the
         * non-null total it was given.
         */
        class FullCommentList(
            override val comments: List<Comment>,
            private val total: Int,
            private val page: Int,
            private val hasMore: Boolean
        ) : CommentPage.Primary() {
            override fun hasMore(): Boolean = hasMore
            override fun getTotal(): Int? = total
            override fun getPage(): Int = page
            override fun isEmpty(): Boolean = isEmpty
            override fun isLoaded(): Boolean = isLoaded

            private val isEmpty: Boolean = comments.isEmpty()
            private val isLoaded: Boolean = true
        }
    }

    /**
     * A page of comments as the comment loader (LoadCommentAction) reads it: the full list is the
     * primary page, the partial one the secondary; its mode is the spoiler setting it was loaded with,
     * and a full list, whose total is known, lets the header show it.
     */
    sealed class CommentPage : CommentList() {
        /**
         * Stays false until inMode sets it, and execute calls inMode on every list it returns.
         */
        private var mode = false
        fun getMode() = mode
        fun getTotalCount() = getTotal()
        fun canWrite() = isLoaded()
        /**
         * Returns the same instance, so it can be chained onto the constructor as execute does.
         */
        internal fun inMode(spoilEnabled: Boolean) = apply { mode = spoilEnabled }

        abstract class Primary : CommentPage() {
            abstract val comments: List<Comment>
        }

        abstract class Secondary : CommentPage() {
            abstract val comments: List<GetBookReviewItemData>
        }
    }
}
