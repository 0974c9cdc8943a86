package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.R

/**
 * The write-review dialog's model: the book's title, the rating, the format buttons' state. On a
 * tablet the dialog floats over a dimmed screen; on a phone it fills the screen. A rating-only
 * request hides the text tools and shows the confirm/skip row instead.
 */
class CommentRequest(private val title: String, private var rating: Int, private val isTablet: Boolean, ratingOnly: Boolean) :
    BaseObservable() {
    @JvmField val profileImageVisible = ObservableBoolean(false)
    @JvmField val facebookChecked = ObservableBoolean(false)
    /**
     * Starts hidden for a rating-only request, where the confirm/skip row stands in for it.
     */
    @JvmField val postButtonHidden = ObservableBoolean(ratingOnly)
    @JvmField val boldSelected = ObservableBoolean(false)
    @JvmField val underlineSelected = ObservableBoolean(false)
    @JvmField val backButtonVisible = ObservableBoolean(false)
    /**
     * A plain Boolean, not observable, so it stays fixed for the request's life.
     */
    @JvmField val formatToolsVisible = !ratingOnly

    fun getTitle() = title

    fun getSubtitle() = LocalizationHelper.getString(R.string.write_comment_subtitle)

    fun getRating() = rating

    fun setRating(rating: Int) {
        this.rating = rating
        // notifyChange refreshes every bound property, not only the rating.
        notifyChange()
    }

    fun getRatingVisibility() = View.VISIBLE

    fun getPostButtonText() = LocalizationHelper.getString(R.string.write_comment_post)

    /**
     * The confirm button reads the same string as the post button.
     */
    fun getConfirmText() = LocalizationHelper.getString(R.string.write_comment_post)

    fun getCloseText() = LocalizationHelper.getString(R.string.write_comment_cancel)

    fun getFooterText(): String? = null

    fun getProfileImageUrl(): String? = null

    fun getFacebookIcon(): Drawable? = null

    /**
     * On a tablet, translucent black behind the floating dialog dims the screen. A phone's
     * full-screen dialog sits on white. Each call makes a new drawable.
     */
    fun getRootBackground(context: Context): Drawable = ColorDrawable(if (isTablet) 0x99000000.toInt() else Color.WHITE)

    fun getDialogBackground(context: Context): Drawable = ColorDrawable(Color.WHITE)
}
