/*
 * Binds a vertical list to the dialog's model. Each bind swaps in the model's divider and adapter.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.view.viewmodel.BindableRecyclerviewRootModel;

/** A dialog's list (BindableRecyclerviewRootModel): its rows' adapter, one under the other, with the model's divider between them. */
public class BindableRecyclerviewLayoutBinding extends EndOfBookRowBinding {
    public final RecyclerView recyclerView;
    private DividerItemDecoration divider;

    public BindableRecyclerviewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // The layout manager is set once here, so every later bind reuses it.
        recyclerView = (RecyclerView) views[1];
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @Override
    protected void bind() {
        BindableRecyclerviewRootModel model = (BindableRecyclerviewRootModel) viewModel;
        // With no model, the list keeps its previous adapter and divider.
        if (model == null) return;
        // The old decoration is removed first. Without this, every bind would stack one more
        // divider.
        if (divider != null) recyclerView.removeItemDecoration(divider);
        divider = null;
        if (model.getDividerDrawable() != null) {
            divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(model.getDividerDrawable());
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(model.getRecyclerViewAdapter());
    }
}
