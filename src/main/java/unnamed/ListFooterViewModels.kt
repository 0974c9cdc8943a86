package unnamed

/** The row shown while a list's next page loads, of the given height in pixels. */
class LoadingFooterViewModel(val height: Int)

/** The row that ends a list, of the given height in pixels. */
class EndFooterViewModel(val height: Int)
