/*
 * Outcome kinds for a comment request, including connection error and normal.
 */
package unnamed

enum class CommentResultType {
    CONNECTION_ERROR, NOT_FOUND_COMMENT, NOT_MATCH_SORT_TYPE, NORMAL
}
