package unnamed

import android.text.Html
import android.view.View
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// The comment rows of the book detail page and the page's comment and picked-comment state.

/** A reader's comment as a row of the detail page; hidden and spoiler rows show their text only when asked. */
open class CommentViewModel(val comment: Comment) : IBaseAdapterItemWithDiffCallback, BindableItem {
    var isHidden = false
    var isSpoilShown = false

    override fun getLayoutId() = R.layout.recyclerview_item_comment

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.commentUserName)?.text = comment.user_name
        // A missing rating shows as 0.
        view.findViewById<TextView>(R.id.commentRating)?.text = view.context.getString(R.string.comment_rating_text, comment.rating ?: 0)
        // Hidden wins over spoiler, and only is_spoiled == 1 marks a spoiler. trim drops the blank
        // lines fromHtml leaves after block tags.
        view.findViewById<TextView>(R.id.commentDetail)?.text =
            if (isHidden) "" else if (comment.is_spoiled == 1 && !isSpoilShown) view.context.getString(R.string.comment_spoiler_text) else Html.fromHtml(comment.comment_detail.orEmpty(), Html.FROM_HTML_MODE_COMPACT).trim()
    }

    /**
     * Rows match by comment_key, so an updated comment keeps its row.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is CommentViewModel && item.comment.comment_key == comment.comment_key

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is CommentViewModel && item.comment === comment && item.isHidden == isHidden && item.isSpoilShown == isSpoilShown
}

/** The signed-in user's own comment, which can be edited or deleted. */
class MyCommentViewModel(comment: Comment) : CommentViewModel(comment)

/** The row where the user rates the book and writes a comment. */
class CommentBoxViewModel(val isSpoilEnabled: Boolean, val isFromStore: Boolean) : IBaseAdapterItemWithDiffCallback, BindableItem {
    var rating = 0
    /** Told when the write button is tapped (the page's comment box presenter). */
    var onWrite: ((CommentBoxViewModel) -> Unit)? = null

    override fun getLayoutId() = R.layout.add_comment_box

    override fun bind(view: View) {
        // Set on each bind, so the tap reaches the model currently bound to the view.
        view.findViewById<View>(R.id.writeCommentButton)?.setOnClickListener { onWrite?.invoke(this) }
    }

    /**
     * Any comment box matches any other, as the list holds one.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is CommentBoxViewModel

    /**
     * Only the rating is compared. A new onWrite does not redraw the row.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is CommentBoxViewModel && item.rating == rating
}

/** The page's comment rows as the mapper starts them. */
class CommentState(val bookId: Int, val isFromStore: Boolean)
