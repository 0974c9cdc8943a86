package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.privilege.model.UserCheckStampBenefitAmountByBookIdList
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// The cart page's parts (MyCartFragment with MyCartPresenterImpl): its view, view model, rows and menu.

/** What the cart's presenter asks of the cart page. */
interface MyCartView : BaseView {
    /**
     * Empty by default, so the cart page need not show themes.
     */
    override fun showThemeList(themes: List<Theme>, currentThemeId: Int, onThemeSelected: (Theme) -> Unit) {}
    fun createMenuItems(): List<OptionMenuItem>
    fun onMenuItemSelected(menuItem: OptionMenuItem, anchorView: View?): Boolean
    fun onBackPressed(): Boolean
    fun setLoading(loading: Boolean)
    fun setPointsAndMaxPercent(points: Int, maxPercentUse: String)
    fun setUserPointsAndMaxPercent(points: Int, maxPercentUse: String)
    fun showMaxPercentDialog(maxPercentUse: String)
    fun showTapToRetry()
    fun showAlertMessage(message: String)
    fun showInvalidToken()
    fun addItems(itemList: List<IBaseAdapterItemWithDiffCallback>)
    fun addStampItems(itemList: List<StampAdapterItem>)
    fun refreshCartItems(shouldUpdateItemsAdapter: Boolean)
    fun removeBook(bookId: Int)
    fun clearStoreItems()
    fun setContentNotFound(isContentNotFound: Boolean)
    fun onBookUpdated(bookId: Int)
    fun showPopupMenu(anchorView: View?)
    fun showRecommendations(storeBooks: List<ListItem>)
    fun onBookClicked(book: Book2)
    fun openPage(pageId: Int)
    fun goToCheckout()
    val shouldUseCustomBack: Boolean
    fun setItemCount(itemCount: Int)
    fun showFlashSaleOutDialog(items: List<IBaseAdapterItemWithDiffCallback>, totalItem: Double, onConfirmed: ResultSupplier<Unit>)
    fun onPageVisibilityChanged(isVisible: Boolean) {}
}

/** The cart page as its empty state's link reaches it. */
typealias MyCartScreen = MyCartFragment

/** A value the page's layout shows and its code sets; never null. */
open class PageValue<T : Any>(initial: T) : ObservableField<T>(initial) {
    /**
     * set takes only a non-null T, so get()!! holds as long as nothing else stores null in the
     * field.
     */
    var value: T
        get() = get()!!
        set(v) = set(v)

    /**
     * Sets at once and notifies on the calling thread, unlike LiveData's postValue.
     */
    fun postValue(v: T) = set(v)
}

/** A part of a page that shows or hides: the retry prompt, the empty state. */
class VisibilityState {
    val isShowing = PageValue(false)
}

class CartPageViewModel {
    val pageName = PageValue("")
    val isLoading = PageValue(false)
    val tapToRetryViewModel = VisibilityState()
    val contentNotFoundViewModel = VisibilityState()
}

class CartToolbarViewModel {
    val title = PageValue("")
    val showBackButton = PageValue(false)
    val showOptionMenuButton = PageValue(false)
    val optionMenuButtonEnabled = PageValue(false)
    val optionMenuItem = PageValue<List<OptionMenuItem>>(emptyList())
}

/** The cart page's state: its rows, the stamp rows, the recommendations and the totals. */
class MyCartViewModel : ViewModel() {
    val pageViewModel = CartPageViewModel()
    val toolbarViewModel = CartToolbarViewModel()
    var storeHeader: StoreRecyclerViewHorizontalWithTitleAdapterItem? = null
    val cartItems = ArrayList<IBaseAdapterItemWithDiffCallback>()
    val stampItems = ArrayList<StampAdapterItem>()
    val combinedItems = ArrayList<StampAdapterItem>()
    val storeItems = ArrayList<ListItem>()
    val stampPoints = PageValue(0)
    val userPoints = PageValue(0)
    val maxPercentUse = PageValue("")
    val selectAll = PageValue(false)
    val hasItems = PageValue(false)
    val itemCount = PageValue(0)
}

