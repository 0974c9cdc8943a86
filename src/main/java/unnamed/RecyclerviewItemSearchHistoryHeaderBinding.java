/*
 * Binds a header row with no text to fill, only a clear button found by id. setVariable keeps the
 * presenter, and each bind installs a listener that reads it at tap time, so taps do nothing until
 * a StoreSingleSearchPresenter is set. With no dirty state kept, hasPendingBindings stays true and
 * every invalidateAll or presenter change schedules another bind.
 */
package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.belroto.meb.search.StoreSingleSearchPresenter;

/** The title over the earlier searches; its clear button tells the page's presenter to forget them. */
public class RecyclerviewItemSearchHistoryHeaderBinding extends ViewDataBinding {
    private final View clear;
    private Object mPresenter;

    public RecyclerviewItemSearchHistoryHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        // The layout must contain clearHistoryButton, since executeBindings calls clear without a
        // null check.
        this.clear = root.findViewById(R.id.clearHistoryButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A viewModel id is accepted but ignored; ids other than presenter and viewModel return
        // false.
        if (BR.presenter != variableId) return BR.viewModel == variableId;
        mPresenter = variable;
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        clear.setOnClickListener(v -> {
            if (mPresenter instanceof StoreSingleSearchPresenter) ((StoreSingleSearchPresenter) mPresenter).onClickDeleteSearchHistory();
        });
    }
}
