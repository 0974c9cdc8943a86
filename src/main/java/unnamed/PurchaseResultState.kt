/*
 * Read-only state for a purchase result: visibility, text for three buttons, and a nullable
 * highlight flag.
 */
package unnamed

class PurchaseResultState(
    val visible: Boolean,
    val description: String,
    val openBookButtonText: String,
    val goToShelfButtonText: String,
    val keepShoppingButtonText: String,
    val highlight: Boolean?
)
