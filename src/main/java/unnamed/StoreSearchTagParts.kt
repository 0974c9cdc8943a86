package unnamed

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.belroto.meb.R
import com.belroto.meb.store.buybook.BuyBookView
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.one.TheOneVerifyDialogResult
import kotlinx.parcelize.Parcelize
import java.io.Serializable

// The store's tag page (StoreSearchTagFragment with StoreSearchTagPresenterImpl): the books a tag is given to.

/** A tag of the store's books: its id and its name. */
@Parcelize
data class SearchTag(val tagId: Int, val tagName: String) : Serializable, Parcelable

/**
 * What the tag page's presenter asks of its page besides the store list's work (StoreHomeView) and the buy
 * view's: the members the page names for them.
 */
interface IStoreSearchTagView : StoreHomeView, IBuyBookView {
    fun hasOwnScreenTracking(): Boolean
    fun switchToOriginalUser()
    fun openQrCodeScanner()
    fun openRegistrationScreen()
    /**
     * Receives the redeem's VerifyRequired failure; the buy-view extension below turns it into a
     * RequestVerify action.
     */
    fun showTheOneVerifyDialog(data: RedeemTheOnePoint.Failure.VerifyRequired, callback: (TheOneVerifyDialogResult) -> Unit)
    fun showCannotOpenBook(book: Book3, item: BookAdapterItem)
    fun openBookWithPreferredFormat(book: Book3, adapterItem: BookAdapterItem)
    fun showBuyWithTheOneDialog(book: Book3, discountAmount: Int)
    fun showBookAlertDialog(title: String, message: String, book: Book3?, item: BookAdapterItem?)
}

/** A store list's loading: shown or not. */
interface StoreLoadingView {
    fun showLoading(showLoading: Boolean)
}

/** A list the page loads again. */
interface RefreshableListView {
    fun refreshList()
}

/** A store list opens a book's detail pages as a book list does. */
typealias StoreListViewItem = BookDetailData

/** Where a shelf sync was started. */
enum class SyncSource { Store }

/** The category-groups page's events, as the tag page names them. */
typealias CategoryGroupSelectChangedEvent = CategoryGroupSelectEvent
/**
 * Typealiases make no new class, so an event posted under either name is the same event.
 */
typealias SearchFromCategoryGroupsEvent = CategoryGroupsSearchEvent

/** A list's first row: the page's promotions, of which this store has none to show; its loading state. */
class PromotionCell : IBaseAdapterItemViewModel {
    /**
     * Starts false: not loading.
     */
    val loadingState = MutableLiveData(false)

    /**
     * 0 is not a valid resource id, so this row has no layout of its own.
     */
    override fun getLayoutId() = 0
}

/** A list's row that shows a page is loading. */
class LoadingCell : IBaseAdapterItemViewModel {
    override fun getLayoutId() = R.layout.recyclerview_item_loading
}

/** A list's row that says it has nothing. */
class EmptyItemViewModel : IBaseAdapterItemViewModel {
    override fun getLayoutId() = R.layout.recyclerview_item_search_not_found
}

/** A list's row that is a cell of its own (published to the list's observers). */
interface CellItemViewModel : IBaseAdapterItemViewModel

/** A row of tags. */
open class BaseTagList(val tags: MutableList<IBaseAdapterItemViewModel>)

/** The store's cells under the names the store list gives them. */
typealias IViewPager2Item = ViewPager2Item
/**
 * The refresh extension below acts only on cells that are PriceUpdatable; any other cell is left
 * as it is.
 */
typealias IPriceUpdatable = PriceUpdatable

/** A store cell shows its book again (its price and buy button, after a sync). */
fun ViewPager2Item.refresh() {
    (this as? PriceUpdatable)?.refreshPrice()
}

/**
 * Null becomes 0, so a missing value and a real zero look the same afterwards.
 */
fun Int?.toIntOrDefault(): Int = this ?: 0

/**
 * Null becomes 0.0, with the same loss of the difference as above.
 */
