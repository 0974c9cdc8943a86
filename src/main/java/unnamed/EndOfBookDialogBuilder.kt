/*
 * Builds the dialog shown at the end of a book or a sample: a centred, wrap-content title dialog
 * whose action closes it and goes back through the activity. Setters return the builder for
 * chaining, and build reads their values.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import com.belroto.meb.R

/** The dialog at the end of a book: it says so, and its action goes back to the shelf. */
class EndOfBookDialogBuilder {
    private var bookId = 0
    private var sample = false
    /**
     * Defaults to the current app theme's base theme, read when the builder is created.
     */
    private var theme: BaseTheme = ServiceLocator.themeManager.currentAppTheme.baseTheme

    fun setBookId(bookId: Int) = apply { this.bookId = bookId }

    fun setSample(sample: Boolean) = apply { this.sample = sample }

    fun setTheme(theme: BaseTheme) = apply { this.theme = theme }

    fun build(activity: Activity, format: BookFormat): TitleDialogFragment {
        // The sample flag picks the end-of-sample text over the end-of-book text.
        val dialog = TitleDialogFragment.Builder()
            .setTitle(activity.getString(if (sample) R.string.end_of_sample_text else R.string.end_of_book_text))
            .setWrapContent()
            .setGravity(Gravity.CENTER)
            .setTheme(theme)
            .build()
        dialog.setActionText(activity.getString(R.string.back_to_shelf_text))
        dialog.setActionClickListener {
            dialog.dismiss()
            activity.onBackPressed()
        }
        return dialog
    }
}
