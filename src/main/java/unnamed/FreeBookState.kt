package unnamed

/** A state of the free-book flow; FailWhenGetFreeBook is its failure. */
sealed class FreeBookState
