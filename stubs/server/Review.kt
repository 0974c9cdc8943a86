// Stand-in web service: each book's reviews, kept in memory from the picked comments of data.json on; api "MyBook"
// addBookReview (a signed-in user's rating and text, one review a user a book) and getBookReview, api "Comment"
// getCommentsByBookId (ten a page, newest first) and userVoteComment (a user's vote on a review, given or taken back).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Review(file: File, private val users: Users) : Api {
    private class Data(val picked_comments: List<Map<String, Any?>>?, val store_catalogue: List<Map<String, Any?>>?)

    private class Entry(val key: String, val bookId: Int, val userId: String?, val userName: String?, var rating: Int,
                        var detail: String, var spoiled: Int, val voters: MutableSet<String> = mutableSetOf())

    private val data = Gson().fromJson(file.readText(), Data::class.java)
    private val books = data.store_catalogue.orEmpty().map { (it["book_id"] as Number).toInt() }.toSet()
    private val entries = data.picked_comments.orEmpty().map {
        Entry(it["comment_key"] as String, (it["book_id"] as Number).toInt(), null, it["user_name"] as String?,
            (it["rating"] as Number).toInt(), it["comment_detail"] as String, 0)
    }.toMutableList()

    private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun item(e: Entry) = mapOf("comment_key" to e.key, "book_id" to e.bookId, "user_name" to e.userName, "rating" to e.rating,
        "comment_detail" to e.detail, "is_spoiled" to e.spoiled, "vote_count" to e.voters.size)

    private fun page(bookId: Int, page: Int) = entries.filter { it.bookId == bookId }.asReversed().let { all ->
        Triple(all.size, (all.size + PER_PAGE - 1) / PER_PAGE, all.drop((page.coerceAtLeast(1) - 1) * PER_PAGE).take(PER_PAGE))
    }

    @Synchronized
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "addBookReview" -> {
            val token = req.text("token")
            val userId = users.userIdOf(token)
            val bookId = req.get("book_id")?.asInt ?: 0
            val rating = req.get("rating")?.asInt ?: 0
            val detail = req.text("review_detail").orEmpty()
            val spoiled = req.get("is_spoiled")?.asInt ?: 0
            when {
                userId == null -> fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
                bookId !in books -> fail(31, "MYBOOKNotFoundBook", "This book is not found")
                rating !in 0..5 || (rating == 0 && detail.isBlank()) -> fail(1, "MYBOOKInvalidInput", "A rating or a review is needed")
                spoiled !in 0..1 -> fail(2, "MYBOOKInvalidInputIsSpoiled", "is_spoiled is 0 or 1")
                else -> {
                    val mine = entries.firstOrNull { it.bookId == bookId && it.userId == userId }
                        ?: Entry("c-$bookId-u$userId", bookId, userId, users.userNameOf(token), rating, detail, spoiled).also { entries += it }
                    mine.rating = rating
                    mine.detail = detail
                    mine.spoiled = spoiled
                    ok(mapOf("comment_key" to mine.key, "book_id" to bookId, "rating" to rating, "review_detail" to detail))
                }
            }
        }
        "getBookReview" -> if (users.userIdOf(req.text("token")) == null) fail(97, "MYBOOKInvalidToken", "Token is not valid, please log in again")
        else page(req.get("book_id")?.asInt ?: 0, req.get("page")?.asInt ?: 1).let { (_, pages, list) ->
            ok(mapOf("total_page" to pages, "review_list" to list.map(::item)))
        }
        "getCommentsByBookId" -> {
            val bookId = req.get("book_id")?.asInt ?: 0
            val pageNo = req.get("page_no")?.asInt ?: 1
            if (bookId !in books) fail(31, "COMMENTNotFoundBook", "This book is not found")
            else page(bookId, pageNo).let { (total, pages, list) ->
                ok(mapOf("total" to total, "total_page" to pages, "page_no" to pageNo, "comment_list" to list.map(::item)))
            }
        }
        "userVoteComment" -> {
            val userId = users.userIdOf(req.text("token"))
            val entry = entries.firstOrNull { it.key == req.text("comment_key") }
            when {
                userId == null -> fail(97, "COMMENTInvalidToken", "Token is not valid, please log in again")
                entry == null -> fail(31, "COMMENTNotFoundComment", "This comment is not found")
                else -> {
                    if (req.get("is_vote")?.asInt == 1) entry.voters += userId else entry.voters -= userId
                    ok(mapOf("comment_key" to entry.key, "vote_count" to entry.voters.size, "is_vote" to if (userId in entry.voters) 1 else 0))
                }
            }
        }
        else -> null
    }

    private companion object {
        const val PER_PAGE = 10
    }
}
