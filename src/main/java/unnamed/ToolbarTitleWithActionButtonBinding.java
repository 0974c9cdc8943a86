/*
 * Fills a title bar's text and back button from a BookmarkMenuItem and wires the back button to a
 * BasePresenter. The title and show-back observables, both setters and invalidateAll each raise
 * their own bit in mDirtyFlags. executeBindings then takes and clears these bits and reruns only
 * the affected groups.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belroto.meb.BR;

public class ToolbarTitleWithActionButtonBinding extends ToolbarBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1;

    public ToolbarTitleWithActionButtonBinding(DataBindingComponent bindingComponent, View root) {
        // There are three views: index 0 is the root toolbar frame, 1 is the back button and 2 is
        // the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ToolbarTitleWithActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are used, for the title (slot 0) and the show-back flag (slot 1).
        super(bindingComponent, root, 2, (ImageButton) bindings[1], (TextView) bindings[2], (FrameLayout) bindings[0]);
        this.backButton.setTag(null);
        this.titleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the invalidate bit, and the masks of both groups match it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BookmarkMenuItem) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((BasePresenter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(BookmarkMenuItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Slot 0 sets 0x1 and any other slot sets 0x2; both bits feed the same group.
                mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookmarkMenuItem viewModel = mViewModel;
        final BasePresenter presenter = mPresenter;
        // 0x17 covers the two observables, the view model (0x4) and invalidate (0x10). A change to
        // the title alone gives 0x1, which reruns this group, text and visibility both, but not
        // the listener group.
        if ((dirtyFlags & 0x17L) != 0) {
            ObservableField<String> title = viewModel != null ? viewModel.getTitle() : null;
            ObservableBoolean showBack = viewModel != null ? viewModel.getShowBackButton() : null;
            updateRegistration(0, title);
            updateRegistration(1, showBack);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
            // The button shows only when the flag exists and is true, so a null view model hides
            // it.
            this.backButton.setVisibility(showBack != null && showBack.get() ? View.VISIBLE : View.GONE);
        }
        // 0x18 is the presenter (0x8) plus invalidate (0x10); a null presenter removes the click
        // listener.
        if ((dirtyFlags & 0x18L) != 0) {
            this.backButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickBackButton());
        }
    }
}
