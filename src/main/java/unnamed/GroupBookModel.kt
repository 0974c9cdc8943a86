/*
 * Immutable series group: its books plus series, publisher and cover details; every field except
 * bookList and isCompleted may be null.
 */
package unnamed

data class GroupBookModel(
    val bookList: List<Book3>,
    val seriesId: Int?,
    val seriesName: String?,
    val publisherId: Int?,
    val publisherName: String?,
    val issueCount: Int?,
    val coverBookId: Int?,
    val thumbnailEdition: Int?,
    val bookThumbnailPath: String?,
    val imageCoverPath: String?,
    val isCompleted: Boolean,
    val seriesDescription: String?
)
