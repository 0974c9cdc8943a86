/*
 * Binds a book row and routes its two taps. A tap on the row calls onClickBookItem and a tap on
 * the action button calls onClickBookAction, both with the row's view model and only when that
 * view model and the listener are set. bind writes the book's name and picks the button label from
 * the book's action and price.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;

/** The next issue's row (or a sample's full book): its name, and its button that buys or opens it; a tap on the row opens its detail page. */
public class ReaderEndOfBookGoToBookItemLayoutBinding extends EndOfBookRowBinding {
    public final TextView bookName;
    public final Button bookActionButton;

    public ReaderEndOfBookGoToBookItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        bookName = (TextView) views[1];
        bookActionButton = (Button) views[2];
        root.setOnClickListener(v -> {
            if (endOfBook() != null && viewModel != null) endOfBook().onClickBookItem((BookCoverItemViewModel) viewModel);
        });
        bookActionButton.setOnClickListener(v -> {
            if (endOfBook() != null && viewModel != null) endOfBook().onClickBookAction((BookCoverItemViewModel) viewModel);
        });
    }

    @Override
    protected void bind() {
        BookCoverItemViewModel item = (BookCoverItemViewModel) viewModel;
        if (item == null) return;
        bookName.setText(item.getName());
        String action;
        // The order decides the label. A book already in the shelf reads "read now" whatever its
        // price. Otherwise a non-empty price string is shown as is, and an empty one falls back to
        // the buy text.
        if (item.getBookAction() == BookAction.BOOK_IN_SHELF) {
            action = LocalizationHelper.getLocalizedString(R.string.read_now_text);
        } else if (!item.getPrice().isEmpty()) {
            action = item.getPrice();
        } else {
            action = LocalizationHelper.getLocalizedString(R.string.end_of_book_buy_text);
        }
        bookActionButton.setText(action);
    }
}
