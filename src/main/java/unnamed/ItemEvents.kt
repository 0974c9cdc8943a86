package unnamed

/** A list item's events as ItemEventListener receives them. */
interface ItemSelectedEvent

/**
 * A marker type with no members; listeners test an event's type against it.
 */
interface ItemLongPressedEvent

/** An item whose action the row offers; the row shows its text. */
interface ItemActionEvent {
    /**
     * The text may be null; the row decides what to show then.
     */
    val text: String?
}
