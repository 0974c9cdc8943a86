package unnamed

/** Runs block when the receiver is true, and gives the receiver back so orElse can follow. */
inline fun Boolean.ifTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** value when the receiver is true, else null (for a following orElse). */
fun <T> Boolean.ifTrue(value: T): T? = if (this) value else null

/** Runs block when the receiver is false. */
inline fun Boolean.orElse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}
