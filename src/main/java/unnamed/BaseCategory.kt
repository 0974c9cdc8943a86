package unnamed

/**
 * A category keyed by a fixed identifier ("mpub" for MpubCategory).
 */
abstract class BaseCategory(val id: String)
