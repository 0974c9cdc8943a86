package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.book.BooksPackage
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl
import com.belroto.meb.store.bookdetail.IBookDetailPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

// The rows of the book detail page that BookDetailItemMapper maps a book's detail to, and what they are made of.

/** The detail presenter, as the author rows name it. */
typealias BookDetailPresenter = IBookDetailPresenter

typealias AuthorPresenter = IBookDetailPresenter

/** A string of the app's resources. */
fun getString(resId: Int): String = ResourceUtils.getString(resId)

/** A time as the store sends it ("yyyy-MM-dd HH:mm:ss") in milliseconds; 0 for none or one that can't be read. */
fun String?.toMillis(): Long =
    this?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it)?.time }.getOrNull() } ?: 0L

fun mapBooksPackagesToAdapterItems(packages: List<BooksPackage>): List<BookThumbnailAdapterItem>? = packages.mapToAdapterItem()

fun mapToBookThumbnailAdapterItems(books: List<UserBook>): List<BookThumbnailAdapterItem>? = books.mapToBookThumbnailAdapterItem()

/** A tag of a book as the store's detail sends it. */
class BookTagData(@SerializedName("tag_id") val id: Int = 0, @SerializedName("tag_name") val name: String? = null)

/** A book's promotion: its order quota (-1 or 0: none) and what it gives. */
class BookDetailPromotion(
    @SerializedName("quota_max_order_success") val quotaMaxOrderSuccess: Int = 0,
    @SerializedName("quota_used_order_success") val quotaUsedOrderSuccess: Int = 0,
    @SerializedName("benefit_list") private val benefitList: List<Benefit>? = null
) {
    // This is null when the store's detail has no benefit list.
    fun benefits() = benefitList
}

/** A row the detail page shows in the layout it names, alike to another of its kind. */
abstract class DetailRow(private val layout: Int) : IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = layout

    /**
     * Rows of the same class count as one item. Rows that can repeat, such as authors and details,
     * override this with a key.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item.javaClass == javaClass

    /**
     * Only the same instance counts as unchanged, so a new row with equal data is always redrawn.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

/** An author of the authors row. */
interface AuthorItemViewModel : IBaseAdapterItemWithDiffCallback {
    fun getAuthorId(): String
}

/** An author's name in the authors row: a tap searches the author's books. The store knows an author by name. */
class AuthorNameItem(private val name: String, val position: Int) : DetailRow(R.layout.bookdetail_author_item), AuthorItemViewModel, BindableItem {
    /**
     * The author's name serves as the id, because the store knows authors only by name.
     */
    override fun getAuthorId() = name

    /**
     * Without a presenter the name still shows, but a tap does nothing.
     */
    override fun bind(view: View) = bind(view, null)

    override fun bind(view: View, presenter: Any?) {
        view.findViewById<TextView>(R.id.authorName)?.apply {
            text = name
            // A presenter that is not a DetailSectionPresenter leaves the tap without effect.
            setOnClickListener { (presenter as? DetailSectionPresenter)?.setAuthor(name) }
        }
    }

    /**
     * Two authors with the same name count as one item. Contents still compare by identity.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is AuthorNameItem && item.name == name
}

/** The comma between two authors. */
class SeparatorItem(val position: Int) : DetailRow(R.layout.bookdetail_comma_item)

/** The book's details: publisher (a tap opens its books), category (a tap searches it) and file type. */
class BookDetailItem(private val book: Book, val compact: Boolean, private val presenter: BookDetailPresenterImpl) :
    BookDetailAdapterItem(), IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.bookdetail_detail_item

    /**
     * The detail's fields are copied into the book itself, so any later bind(view) of this row
     * shows them.
     */
    fun bind(detail: BookDetail) {
        book.publisherName = detail.publisherName
        book.categoryName = detail.categoryName
        book.fileType = detail.fileType
    }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.publisherName)?.apply {
            text = book.publisherName
            setOnClickListener { presenter.onClickPublisher() }
        }
        view.findViewById<TextView>(R.id.categoryName)?.apply {
            text = book.categoryName
            setOnClickListener { presenter.onClickSearchCategory() }
        }
        view.findViewById<TextView>(R.id.fileType)?.text = book.fileType
    }

    /**
     * The row is keyed by book id, so a new detail of the same book updates this row rather than
     * adding one.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookDetailItem && item.book.bookId == book.bookId

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

/** The book's info row: its details, under a divider when rows come before it. */
class BookInfoItem(private val shouldShowDivider: Boolean, private val detailItem: BookDetailItem) :
    DetailRow(R.layout.bookdetail_detail), BindableItem {
    override fun bind(view: View) {
        // GONE, not INVISIBLE, so the first info row keeps no space for the divider.
        view.findViewById<View>(R.id.detailDivider)?.visibility = if (shouldShowDivider) View.VISIBLE else View.GONE
        detailItem.bind(view)
    }
}

