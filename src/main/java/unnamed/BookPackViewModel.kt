/*
 * A shelf item for a book pack that turns the inherited progress fraction into a whole percent for
 * its layout. The percent is set once from the current progress during construction, then again on
 * every progress change through a property callback.
 */
package unnamed

import androidx.databinding.Observable
import androidx.databinding.ObservableDouble
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import kotlin.math.roundToInt

/**
 * Wrapper for Book Pack View Item
 * Used for drawing progress in {@link  R.layout.recycler_view_item_my_shelf_book_pack_large_cover }
 *
 */
class BookPackViewModel(
    coverWidth: Int,
    coverHeight: Int,
    val title: String,
    coverMarginLeft: Int,
    coverMarginTop: Int,
    sortedBookList: List<Book3>,
    sortAfterSeriesListingDate: String?,
    sortAfterSeriesListingNumber: Int,
    coverOverlayString: String?,
    showTitle: Boolean,
    showCoverTotalFooter: Boolean,
    showCoverSpoiledView: Boolean,
) : BookShelfItemViewModel(
    coverWidth, coverHeight, coverMarginLeft, coverMarginTop, sortedBookList, sortAfterSeriesListingDate,
    sortAfterSeriesListingNumber, coverOverlayString, showTitle, showCoverTotalFooter, showCoverSpoiledView
) {

    /**
     * Declared above the init block because Kotlin runs initializers in textual order, and init
     * writes to this field.
     */
    val progressPercent = ObservableInt(0)

    init {
        setProgressPercent(progress.get())
        progress.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The sender is cast to ObservableDouble, so progress must be one.
                setProgressPercent((sender as ObservableDouble).get())
            }

        })
    }

    private fun setProgressPercent(d: Double?) {
        // The fraction is scaled and rounded to the nearest integer, so 0.456 gives 45.6, which
        // becomes 46.
        this.progressPercent.set((StringResources.toDoubleOrDefault(d) * 100).roundToInt())
    }

    override fun getLayoutId() = R.layout.recycler_view_item_my_shelf_book_pack_large_cover
}
