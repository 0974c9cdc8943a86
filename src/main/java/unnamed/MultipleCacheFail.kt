package unnamed

/**
 * Why a store page's shelves could not be loaded at once: the user's session is no longer valid, the store
 * could not be asked, its answer could not be read or held no shelf, or it refused with a message.
 */
sealed class MultipleCacheFail

/**
 * The session is no longer valid; the user has to sign in again before the page can load.
 */
object MultipleCacheInvalidToken : MultipleCacheFail()

object MultipleCacheServerError : MultipleCacheFail()

object MultipleCacheInvalidData : MultipleCacheFail()

object MultipleCacheEmptyData : MultipleCacheFail()

/**
 * error may be null: a parse failure can be reported without a cause.
 */
class MultipleCacheParseError(val error: Throwable?) : MultipleCacheFail()

/**
 * message is the store's refusal text as it came.
 */
class MultipleCacheMessage(val message: String) : MultipleCacheFail()
