package unnamed

/** A [Fetchable] whose [fetch] throws on every invocation. */
internal class PlaceholderSource : Fetchable {
    suspend fun fetch() {
        // Every call throws, so callers must never rely on a result.
        throw NullPointerException()
    }
}
