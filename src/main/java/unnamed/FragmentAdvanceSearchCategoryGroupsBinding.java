/*
 * Binds the category-groups page to an AdvanceSearchCategoryGroupsPresenter. setPresenter stores
 * it and schedules a rebind; each rebind gives the list a layout manager and an adapter the first
 * time, refreshes the adapter on later passes, and points the button's clicks at the presenter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.R;
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsPresenter;
import com.belroto.meb.view.BindableRecyclerViewAdapter;

/** The category-groups page: its groups' rows in the list, and its search button, bound to the page's presenter. */
public class FragmentAdvanceSearchCategoryGroupsBinding extends AdvanceSearchCategoryGroupsBinding {
    /**
     * Maps the list's id to binding slot 1 and the search button's id to slot 2; mapBindings puts
     * the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.advanceSearchApply, 2);
    }
    private final View applyButton;
    private long mDirtyFlags = -1;

    public FragmentAdvanceSearchCategoryGroupsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAdvanceSearchCategoryGroupsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (LinearLayout) bindings[0]);
        this.applyButton = (View) bindings[2];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPresenter(AdvanceSearchCategoryGroupsPresenter presenter) {
        // mPresenter is inherited; setting it marks the binding dirty so the next rebind picks it
        // up.
        mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final AdvanceSearchCategoryGroupsPresenter presenter = mPresenter;
        // Without a presenter the pass only clears the flag, so the list gets no adapter and the
        // button no listener.
        if (presenter == null) return;
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The first pass hands the adapter a copy of the presenter's rows taken now; later passes
        // keep that adapter and only call notifyDataSetChanged on it.
        if (recyclerView.getAdapter() == null) recyclerView.setAdapter(new BindableRecyclerViewAdapter(new java.util.ArrayList<Object>(presenter.getRows()), presenter));
        else recyclerView.getAdapter().notifyDataSetChanged();
        // Set again on every pass, so clicks go to the presenter of the latest bind.
        applyButton.setOnClickListener(v -> presenter.onClickSearch());
    }
}
