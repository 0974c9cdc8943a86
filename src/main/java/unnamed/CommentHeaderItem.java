/*
 * Observable adapter item for the header row of the review list. Its getters give the header
 * layout the localized labels, the count text and the spoiler toggle state. Its two setters change
 * one field each and notify observers by property id, so bound views refresh without a full list
 * diff. The diff callbacks treat every header as the same row with unchanged contents.
 */
package unnamed;

import androidx.databinding.BaseObservable;

import com.belroto.meb.R;
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback;

/**
 * 書評列表的「全部書評」和「只看有觀點」表頭
 */
public class CommentHeaderItem extends BaseObservable implements IBaseAdapterItemWithDiffCallback {

    // 当前展示的书评数量
    public int commentCount;
    // 书评总数
    public int totalAmount;
    // show_spoiled 选项的状态
    public boolean showSpoiled = false;
    // 是否展示 "当前数/总数"，否则只展示数量
    public final boolean showTotal;

    /**
     * showTotal is final, so switching between the two count formats needs a new header item; the
     * other three fields can change later.
     */
    public CommentHeaderItem(int commentCount, int totalAmount, boolean showSpoiled, boolean showTotal) {
        this.commentCount = commentCount;
        this.totalAmount = totalAmount;
        this.showSpoiled = showSpoiled;
        this.showTotal = showTotal;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getShowSpoiledText() {
        return LocalizationHelper.getString(R.string.show_spoiled);
    }

    public String getAllReviewText() {
        return LocalizationHelper.getString(R.string.all_review);
    }

    public String getCommentAmountText() {
        // With showTotal, both counts fill the total_comment_amount string; otherwise totalAmount
        // is ignored and a count of 5 shows as "(5)".
        return showTotal ? LocalizationHelper.formatString(R.string.total_comment_amount, commentCount, totalAmount) : "(" + commentCount + ")";
    }

    public boolean isShowSpoiled() {
        return showSpoiled;
    }

    public void setShowSpoiled(boolean showSpoiled) {
        this.showSpoiled = showSpoiled;
        // The count and spoiler changes reach the screen only through these notifications, because
        // the diff below never reports changed contents.
        notifyPropertyChanged(42);
    }

    public void setCommentCount(int count) {
        this.commentCount = count;
        notifyPropertyChanged(51);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_item_comment_header;
    }

    @Override
    public boolean areItemsTheSame(final IBaseAdapterItemWithDiffCallback other) {
        // Any other header counts as the same item, so replacing the header keeps its row instead
        // of removing and inserting it.
        return other instanceof CommentHeaderItem;
    }

    @Override
    public boolean areContentsTheSame(IBaseAdapterItemWithDiffCallback oldItem) {
        // Always equal, so a new header never triggers a rebind from the diff.
        return true;
    }
}
