/*
 * Event data naming a book and a series; isFromDialogAssign defaults to false.
 */
package unnamed

data class RemoveShouldAssignTagEvent(
    val bookId: Int,
    val seriesId: Int,
    val isFromDialogAssign: Boolean = false
)
