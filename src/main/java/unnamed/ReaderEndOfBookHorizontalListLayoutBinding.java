/*
 * A section row. The constructor gives the list a horizontal LinearLayoutManager once. Each bind
 * sets the section's title and hands the list the section's own adapter, so the covers come from
 * the view model rather than being built here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A section: its title and its row of covers. */
public class ReaderEndOfBookHorizontalListLayoutBinding extends EndOfBookRowBinding {
    public final TextView sectionTitle;
    public final RecyclerView sectionList;

    public ReaderEndOfBookHorizontalListLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        sectionTitle = (TextView) views[1];
        sectionList = (RecyclerView) views[2];
        sectionList.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    protected void bind() {
        BookSectionViewModel section = (BookSectionViewModel) viewModel;
        // A null section returns here and leaves the previous title and adapter showing.
        if (section == null) return;
        sectionTitle.setText(section.getTitle());
        // Set on every bind with no identity check, so the list gets the adapter again even when
        // it has not changed.
        sectionList.setAdapter(section.getAdapter());
    }
}
