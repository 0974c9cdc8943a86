/*
 * A cover cell that opens its book's detail page when tapped. On each bind it sets the root's
 * content description to the book id as text, or clears it when no view model is set.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** A cover in a section's row: a tap opens the book's detail page. */
public class ReaderEndOfBookGoToCoverLayoutBinding extends EndOfBookRowBinding {
    public ReaderEndOfBookGoToCoverLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        root.setOnClickListener(v -> {
            if (endOfBook() != null && viewModel != null) endOfBook().onClickBookItem((BookCoverItemViewModel) viewModel);
        });
    }

    @Override
    protected void bind() {
        BookCoverItemViewModel item = (BookCoverItemViewModel) viewModel;
        // E.g. book id 1234 gives the description "1234".
        getRoot().setContentDescription(item == null ? null : String.valueOf(item.getBookId()));
    }
}
