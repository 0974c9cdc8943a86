package unnamed

/** The presenter of a store category page's rows (IStoreCacheCategoryPresenter); the code names none of its taps yet. */
interface StoreCategoryItemPresenter

/** A store category page's list, as its presenter's getCategoryList gives it. */
class StoreCategoryList

/** A shelf's tap-to-retry row, spanning the shelf's columns (SeriesSpanAdapterItem's). */
class TapToRetryAdapterItem(val bookType: BookCacheType, val spanCount: Int)
