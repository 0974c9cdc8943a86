package unnamed

/** A reader's review of a book: the rating, the text (spoiled: 1 when it tells the story) and its votes. */
class Comment(
    val comment_key: String?,
    val book_id: Int?,
    val user_name: String?,
    val rating: Int?,
    val comment_detail: String?,
    val is_spoiled: Int?,
    val vote_count: Int?
)