/** A menu's entry: its text and whether it can be chosen. */
abstract class OptionMenuItem(open val title: String, open val isEnabled: Boolean) {
    override fun toString() = title
}

typealias ToolbarMenuItem = OptionMenuItem

sealed class CartOptionMenuItem(title: String, isEnabled: Boolean) : OptionMenuItem(title, isEnabled) {
    /** Empties the cart. */
    class Item(isEnabled: Boolean) : CartOptionMenuItem("Clear cart", isEnabled)
}

typealias OptionMenuDialog<T> = PopupListDialog<T>

fun <T> PopupListDialog.Builder<T>.setItemLayout(layoutId: Int) = setLayout(layoutId)

fun <T> PopupListDialog<T>.showAt(anchor: View) = show(anchor)

object OptionMenuItems {
    fun toMenuOptions(items: List<OptionMenuItem>) = items
}

/** A book of the cart, as its row shows it. */
class MyCartAdapterItem(val book: Book2, val isPackage: Boolean, val packageList: Book2?) : IBaseAdapterItemWithDiffCallback {
    /**
     * The price is read once here; updateBookState reads it again.
     */
    val priceText = ObservableField(StringResources.formatPrice(ServiceLocator.getCartApi().getBookPrice(book), 0))
    val priceWarningVisible = ObservableBoolean(false)
    val priceWarningText = ObservableField<String>()
    val stampVisible = ObservableBoolean(false)
    val publisherGroupText = ObservableField<String>()
    val stampAmountText = ObservableField<Int>()
    val similarBookVisible = ObservableBoolean(false)
    val similarBookText = ObservableField<String>()

    /** The row shows the discounted price beside the one it replaces. */
    fun applyConditionDiscount(originalPrice: Double?, discountPrice: Double?) {
        // With no discount the row's text is left as it is; a missing original falls back to
        // book.priceBaht.
        if (discountPrice == null) return
        priceText.set(StringResources.formatPrice(discountPrice, 0) + " (" + StringResources.formatPrice(originalPrice ?: book.priceBaht, 0) + ")")
    }

    fun updateBookState() = priceText.set(StringResources.formatPrice(ServiceLocator.getCartApi().getBookPrice(book), 0))

    override fun getLayoutId() = R.layout.newmycartrowlayout

    /**
     * Rows are the same book when their ids match.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is MyCartAdapterItem && item.book.bookId == book.bookId

    /**
     * Only the price text is compared, so a change to any other field of the row does not redraw
     * it.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is MyCartAdapterItem && item.priceText.get() == priceText.get()
}

/** Cart rows: books on their own first, then the books of a package in the cart, each in the cart's order. */
class CartItemComparator : Comparator<MyCartAdapterItem> {
    /**
     * false sorts before true, so single books come first. Within a group this returns 0, so the
     * cart's order holds only under a stable sort.
     */
    override fun compare(a: MyCartAdapterItem, b: MyCartAdapterItem) = a.isPackage.compareTo(b.isPackage)
}

/** The cart's total and stamp limit, as its checkout part shows them. */
class CartHeaderViewModel {
    val loading = ObservableBoolean(false)
    val maxPercentUse = ObservableField<String>()
}

typealias CartSummaryItem = CartHeaderViewModel

/** A stamp row: a publisher group's stamps (or the store's own, "meb"). */
class StampAdapterItem(val stamp: UserCheckStampBenefitAmountByBookIdList.StampByBook) : IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.bottom_menu_my_cart_stamp_adapter_item

    override fun bind(view: View) {
        // A missing group name shows as empty and a missing amount as 0, giving ": 0".
        view.findViewById<TextView>(R.id.stampText)?.text = "${stamp.publisherGroupName.orEmpty()}: ${stamp.stampAmount ?: 0}"
    }

    /**
     * A stamp row is identified by its publisher group's name.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is StampAdapterItem && item.stamp.publisherGroupName == stamp.publisherGroupName

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is StampAdapterItem && item.stamp.stampAmount == stamp.stampAmount
}

fun toStampItems(stamps: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>) = stamps.map { StampAdapterItem(it) }

/** A row of a store list that stands for a book. */
interface ListItem {
    val bookId: Int
}

/** A book the cart recommends with the books in it. */
class RelatedBookViewModel(val book: Book) : ListItem, IBaseAdapterItemWithDiffCallback, BindableItem {
    override val bookId get() = book.bookId

