package unnamed

/** Why a cached book list gave no books: the store could not be asked or refused (load fail), or it has none (empty). */
sealed class CacheBookFail

/**
 * Each reason is a single object, so test for it with is or ==.
 */
object CacheBookLoadFail : CacheBookFail()

object CacheBookEmpty : CacheBookFail()