fun Double?.toDoubleOrDefault(): Double = this ?: 0.0

/** Opens the detail page of a list's book. */
fun Fragment.navigateToBookDetail(data: BookDetailData) = BookDetailNavigator.navigateToBookDetail(this, data)

/** The screen's name for analytics, which this build sends nowhere. */
object AnalyticsUtils {
    // Passes the name straight to AnalyticsHelper.setScreen for the fragment.
    fun logScreenView(fragment: Fragment, name: String) = AnalyticsHelper.setScreen(fragment, name)
}

/** Shows or hides a page's loading dialog, on the context it is attached to. */
class LoadingDialogHelper {
    /**
     * Null until attach. Until then showLoading(true) shows nothing.
     */
    private var context: Context? = null
    private var dialog: android.app.ProgressDialog? = null

    fun attach(context: Context?) {
        // Detaching first dismisses any shown dialog, so the dialog does not outlive its context.
        if (context == null) showLoading(false)
        this.context = context
    }

    @Suppress("DEPRECATION")
    fun showLoading(show: Boolean) {
        if (!show) {
            // With no dialog shown, hiding does nothing.
            dialog?.dismiss()
            dialog = null
        } else if (dialog == null) {
            // Shown only when none is up, so repeated calls never stack dialogs. Without a
            // context, dialog stays null and a later call after attach tries again.
            dialog = context?.let { android.app.ProgressDialog.show(it, null, it.getString(R.string.tag_page_loading)) }
        }
    }
}

/** The app's alert on an activity: a title, the message, its button and an optional second one. */
@Suppress("UNUSED_PARAMETER")
fun ResourceUtils.showAlertDialog(
    title: String?, message: String, positiveText: String, negativeText: String?, cancelable: Boolean, activity: Activity?,
    onPositive: (() -> Unit)?
) {
    // Without an activity, no dialog appears and onPositive never runs.
    activity ?: return
    // The callee takes cancelable before positiveText and the negative text last; keep this order
    // when editing the call.
    com.belroto.meb.view.dialog.showAlertDialog(activity, title, message, cancelable, positiveText, onPositive, negativeText)
}

// The buy view's work under the names the tag page calls it by.

fun BuyBookView.showBuyWithTheOneDialog(book: Book3, discountAmount: Int) = showConfirmBuyWithTheOne(book, discountAmount)

/**
 * An item that is not a SubscriptionBookItem is passed on as null.
 */
fun BuyBookView.showBookAlertDialog(title: String, message: String, book: Book3?, item: BookAdapterItem?) =
    showMessageAndOpenBook(title, message, book, item as? SubscriptionBookItem)

/**
 * A non-subscription item gets the not-supported message instead.
 */
fun BuyBookView.showCannotOpenBook(book: Book3, item: BookAdapterItem) =
    (item as? SubscriptionBookItem)?.let { showCannotOpenBook(book, it) } ?: showBookNotSupported()

/**
 * A non-subscription item opens from the book alone, with the book given for both arguments.
 */
fun BuyBookView.openBookWithPreferredFormat(book: Book3, item: BookAdapterItem) =
    (item as? SubscriptionBookItem)?.let { openBookWithPreferredFormat(book, it) } ?: openBookFromAdapterItem(book, book)

/**
 * Rebuilds the RequestVerify action from the failure's verify type, request id and order.
 */
fun BuyBookView.showTheOneVerifyDialog(data: RedeemTheOnePoint.Failure.VerifyRequired, callback: (TheOneVerifyDialogResult) -> Unit) =
    showTheOneVerifyDialog(TheOneState.Action.RequestVerify(data.the1VerifyType, data.the1RequestId, data.order), callback)

/** The sign-in screen, where an account is also made. */
fun BuyBookView.openRegistrationScreen() = openLoginScreen()

/** The partner build's shared account: this build signs in as one user only, who stays. */
fun BuyBookView.switchToOriginalUser() = Unit
