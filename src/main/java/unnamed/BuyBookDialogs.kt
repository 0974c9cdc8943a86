package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belroto.meb.view.BindableRecyclerViewAdapter

// The buy view's dialogs, the data they show and where it sends the user.

/** The titled dialog of the buy view (TitleDialogFragment under the buy code's name). */
typealias CustomDialog = TitleDialogFragment

/** The partner card's password check (its PIN and one-time code are TheOneCodeDialogFragment). */
typealias TheOneVerifyDialogFragment = TheOneVerifyPasswordDialogFragment

/** What the buy-or-redeem dialog offers: the books, bought with money or redeemed with points. */
class BuyOrRedeemData(val bookList: List<Book3>)

/** The book and the points a redeem with the partner card costs. */
class ConfirmBuyWithTheOneData(val book: Book3, val price: Int)

/** The dialog shown after a redeem went through. */
class RedeemSuccessData

/** The buffet's packages and the one picked. */
class BuffetDialogData(val adapter: BindableRecyclerViewAdapter, val selectedPackage: SubscriptionPackage?)

/** The subscription dialog: the book, its subscription's packages and whether it opens on the web. */
class SubscribeDialogData(val book: Book3, val subscription: BookSubscription, val adapter: BindableRecyclerViewAdapter, val isForceWebView: Boolean)

/** A screen that opens a book on its own once it arrives (a book of a deep link). */
interface PendingBookHost {
    val pendingBook: PendingBook?
}

/**
 * A book is pending only for an id above zero; zero or a negative id means there is nothing to
 * open.
 */
class PendingBook(val bookId: Int) {
    fun hasPendingBook() = bookId > 0
}

/** The list form of packages the server sends. */
object ListUtils {
    /**
     * A null iterable gives an empty list, so callers never get null.
     */
    fun <T> toList(items: Iterable<T>?): List<T> = items?.toList().orEmpty()
}

/** The subscription's packages as rows of the subscription dialog, the book's own purchase first. */
fun createSubscribePackageItems(packages: List<SubscriptionPackage>, book: Book3, subscription: BookSubscription): List<Any> =
    listOf<Any>(SubscriptionBookItem(book, subscription, BindableRecyclerViewAdapter(), false)) + packages

/** The same rows for the partner card's subscription dialog. */
fun createTheOneSubscribePackageItems(packages: List<SubscriptionPackage>, book: Book3, subscription: BookSubscription): List<Any> =
    createSubscribePackageItems(packages, book, subscription)

/** A plain message dialog that a fragment manager shows. */
class MessageDialogFragment : DialogFragment() {
    // These are set after construction and never put in arguments, so they live only on this
    // instance.
    var title: String? = null
    var message: String? = null
    var onConfirmed: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the title, text and callback, across a configuration
        // change; a recreated fragment would have none of them.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK") { _, _ -> onConfirmed?.invoke() }
        .apply { if (onConfirmed != null) setNegativeButton("Cancel", null) }
        .create()
}

private fun FragmentManager.showMessage(title: String?, message: String, onConfirmed: (() -> Unit)? = null) =
    MessageDialogFragment().also {
        it.title = title
        it.message = message
        it.onConfirmed = onConfirmed
        // Every message dialog is shown under the same empty tag, so none of them can be told
        // apart by tag.
        it.show(this, "")
    }

/** The book's name, author and price; OK hands the book to the callback. */
fun showBookDetailDialog(manager: FragmentManager, books: List<Book3>, callback: BookInfoCallback): MessageDialogFragment? {
    // An empty list shows nothing and returns null; only the first book is shown.
    val book = books.firstOrNull() ?: return null
    // A null author or publisher leaves no blank line, because listOfNotNull drops it before the
    // lines are joined.
    return manager.showMessage(book.bookName, listOfNotNull(book.author, book.publisherName, StringResources.formatPrice(book.priceBaht, 0)).joinToString("\n")) {
        callback.onConfirm(book)
    }
}

/** The most of an order's price that stamps may pay. */
fun showStampMaxPercentDialog(manager: FragmentManager, maxPercentUse: String) =
    manager.showMessage(null, "Stamps can pay up to $maxPercentUse% of an order.")

/** The books of a bundle the buyer is about to get; OK goes on. */
fun showBundleSelectionDialog(fragment: Fragment, items: List<BundleItem>, onConfirmed: () -> Unit) =
    fragment.fragmentManager?.showMessage(null, items.joinToString("\n") { it.book.bookName.orEmpty() }, onConfirmed)

/** Asks leave to read the partner card's account; OK grants it. */
fun showTheOnePermissionDialog(activity: Activity, onFail: () -> Unit, onSuccess: () -> Unit) {
    // Only the buttons call back. A dialog cancelled with back or an outside tap calls neither
    // onFail nor onSuccess.
    AlertDialog.Builder(activity)
        .setMessage("Allow the app to use your The 1 account?")
        .setPositiveButton("OK") { _, _ -> onSuccess() }
        .setNegativeButton("Cancel") { _, _ -> onFail() }
        .show()
}

fun finishHostActivity(activity: Activity) = activity.finish()

/** The store's sign-in screen. */
fun openSignIn(fragment: Fragment) = fragment.activity?.navigateToLogin()

/** The store as a guest previews it. */
fun openPreview(fragment: Fragment) = fragment.activity?.navigateToStore()

/** The My Shelf tab. */
fun Fragment.navigateToBookshelf(refresh: Boolean) = activity?.navigateToMyShelf(newBook = refresh)

/**
 * With no activity (the fragment is detached) nothing opens and the call gives null; the same
 * holds for the other navigations here.
 */
fun Fragment.navigateToUrl(url: String, receiptData: String?) = activity?.navigateToWebCheckoutActivity(url, receiptData)

fun Fragment.navigateToWebView(url: String, title: String, requestCode: Int?) =
    activity?.navigateToWebViewClientActivity(url, title, requestCode = requestCode)
