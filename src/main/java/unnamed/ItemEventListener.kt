/*
 * Callbacks for three kinds of item interaction, each receiving its own event object.
 */
package unnamed

interface ItemEventListener {
    fun onItemSelected(event: ItemSelectedEvent)
    fun onItemLongPressed(event: ItemLongPressedEvent)
    fun onItemAction(event: ItemActionEvent)
}
