package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.belroto.meb.BR
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter

// The pieces the book detail page (BookDetailMainFragment) is built of: its list's adapter, its
// dialogs and menus, its share and comment delegates, and the pages it opens.

/** The app's context for code that has none at hand. */
object AppContextProvider {
    /**
     * Throws if AppLogger.init has not run.
     */
    fun getContext(): Context = AppLogger.appContext()
}



/** A pager of detail pages that tells its pages when scrolling has settled. */
class BookDetailContainerFragment : Fragment()

class BookDetailContainerViewModel : ViewModel() {
    val scrollIdle = MutableEventData<Boolean>()
}

/** What a category page is opened by. */
enum class CacheKey { CATEGORY_ID }

/**
 * A dialog that shows a model in a layout: a data-binding layout gets it as viewModel (and the
 * presenter as presenter), a plain one is filled by the model when it is a BindableItem.
 */
open class BaseBindingDialog : DialogFragment() {
    private var model: Any? = null
    private var layoutId = 0
    private var presenter: Any? = null
    private var title: String? = null
    private var binding: ViewDataBinding? = null
    private var onClose: View.OnClickListener? = null
    val closeIcon = ObservableField<android.graphics.drawable.Drawable>()
    val showClose = ObservableBoolean(false)
    val titleText = ObservableField<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the layout and title are restored when the dialog is recreated.
        savedInstanceState?.let {
            layoutId = it.getInt("layoutId", layoutId)
            title = it.getString("title")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("layoutId", layoutId)
        outState.putString("title", title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        // Only data-binding layouts carry a root tag starting "layout/". Binding a plain layout
        // would throw, so for one binding stays null.
        if ((view.tag as? String)?.startsWith("layout/") == true) binding = DataBindingUtil.bind(view)
        title?.let { dialog?.setTitle(it) }
        // The fragment's view is not set until this method returns, so bindModel skips its plain
        // bind here and the next line binds the new view.
        bindModel(model)
        (model as? BindableItem)?.bind(view)
        return view
    }

    fun bindModel(model: Any?) {
        this.model = model
        binding?.apply {
            setVariable(BR.viewModel, model)
            setVariable(BR.presenter, presenter)
            // Applies the values now rather than on the next frame.
            executePendingBindings()
        }
        // After creation, a new model refills a plain layout too.
        view?.let { (model as? BindableItem)?.bind(it) }
    }

    fun setOnCloseClickListener(listener: View.OnClickListener) {
        onClose = listener
    }

    fun onCloseClick(view: View) = dismiss()

    /** Builds the dialog; a title, size, gravity and cancelling are asked as the page asks them. */
    open class Builder {
        // One dialog per builder, so build returns the same instance each time.
        private val dialog = BaseBindingDialog()
        private var cancelable = false

        fun setContent(model: Any?, layoutId: Int, presenter: Any?) = apply {
            dialog.model = model
            dialog.layoutId = layoutId
            dialog.presenter = presenter
        }

        fun setTitle(title: String) = apply { dialog.title = title }
        fun setNoTitle() = apply { dialog.title = null }
        fun setGravity(gravity: Int) = this
        fun setSize(width: Int, height: Int) = this
        fun setTransparent() = this
        fun setCancelable() = apply { cancelable = true }

        // The dialog cannot be closed by back or an outside tap unless setCancelable was called.
        fun build() = dialog.also { it.isCancelable = cancelable }
    }
}

/** A dialog with a title bar, as the page's follow, share and picked comment dialogs are. */
object CommonDialog {
    class Builder : BaseBindingDialog.Builder()
}

/** A row of a popup menu that groups others. */
class MenuGroupItem(title: String, val items: List<OptionMenuItem>) : OptionMenuItem(title, true)

/** Hears the taps on a page's option menu. */
interface OptionMenuClickListener {
    fun onOptionMenuClick(menuItem: OptionMenuItem, view: View?): Boolean
}

/** A popup menu of items, one of them marked as chosen. */
class OptionPopupMenu<T>(private val context: Context, private val items: List<T>) {
    interface OnItemSelectedListener<T> {
        fun onItemClick(position: Int, selectedItem: T)
    }

    private var listener: OnItemSelectedListener<T>? = null
    private var selected: T? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        this.listener = listener
    }

    fun setSelectedItem(item: T) {
        selected = item
    }

    fun show(anchor: View) {
        val menu = PopupMenu(context, anchor)
        // Each item's index serves as its id and order. An item is checked when it equals the
        // selected one.
        items.forEachIndexed { i, item ->
            menu.menu.add(0, i, i, (item as? OptionMenuItem)?.title ?: item.toString()).isChecked = item == selected
        }
        // The id is the index given when adding, so it maps straight back into items. Returning
        // true marks the click as handled.
        menu.setOnMenuItemClickListener { listener?.onItemClick(it.itemId, items[it.itemId]); true }
        menu.show()
    }

