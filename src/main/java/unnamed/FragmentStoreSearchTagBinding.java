/*
 * Keeps the empty-state views in step with an observable flag on a StoreListViewModel. One
 * property callback is registered on that flag only while the root is attached. The attach
 * listener adds it and forces a rebind, the detach listener removes it, and setViewModel moves it
 * from the old model to the new one. Each change rebinds at once, and executeBindings reads the
 * flag, title and message from the current model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.Observable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.R;
import com.belroto.meb.search.searchtag.presenter.IStoreSearchTagPresenter;

/** The tag page: its filter button, its list of books, and the store's empty state while the list's view model says it has none. */
public class FragmentStoreSearchTagBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.emptyStateLayout, 2);
        sViewsWithIds.put(R.id.emptyStateTitle, 3);
        sViewsWithIds.put(R.id.emptyStateMessage, 4);
        // Slots 1 to 5 take these ids in order; slot 0 is the root FrameLayout, so mapBindings is
        // given 6.
        sViewsWithIds.put(R.id.advanceSearchTitle, 5);
    }
    public final RecyclerView recyclerView;
    public final FrameLayout rootLayout;
    public final LinearLayout emptyStateLayout;
    public final TextView emptyStateTitle;
    public final TextView emptyStateMessage;
    public final TextView advanceSearchTitle;
    private IStoreSearchTagPresenter mPresenter;
    private StoreListViewModel mViewModel;
    private long mDirtyFlags = -1;
    private final Observable.OnPropertyChangedCallback mEmptyItemCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Rebinds synchronously instead of waiting for the scheduled pass, so the views change
            // as soon as the flag does.
            invalidateAll();
            executePendingBindings();
        }
    };

    public FragmentStoreSearchTagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentStoreSearchTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        this.emptyStateLayout = (LinearLayout) bindings[2];
        this.emptyStateTitle = (TextView) bindings[3];
        this.emptyStateMessage = (TextView) bindings[4];
        this.advanceSearchTitle = (TextView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // If this scheduled pass runs before setViewModel, executeBindings returns early and the
        // views keep their layout values.
        invalidateAll();
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A model set while detached had no callback added, so attaching adds it and
                // rebinds to pick up changes made meanwhile.
                if (mViewModel != null) {
                    mViewModel.isEmptyItem().addOnPropertyChangedCallback(mEmptyItemCallback);
                    invalidateAll();
                    executePendingBindings();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Reattaching adds the callback again, so it is registered only while attached.
                if (mViewModel != null) {
                    mViewModel.isEmptyItem().removeOnPropertyChangedCallback(mEmptyItemCallback);
                }
            }
        });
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

    /** The page's presenter: its filter button opens the category filter. */
    public void setPresenter(IStoreSearchTagPresenter presenter) {
        mPresenter = presenter;
        // The lambda captures the parameter, not mPresenter, so each call replaces the click
        // listener with one for the new presenter.
        advanceSearchTitle.setOnClickListener(v -> presenter.onClickFilter());
    }

    /** The list's view model: its empty flag shows the empty state, with the view model's title and message. */
    public void setViewModel(StoreListViewModel viewModel) {
        // Unregisters from the old model first, so a replaced model no longer triggers rebinds
        // here.
        if (mViewModel != null) {
            mViewModel.isEmptyItem().removeOnPropertyChangedCallback(mEmptyItemCallback);
        }
        mViewModel = viewModel;
        // A null window token means the root is detached; the attach listener then registers the
        // callback later.
        if (getRoot().getWindowToken() != null) {
            viewModel.isEmptyItem().addOnPropertyChangedCallback(mEmptyItemCallback);
        }
        invalidateAll();
        executePendingBindings();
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
        StoreListViewModel viewModel = mViewModel;
        // With no model, the method stops here and the views keep whatever they last showed.
        if (viewModel == null) return;
        boolean empty = viewModel.isEmptyItem().get();
        // For example, isEmptyItem true shows the empty-state layout and false hides it with GONE;
        // the RecyclerView's visibility is not changed here.
        emptyStateLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Title and message are re-read on each pass, but only the empty flag is observed. A
        // change to them alone shows only on the next rebind.
        emptyStateTitle.setText(viewModel.getContentNotFoundViewModel().getTitle().get());
        emptyStateMessage.setText(viewModel.getContentNotFoundViewModel().getMessage().get());
    }
}
