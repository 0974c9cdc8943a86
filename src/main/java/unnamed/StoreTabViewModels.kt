package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.store.model.banner.UserGetBanner
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A banner of the store home: its picture, and the page (a link type) and value it opens. */
class BannerViewModel(val id: Int?, val imagePath: String, val page: String?, val value: String?)

/**
 * The picture path goes through formatUrl, and a null result becomes "", so imagePath is never
 * null.
 */
fun List<UserGetBanner.Banner>.toBannerModels() = map { BannerViewModel(it.banner_id, TextUtils3.formatUrl(it.banner_image_path).orEmpty(), it.page, it.value) }

/** A page of the banner pager: the banner it shows. */
class BannerPage(val data: Any?)

/** A mini banner of the store home: a book's cover under a name and a line, opening its page. */
class MiniBannerViewModel(val name: String?, val displayName: String?, val description: String?, val page: String?, val value: String?, val thumbnailPath: String)

fun List<UserGetBanner.MiniBanner>.toMiniBannerModels() = map {
    /**
     * A mini banner with no book gets "" as its thumbnail.
     */
    MiniBannerViewModel(it.name, it.display_name, it.description, it.page, it.value, it.book?.toBook()?.getFullThumbnailPathBaseOnScreenResolution().orEmpty())
}

/** A store shortcut as the home's shortcut row shows it: its short name in its colour, opening its category. */
class ShortcutViewModel(val title: String, val categoryId: Int?, val color: String?)

/**
 * The title is shortName, else shortCutName, else "".
 */
fun List<CategoryShortcut>.toShortcutViewModels() = map { ShortcutViewModel(it.shortName ?: it.shortCutName.orEmpty(), it.targetId, it.color) }

/** A reader's comment the store picks, with its book. */
class PickedCommentItemViewModel(val bookId: String?, val bookName: String?, val comment: String?, val rating: Int)

/**
 * The book id becomes text, and a null id stays null. A missing rating becomes 0.
 */
fun PickedComment.toPickedCommentItem() = PickedCommentItemViewModel(book_id?.toString(), book_name, comment_detail, rating ?: 0)

/** A cell of a campaign shelf: the campaign it opens. */
class CampaignItemViewModel(val campaignId: String?, val title: String?)

typealias StorePromotionCampaignItem = CampaignItemViewModel

/** A category button of the personalised home (a sub category group), opening its category. */
class SuggestButtonViewModel(val title: String, val categoryId: Int)

/** The row's "all categories" link, and its edit-shortcut button. */
class SeeAllCategoryItem : IBaseAdapterItemWithDiffCallback, com.belroto.meb.view.BindableItem {
    override fun getLayoutId() = com.belroto.meb.R.layout.store_edit_shortcut_row

    /**
     * Without a presenter nothing is wired. The edit button only works through the two-argument
     * bind.
     */
    override fun bind(view: android.view.View) = Unit

    override fun bind(view: android.view.View, presenter: Any?) {
        // If the layout has no edit button, no listener is set. A presenter that is not an
        // INewStoreTabPresenter makes the tap do nothing.
        view.findViewById<android.view.View>(com.belroto.meb.R.id.editShortcutButton)?.setOnClickListener {
            (presenter as? com.belroto.meb.store.mainstore.presenter.INewStoreTabPresenter)?.onClickEditShortcut(this)
        }
    }

    /**
     * Any two of these items count as the same item.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeeAllCategoryItem

    /**
     * Any two count as the same contents, so a list diff never redraws this row.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeeAllCategoryItem
}

/** A shelf's row that failed to load: tapping it loads its books again. */
class TapToRetryBookItem(val type: StoreEntryType, val shortcutId: Int = -1) {
    /**
     * The row starts out not loading.
     */
    val loadingState = ObservableBoolean(false)
}

typealias TapToRetryViewModel = TapToRetryBookItem

typealias WishListViewModel = StoreBookComingsoonItem

/** A book cell of a "you may also like" shelf, which the user may take off it. */
typealias IgnorableBookCellViewModel = StoreBookCellViewModel

/** A book cell of a series group. */
class StoreGroupBookCellViewModel(book: Book3, freeOnly: Boolean, quotaMaxOrderSuccess: androidx.databinding.ObservableInt, quotaUsedOrderSuccess: androidx.databinding.ObservableInt) :
    StoreBookCellViewModel(book, freeOnly, false, false, quotaMaxOrderSuccess, quotaUsedOrderSuccess, null)

/** The gift code the user typed. */
class GiftCodeViewModel {
    /**
     * The code starts as "", so readers never see null before the user types.
     */
    val code = ObservableField("")
}

/** The page the buy and coming-soon presenters report to (the store's buy dialogs). */
typealias BuyBookView = IBuyBookView

typealias ComingSoonView = StoreBookComingsoonView

typealias DownloadOptions = FileFormat

/** A promotion shelf's books as cells, each showing its order quota. */
@Suppress("UNUSED_PARAMETER")
fun List<Book2>.toPromotionCellViewModels(remainTime: ObservableHolder<Long>?, isTranslatedNovelSelected: Boolean) = map { book ->
    StoreBookCellViewModel(
        book, false, false, false,
        androidx.databinding.ObservableInt(book.quotaMaxOrderSuccess), androidx.databinding.ObservableInt(book.quotaUsedOrderSuccess), null
    ).also { it.storeEntryType = StoreEntryType.Promotion }
}

/** A mini banner as the home's row shows it: the action its page and value name (a book's: gotobook and its id). */
fun MiniBannerViewModel.toStoreMiniBannerItem(isRtlEnabled: Boolean = false) = StoreMiniBannerItem(
    com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData(
        value?.let { mapOf(com.belroto.meb.dataaccess.webservice.notification.model.NotificationData.Key.BOOK_ID to it) }, page, value
    ).actionType(),
    description.orEmpty(), name.orEmpty(), thumbnailPath, displayName.orEmpty(), isRtlEnabled
)
