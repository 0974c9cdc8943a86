/*
 * Declares the views and variables of the write-comment dialog: the post, formatting, spoiler and
 * Facebook buttons, the rich-text comment editor, the rating bar, and texts for cancel, confirm
 * and skip. The fail, success and loading parts are bindings of included layouts, not plain views.
 * A subclass passes every piece to the constructor and implements the two setters for the comment
 * model and the presenter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.dialog.writecommentdialog.IWriteCommentDialogPresenter;
import com.belroto.meb.view.RoundRectButton;
import com.belroto.meb.view.knifeEditText.KnifeText;

public abstract class WriteCommentDialogBindingBase extends ViewDataBinding {
    public final RoundRectButton postButton;
    public final ImageButton facebookButton;
    public final TextView cancelText;
    public final KnifeText commentEdittext;
    public final LinearLayout commentsDialogLayout;
    public final TextView tvSubtitle;
    public final RatingBar rtbRating;
    /**
     * A binding of its own, so the fail layout's views are reached through its fields.
     */
    public final DialogFailLayoutBinding failLayout;
    public final ImageView profileImage;
    public final LoadingIndicatorBinding loadingIndicator;
    public final ImageButton spoilButton;
    public final RelativeLayout borderView;
    public final TextView confirmText;
    public final TextView skipText;
    public final TextView facebookCheck;
    public final TextView spoilText;
    public final DialogSuccessLayoutBinding successLayout;
    public final ImageButton boldButton;
    public final ImageButton italicButton;
    public final ImageButton underlineButton;
    public final TextView cancelLabel;
    /**
     * Protected, so only subclasses and this package read them; the abstract setters decide how
     * each is stored and bound.
     */
    protected CommentRequest commentModel;
    protected IWriteCommentDialogPresenter presenter;

    /**
     * Twenty-one views and included bindings arrive in this fixed order; a subclass must pass them
     * in the same order, since several share a type and a swap would still compile.
     */
    protected WriteCommentDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount, RoundRectButton postButton, ImageButton facebookButton, TextView cancelText, KnifeText commentEdittext, LinearLayout commentsDialogLayout, TextView tvSubtitle, RatingBar rtbRating, DialogFailLayoutBinding failLayout, ImageView profileImage, LoadingIndicatorBinding loadingIndicator, ImageButton spoilButton, RelativeLayout borderView, TextView confirmText, TextView skipText, TextView facebookCheck, TextView spoilText, DialogSuccessLayoutBinding successLayout, ImageButton boldButton, ImageButton italicButton, ImageButton underlineButton, TextView cancelLabel) {
        // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields
        // with it.
        super(_bindingComponent, _root, _localFieldCount);
        this.postButton = postButton;
        this.facebookButton = facebookButton;
        this.cancelText = cancelText;
        this.commentEdittext = commentEdittext;
        this.commentsDialogLayout = commentsDialogLayout;
        this.tvSubtitle = tvSubtitle;
        this.rtbRating = rtbRating;
        this.failLayout = failLayout;
        this.profileImage = profileImage;
        this.loadingIndicator = loadingIndicator;
        this.spoilButton = spoilButton;
        this.borderView = borderView;
        this.confirmText = confirmText;
        this.skipText = skipText;
        this.facebookCheck = facebookCheck;
        this.spoilText = spoilText;
        this.successLayout = successLayout;
        this.boldButton = boldButton;
        this.italicButton = italicButton;
        this.underlineButton = underlineButton;
        this.cancelLabel = cancelLabel;
    }

    public abstract void setCommentModel(CommentRequest commentModel);

    public abstract void setPresenter(IWriteCommentDialogPresenter presenter);
}