class DescriptionItem(private val description: String) : DetailRow(R.layout.bookdetail_description_item), BindableItem {
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.bookDescription)?.text = description
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is DescriptionItem && item.description == description
}

/** The book's tags: a tap on one searches its books. */
class TagListItem(private val presenter: BookDetailPresenterImpl) : DetailRow(R.layout.bookdetail_tags_item), BindableItem {
    private var tags: List<TagItem> = emptyList()

    /**
     * New tags show only at the next bind(view). This call does not redraw.
     */
    fun setItems(items: List<TagItem>) {
        tags = items
    }

    override fun bind(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.tagList) ?: return
        // Clearing first keeps a rebind from adding the tags a second time.
        list.removeAllViews()
        tags.forEach { tag ->
            list.addView(TextView(view.context).apply {
                text = tag.getName()
                // setPadding takes pixels, so the gap is 24 px on every screen density.
                setPadding(0, 0, 24, 0)
                setOnClickListener { presenter.onClickTag(tag) }
            })
        }
    }
}

/** The book's video: a tap opens it. */
class YoutubeItem(private val videoId: String) : DetailRow(R.layout.bookdetail_youtube), BindableItem {
    override fun bind(view: View) {
        // The video id goes into the link exactly as given.
        val url = "https://www.youtube.com/watch?v=$videoId"
        view.findViewById<TextView>(R.id.youtubeLink)?.apply {
            text = url
            // If no app can open the link, startActivity throws ActivityNotFoundException.
            setOnClickListener { it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }
}

/** The comment box of a book of a package: the user's reading progress of its pages, and whether the user may review it. */
class ProgressItem(
    val bookId: Int,
    val bookName: String?,
    val isPackage: Boolean,
    var progress: Int,
    val totalPages: Int,
    val canReview: Boolean
) : DetailRow(0)

/** The book's package, as the page keys it. */
class BookModel(val packageId: Int) : DetailRow(0)

/** The page's title row. */
class BookDetailTitleItem(val data: BookDetailFragmentData, val isPackage: Boolean, val presenter: BookDetailPresenterImpl) :
    DetailRow(R.layout.bookdetail_title_item)

/** The privileges, as one row. */
class PrivilegeGroupItem(val items: List<IBaseAdapterItemWithDiffCallback>) : DetailRow(R.layout.bookdetail_privilege_horizontal)

/** The head of the promotion rows. */
class PromotionHeaderItem(val detail: BookDetail, val presenter: IBookDetailPresenter) : DetailRow(R.layout.bookdetail_promotion_header)

/** The promotion's rows, as one row. */
class PromotionGroupItem(val items: List<IBaseAdapterItemWithDiffCallback>) : DetailRow(R.layout.bookdetail_promotions_horizontal)

/** A discount benefit: the amount reached towards it. */
class BenefitProgressItem(val amount: Double, val benefit: Benefit, val reachMax: Boolean, val grouped: Boolean, val isAvailable: Boolean) :
    DetailRow(R.layout.bookdetail_promotion_discount_item)

/** A benefit for a limited time. */
class BenefitSimpleItem(val benefit: Benefit, val reachMax: Boolean, val grouped: Boolean) : DetailRow(R.layout.bookdetail_promotion_free_item)

/** A publisher's stamp benefit. */
class BenefitStampItem(val detail: BookDetail, val benefit: Benefit, val grouped: Boolean) :
    DetailRow(R.layout.bookdetail_promotion_publisher_stamp_item)

/** The cover row that is filled from the book's detail alone (the tablet's). */
typealias BookDetailItemViewModel = BookDetailCoverItem
