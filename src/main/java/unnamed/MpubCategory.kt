/*
 * Category subclass that passes the fixed key "mpub" to BaseCategory.
 */
package unnamed

class MpubCategory : BaseCategory("mpub")
