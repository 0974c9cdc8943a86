/*
 * Shows the follow state of the author and the series and forwards the two follow taps. bind casts
 * the row's view model and subscribes one shared callback to its four observable fields: following
 * author, following series and the two loading flags. It then redraws the names, the button
 * labels, the enabled states and the series visibility. Any change to those fields calls
 * invalidateAll to request a rebind. When a different view model is bound, the subscriptions move
 * to it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import com.belroto.meb.R;

/** Following the author and the series (shown for a book of a series): each button follows or no longer follows. */
public class ReaderEndOfBookFollowLayoutBinding extends EndOfBookRowBinding {
    public final TextView authorName;
    public final Button followAuthorButton;
    public final TextView seriesName;
    public final Button followSeriesButton;
    private AuthorSeriesFollowViewModel watched;
    /**
     * One callback instance serves all four fields, so it can be removed by identity when the row
     * switches to another view model.
     */
    private final Observable.OnPropertyChangedCallback changed = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            invalidateAll();
        }
    };

    public ReaderEndOfBookFollowLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        authorName = (TextView) views[1];
        followAuthorButton = (Button) views[2];
        seriesName = (TextView) views[3];
        followSeriesButton = (Button) views[4];
        followAuthorButton.setOnClickListener(v -> {
            // viewModel is checked at tap time, so a row with no view model yet ignores the tap;
            // the series button below works the same way.
            if (endOfBook() != null && viewModel != null) endOfBook().onClickFollowAuthor((AuthorSeriesFollowViewModel) viewModel);
        });
        followSeriesButton.setOnClickListener(v -> {
            if (endOfBook() != null && viewModel != null) endOfBook().onClickFollowSeries((AuthorSeriesFollowViewModel) viewModel);
        });
    }

    /**
     * true gives the "following" string and false gives the "follow" one, both looked up through
     * the localization helper on each call.
     */
    private static String followText(boolean following) {
        return LocalizationHelper.getLocalizedString(following ? R.string.following_text : R.string.follow_text);
    }

    @Override
    protected void bind() {
        AuthorSeriesFollowViewModel item = (AuthorSeriesFollowViewModel) viewModel;
        // With a null view model the views stay as they were and the old subscriptions remain.
        if (item == null) return;
        // Runs only when a different object is bound, so rebinding the same view model adds no
        // duplicate callbacks.
        if (watched != item) {
            // Unsubscribes the previous view model first, so its later changes no longer rebind
            // this row once it shows another item.
            if (watched != null) {
                watched.getFollowingAuthor().removeOnPropertyChangedCallback(changed);
                watched.getFollowingSeries().removeOnPropertyChangedCallback(changed);
                watched.getFollowAuthorLoading().removeOnPropertyChangedCallback(changed);
                watched.getFollowSeriesLoading().removeOnPropertyChangedCallback(changed);
            }
            item.getFollowingAuthor().addOnPropertyChangedCallback(changed);
            item.getFollowingSeries().addOnPropertyChangedCallback(changed);
            item.getFollowAuthorLoading().addOnPropertyChangedCallback(changed);
            item.getFollowSeriesLoading().addOnPropertyChangedCallback(changed);
            watched = item;
        }
        authorName.setText(item.getAuthorName());
        // The label is the prompt, ": " and the state, e.g. the follow-author text, then ": ",
        // then the following text when the user follows the author.
        followAuthorButton.setText(LocalizationHelper.getLocalizedString(R.string.end_of_book_follow_author_text) + ": " + followText(item.isFollowingAuthor()));
        // Disabled while the author's follow request is loading, so the button takes no second tap
        // until the flag clears.
        followAuthorButton.setEnabled(!item.getFollowAuthorLoading().get());
        // A series id of zero or less hides both the series name and its button; e.g. seriesId 0
        // gives GONE and 12 gives VISIBLE.
        int series = item.getSeriesId() > 0 ? View.VISIBLE : View.GONE;
        seriesName.setVisibility(series);
        followSeriesButton.setVisibility(series);
        seriesName.setText(item.getSeriesName());
        followSeriesButton.setText(LocalizationHelper.getLocalizedString(R.string.end_of_book_follow_series_text) + ": " + followText(item.isFollowingSeries()));
        followSeriesButton.setEnabled(!item.getFollowSeriesLoading().get());
    }
}
