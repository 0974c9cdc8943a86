package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A page that holds series pages as its children (they load once it stops scrolling). */
open class SeriesParentFragment : BaseFragment()

/** What a series page's holder shares with it: whether its scrolling stopped. */
class ParentSeriesViewModel : ViewModel() {
    /**
     * Holds no value until the holder first sets one, so observers get nothing before that.
     */
    val value = MutableLiveData<Boolean>()
}

/** A holder page that shows its child page's title. */
interface ParentTitleFragment {
    fun setTitle(title: String)
    fun setTitleVisible(visible: Boolean)
}

/** A page laid out inside a scrolling holder, which scrolls it. */
fun View.setNoScrollLayout() {
    // Leaves scroll gestures to the holder, so the page and its holder don't both scroll.
    isNestedScrollingEnabled = false
}

fun String?.orFallback(fallback: String): String = this ?: fallback

/** A page's busy indicator: a progress dialog over the context the page has. */
class ContextDelegate {
    var context: Context? = null
    private var dialog: AlertDialog? = null

    fun setBusy(busy: Boolean) {
        // Dismissed first so a repeated setBusy(true) never leaves an earlier dialog on screen
        // with no reference to it.
        dialog?.dismiss()
        // Without a context nothing is shown. The dialog can't be cancelled, so back and outside
        // taps don't close it.
        dialog = if (busy) context?.let { AlertDialog.Builder(it).setView(ProgressBar(it)).setCancelable(false).show() } else null
    }
}

/** Adds a series' books the user already has to nothing more, and hands on the ones to get: books owned, books to get. */
object BookShelfHelper {
    fun addBooks(fragmentManager: FragmentManager, title: String, books: List<Book3>, onResult: (List<Book3>, List<Book3>) -> Unit) {
        // Each book is looked up once. Both lists keep the input order, and an empty list gives
        // two empty lists.
        val (owned, toGet) = books.partition { ServiceLocator.bookRepository().getBook(it.bookId) != null }
        onResult(owned, toGet)
    }
}