    override fun getLayoutId() = R.layout.cart_related_book_item

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.relatedBookName)?.text = book.bookName
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is RelatedBookViewModel && item.bookId == bookId

    /**
     * Only the id is compared, so a renamed book is not redrawn.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = areItemsTheSame(item)
}

typealias BookSuggestionViewModel = RelatedBookViewModel

/**
 * Never returns null.
 */
fun toStoreBookItems(books: List<Book>): List<ListItem>? = books.map { RelatedBookViewModel(it) }

/** A cart book whose promotion still applies, numbered as the confirmation lists it. */
class CartPromotionItem(val index: Int, val name: String?) : IBaseAdapterItemWithDiffCallback {
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is CartPromotionItem && item.index == index

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is CartPromotionItem && item.name == name

    /**
     * Index 3 with no name reads "3. ".
     */
    override fun toString() = "$index. ${name.orEmpty()}"
}

class PromotionItem(val id: Int, val price: Double, val name: String?)

/** Hears of changes to the cart made elsewhere. */
interface CartEventsListener {
    fun onEventOnly()
}

/** The cart was emptied after a purchase. */
class CartClearedEvent

/** The stamps that the cart's books give. */
class CheckStampBenefit {
    class Success(val stampCount: Int?, val stampMessage: String?, val stampList: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>?)
}

object LayoutUtils {
    /** True when the page is drawn under the status bar. */
    @Suppress("DEPRECATION")
    fun isImmersive(activity: Activity?) =
        (activity?.window?.decorView?.systemUiVisibility ?: 0) and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
}

/**
 * With no context the height is 0.
 */
fun ResourceUtils.getStatusBarHeight(context: Context?) = context?.let { ScreenUtil.getStatusBarHeight(it) } ?: 0

/** The events the app counts. */
sealed class EventData {
    class Checkout(val value: Int) : EventData()
}

/**
 * A fragment with no activity logs nothing.
 */
fun Analytics.trackScreen(fragment: Fragment, screenName: String) = fragment.activity?.let { logScreen(it, screenName) }

@Suppress("UNUSED_PARAMETER")
fun Analytics.logEvent(context: Context?, event: EventData) = AppLogger.info("Analytics", "event ${event.javaClass.simpleName}")

/**
 * popBackStack is queued, not done at once.
 */
fun navigateBack(fragment: Fragment) = fragment.parentFragmentManager.popBackStack()

fun navigateToStore(fragment: Fragment) = fragment.navigateToStore()

fun Double?.orDefault() = this ?: 0.0

fun <T : Any> coalesce(value: T?, fallback: T): T = value ?: fallback

/** The original price once the order quota is used up; none while it lasts. */
fun priceForQuota(isQuotaFull: Boolean, price: Double?) = if (isQuotaFull) price else null

fun Int.localText() = LocalizationHelper.getString(this)

/**
 * Uses the device's default locale for the number formats in the text.
 */
fun Int.format(vararg args: Any?) = String.format(LocalizationHelper.getString(this), *args)

inline fun Boolean.whenTrue(block: () -> Unit) {
    if (this) block()
}

typealias NewMyCartLayoutBinding = NewmycartlayoutBinding

/** What a cart's content is; the empty cart is EmptyCartState. */
abstract class CartState

/** The state an open-book attempt reports (OpenBookEventHandler), under the cart's: EmptyState is one. */
typealias ScreenState = CartState

fun normalize(text: String?) = text.orEmpty()

fun normalizeInt(value: Int?) = value ?: 0

fun <T> normalizeList(list: List<T>?) = list.orEmpty()

/** The main screen opening on the cart page (its route, "meb://store/my_cart"). */
fun createMyCartIntent(context: Context) =
    context.getMainActivityIntent().putExtra("activity_navigation_uri", NavigationUris.build(MainPageUris.myCart()))
