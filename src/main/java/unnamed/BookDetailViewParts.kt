package unnamed

// What the book detail page's view (BookDetailMainFragment) is handed by its presenter: the models of
// its dialogs and rows, named by the page.

/** A row of the book's detail that a buy or rent starts from. */
open class BookDetailAdapterItem

/** A subscription a book is read through. */
class Subscription

/** The partner card's models. */
object TheOneModels {
    /**
     * Only a namespace, so the dialog's data reads as TheOneModels.Verify.DialogData.
     */
    object Verify {
        class DialogData
    }
}

/** The comment a reply answers. */
class CommentReply

/** The comment dialog's model: its text and rating. */
class CommentDialogViewModel

/** A row of a comment's menu. */
class CommentMenuItem


/** The confirm dialog of a purchase. */
class PurchaseConfirmViewModel

/** A privilege's detail dialog. */
object PrivilegeDetail {
    /**
     * Nested under PrivilegeDetail so the name reads as PrivilegeDetail.ViewModel.
     */
    class ViewModel
}

/** The privilege rows' section. */
object PrivilegeSection {
    /**
     * Nested under PrivilegeSection so the name reads as PrivilegeSection.Header.
     */
    class Header
}

/** The kind of a collection. */
enum class ContentType { BOOK, AUDIO }

/** Told when a redeem ends. */
interface RedeemCallback

/** Who follows the series or author a book belongs to. */
class BookSubscriptionFollow

/** A buffet (all-you-can-read) package a book is in. */
class BuffetItem
