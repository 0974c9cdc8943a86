package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

// Types the book-detail and buy presenters name in their signatures; their members come with
// the screens that use them.

/** The detail page's list, as the page actions change it. */
interface PageListener

/** A privilege a book gives (buffet, subscription, ...). */
class Privilege {
    enum class Type
}

/** A privilege row of the detail page. */
class PrivilegeItem

/** A promotion row of the detail page. */
class Promotion

/** A row of the detail page. */
interface DetailItem

/** A tag of a book. */
class BookTag

/** The detail page's rows and sections. */
interface DetailItemPresenter

interface DetailSectionPresenter

/** Where a book is opened or bought from. */
open class BookSource

/** A presenter of a screen part. */
interface IBasePresenter

/** Told when a tap-to-retry row is tapped. */
interface OnTapToRetryListener

/** A price button of the flexible-price dialog. */
class PriceButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)

/** A screen that tells the user a message. */
interface MessageView {
    fun showMessage(msg: String)
}

/** A screen that shows the dialogs its presenter asks for. */
interface DialogHostView

/** The detail page's header. */
class DetailHeader