    class Builder<T>(private val context: Context) {
        private val items = mutableListOf<T>()
        fun addItems(items: List<T>) = apply { this.items += items }
        /**
         * A copy, so items added afterwards do not change a built menu.
         */
        fun build() = OptionPopupMenu(context, items.toList())
    }
}

/** A menu whose groups show their items one after another. */
class GroupedOptionMenuFactory(private val context: Context) {
    fun create(items: List<OptionMenuItem>) =
        OptionPopupMenu(context, items.flatMap { if (it is MenuGroupItem) it.items else listOf(it) })
}

/** A view that shares a link. */
interface ShareView {
    fun shareUrl(url: String)
    fun shareBook(url: String, bookName: String, bookId: String)
}

/** Shares through the system's share sheet, from the fragment it is attached to. */
class ShareViewDelegate : ShareView {
    private var fragment: Fragment? = null

    fun attach(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun shareUrl(url: String) = share(url)

    /**
     * The text is the name, a space, then the link: name "Tale" and link "u" give "Tale u".
     */
    override fun shareBook(url: String, bookName: String, bookId: String) = share("$bookName $url")

    private fun share(text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A null title lets the system use its own. Nothing happens when no fragment is attached.
        fragment?.startActivity(Intent.createChooser(intent, null))
    }
}

/** The status bar is drawn over the activity's content. */
object StatusBarUtils {
    fun isTranslucent(activity: Activity?) =
        activity?.window?.attributes?.flags?.and(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 && activity != null
}

/** A page shown inside a pager takes the pager's background. */
object ViewDecorations {
    fun applyEmbeddedStyle(view: View) {
        // Without its own background, the page shows the pager's.
        view.background = null
    }
}

/** The write-comment dialog of the page's comment box. */
class CommentDialogDelegate {
    private var presenter: Any? = null
    private var fragmentManager: FragmentManager? = null

    fun attach(presenter: Any?, fragmentManager: FragmentManager?) {
        this.presenter = presenter
        this.fragmentManager = fragmentManager
    }

    fun showCommentDialog(rating: Int, position: Int, dialogViewModel: CommentDialogViewModel) {}

    /**
     * Drops the references, so the presenter and fragment manager are not held after the page is
     * gone.
     */
    fun release() {
        presenter = null
        fragmentManager = null
    }
}

/** A comment's menu, reply and edit dialogs. */
class CommentViewDelegate {
    private var presenter: Any? = null
    private var fragment: Fragment? = null

    fun attach(presenter: Any?, fragment: Fragment) {
        this.presenter = presenter
        this.fragment = fragment
    }

    fun showReplyCommentDialog(replyTo: CommentReply, dialogViewModel: CommentDialogViewModel) {}

    fun showEditCommentDialog(editComment: Comment, dialogViewModel: CommentDialogViewModel) {}

    fun showCommentMenu(v: View, comment: Comment, commentReplies: List<CommentMenuItem>?) {}

    /**
     * Drops the references, so the presenter and fragment are not held after the page is gone.
     */
    fun release() {
        presenter = null
        fragment = null
    }
}

// The pages the detail page opens.

fun Fragment.openBookDetailPage(data: BookDetailDestination) = navigateToBookDetail(data)

fun Fragment.openBookCoverPage(value: String?) {}

/** The category's page, "meb://store/category/<id>?name=<name>". */
@Suppress("UNUSED_PARAMETER")
fun Fragment.openCategoryPage(name: String, value: CacheValue, key: CacheKey, isFromBookDetail: Boolean) =
    StoreNavigator.openCachedPage(this, name, value, PageCache.CATEGORY_ID)

fun Fragment.openMagazinePage(name: String, isExternal: Boolean, epubInvalid: Int) {}

/** The publisher's books, "meb://store/book_list?title=<name>&publisher_id=<id>...". */
@Suppress("UNUSED_PARAMETER")
fun Fragment.openPublisherPage(name: String, id: Int, isExternal: Boolean) =
    activity?.navigateToPublisherPage(name, id, false, BookType.BOOK)

fun Fragment.openSearchPage(data: StoreSearchInitialData) = StoreNavigator.navigateToSearch(this, data)

/** The series' page, "meb://store/series/<id>". */
fun Fragment.openSeriesPage(name: String, id: Int, isExternal: Boolean) = StoreNavigator.navigateToSeries(this, name, id, !isExternal)

fun Fragment.showTableOfContentsDialog(chapters: List<TocChapter>) {}
