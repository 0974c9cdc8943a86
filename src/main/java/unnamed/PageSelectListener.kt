package unnamed

/** Hears the page picked in the e-ink page selector. */
fun interface PageSelectListener {
    fun onPageSelected(newPageIndex: Int)
}
