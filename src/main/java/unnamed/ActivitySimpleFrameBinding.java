/*
 * Binds the plain-frame screen layout: the root FrameLayout and contentContainer, the frame a page
 * is placed into, found by id. It accepts a SimpleFrameActivityViewModel and a presenter as
 * variables and keeps both for their getters. No expression reads them, so executeBindings only
 * clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class ActivitySimpleFrameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. contentContainer takes slot 1 after the root's slot 0,
        // which is why mapBindings is given 2 slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentContainer, 1);
    }
    public final FrameLayout contentContainer;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public ActivitySimpleFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivitySimpleFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.contentContainer = (FrameLayout) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        // Ids are matched against the BR constants, and the value is cast to that variable's type,
        // so a wrong type throws ClassCastException. An unknown id returns false.
        if (com.belroto.meb.BR.viewModel == variableId) {
            setViewModel((com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel) variable);
            return true;
        }
        if (com.belroto.meb.BR.presenter == variableId) {
            setPresenter((BasePresenter) variable);
            return true;
        }
        return false;
    }

    private com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel mViewModel;

    public void setViewModel(com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel viewModel) {
        // Only stored: no dirty bit is set and no rebind is requested, so setting it changes no
        // view.
        this.mViewModel = viewModel;
    }

    public com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel getViewModel() {
        return mViewModel;
    }

    private BasePresenter mPresenter;

    public void setPresenter(BasePresenter presenter) {
        // Like the view model, the presenter is only kept, here for getPresenter.
        this.mPresenter = presenter;
    }

    public BasePresenter getPresenter() {
        return mPresenter;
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
    }
}
