package unnamed

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.view.dialog.showNoInternetConnectionDialog

/** Opens the store's search for the given start. */
fun Fragment.navigateToSearch(data: StoreSearchInitialData) = activity?.let {
    // The text is searchText, else keyword, else empty. Uri.encode keeps spaces and '&' from
    // breaking the query, e.g. "a&b" goes as "a%26b".
    it.navigate(it.getMainActivityIntentWithExtraChildUri(NavigationUris.build("store/search?type=${data.searchType}&text=${android.net.Uri.encode((data.searchText ?: data.keyword).orEmpty())}")))
}

/** Opens a series' page in the store. */
fun Fragment.navigateToSeries(seriesName: String?, seriesId: Int, isFromStore: Boolean) = activity?.let {
    // Only the series id goes into the uri; the name and isFromStore do not.
    it.navigate(it.getMainActivityIntentWithExtraChildUri(NavigationUris.build("store/series/$seriesId")))
}

/** Tells the user the screen is offline. */
fun Fragment.handleOffline() {
    context?.let { showNoInternetConnectionDialog(it) }
}

/**
 * dismissAllowingStateLoss also works after the activity has saved its state, where dismiss would
 * throw.
 */
object ActivityHelper {
    /** Closes the dialogs the activity shows. */
    fun clear(activity: Activity) {
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.forEach { it.dismissAllowingStateLoss() }
    }
}

object AnalyticsHelper {
    /** Names the screen for analytics, which this build doesn't send anywhere. */
    fun setScreen(fragment: Fragment, name: String) = Unit

    fun trackScreen(fragment: Fragment, name: String) = setScreen(fragment, name)
}

object ThemeUtils {
    fun getColor(attr: Int): Int = ResourceUtils.getAttrColor(attr)

    fun resolveColor(attr: Int): Int = getColor(attr)
}

typealias ThemeResolver = ThemeUtils

object EinkRefresher {
    /** A full refresh of an e-ink screen; plain screens need none. */
    fun refresh() = Unit
}

/**
 * Base64 of the id's bytes, with NO_WRAP so there are no line breaks, e.g. "123" gives "MTIz".
 */
object BookHashHelper {
    /** The store's share code of a book id. */
    fun encode(bookId: String): String? = android.util.Base64.encodeToString(bookId.toByteArray(), android.util.Base64.NO_WRAP)
}

/** The actions on a book of the shelf: open, download, details, move, delete. */
object BookActionDialogFactory {
    fun create(position: Int, book: Book, presenter: ShelfPresenter): DialogFragment = BookActionDialog().apply {
        this.book = book
        this.presenter = presenter
    }
}

class BookActionDialog : DialogFragment() {
    var book: Book? = null
    var presenter: ShelfPresenter? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // After the dialog is recreated, book and presenter come back null because they are plain
        // fields. The dialog then removes itself. showsDialog false keeps onCreateDialog from
        // building a dialog.
        if (book == null || presenter == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
        val book = book
        // With no presenter the list is empty. The index which matches the same list the titles
        // came from.
        val actions = presenter?.bookActions(book) ?: emptyList()
        return androidx.appcompat.app.AlertDialog.Builder(requireContext()).setTitle(book?.bookName)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }.create()
    }
}
