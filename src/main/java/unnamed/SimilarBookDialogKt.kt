/*
 * Shows a paged dialog of similar books with previous, next, confirm and cancel actions, tracking
 * the visible page in a view model. The listener refers to the dialog variable, which is assigned
 * only after the builder finishes, so its click handlers see the built dialog.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belroto.meb.R

internal fun Fragment.showSimilarBookDialog(
        items: List<SimilarBookItem>,
        onConfirmed: ResultSupplier<Unit>,
) {
    var dialog: TitleDialogFragment? = null

    val viewModel = SimilarBookViewModel(
            items = items
    )
    val listener = object : SimilarBookListener {
        // Created once and handed out on every request
        private val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // Keeps viewModel.currentPage in step with the pager, which the previous and next
            // buttons read.
            override fun onPageSelected(position: Int) {
                viewModel.currentPage.value = position
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {}
        }

        override fun getPageListener(): ViewPager.OnPageChangeListener = pageChangeListener

        override fun onPreviousClick(viewModel: SimilarBookViewModel) {
            val currentPage = viewModel.currentPage.value.orDefault()
            // Stops at the first page: from page 0 nothing moves.
            if (currentPage > 0) {
                // Paging goes through the dialog's binding cast to the similar-book binding type;
                // a null or other binding skips it.
                val binding = dialog?.binding as? DialogSimilarBookBinding
                binding?.pager?.setCurrentItem(currentPage - 1, true)
            }
        }

        override fun onNextClick(viewModel: SimilarBookViewModel) {
            val currentPage = viewModel.currentPage.value.orDefault()
            // Stops at the last page: with 3 items, page 2 is the last, so next from it does
            // nothing.
            if (currentPage < viewModel.items.size - 1) {
                val binding = dialog?.binding as? DialogSimilarBookBinding
                binding?.pager?.setCurrentItem(currentPage + 1, true)
            }
        }

        override fun onConfirmClick(viewModel: SimilarBookViewModel) {
            // The callback runs before the dialog is dismissed.
            onConfirmed()
            dialog?.dismiss()
        }

        override fun onCancelClick(viewModel: SimilarBookViewModel) {
            dialog?.dismiss()
        }
    }
    dialog = TitleDialogFragment.Builder().apply {
        setTitle(StringResources.getString(R.string.dialog_similar_book_title))
        setData(
                viewModel = viewModel,
                layoutResId = R.layout.dialog_similar_book,
                listener = listener
        )
        setSize(
                width = ResourceUtils.getDimension(R.dimen.dialog_width).toInt(),
                height = ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setGravity(Gravity.CENTER)
        cancelOnTouchOutside()
    }.build()

    // With no fragment manager the dialog is built but never shown.
    fragmentManager?.let {
        dialog.show(it, "")
    }
}
