/*
 * Tracks a page number for paged loading, plus a loading flag and whether nextPage was ever
 * called. Equality and hash use only the page number, so those flags never affect them.
 */
package unnamed

class PageCounter(var currentPageNumber: Int = 0) {
    var hasIncremented = false

    fun nextPage(): Int {
        hasIncremented = true
        // Pre-increment: starting from 0, the first call returns 1.
        return ++currentPageNumber
    }

    private var loading = false

    /** A page is on its way. */
    fun isLoading() = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setPage(page: Int) {
        currentPageNumber = page
    }

    fun reset() = resetPage()

    /**
     * Only the page number returns to 0; hasIncremented and loading keep their values.
     */
    fun resetPage() {
        currentPageNumber = 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other as? PageCounter)?.currentPageNumber == currentPageNumber
    }

    override fun hashCode(): Int {
        return currentPageNumber.hashCode()
    }

    override fun toString(): String {
        return "GetCachePickComment(currentPageNumber=$currentPageNumber)"
    }
}
