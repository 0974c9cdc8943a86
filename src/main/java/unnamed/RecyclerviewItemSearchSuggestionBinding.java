/*
 * Shows the keyword of a SearchSuggestionItem and forwards row taps to a presenter. setVariable
 * stores the view model or presenter, sets mDirty and requests a rebind; executeBindings clears
 * mDirty, writes the keyword and installs the click listener. The listener captures the view model
 * of that bind but reads mPresenter at tap time.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.belroto.meb.search.StoreSingleSearchPresenter;

/** An earlier search on the search page: its words; a tap tells the page's presenter. */
public class RecyclerviewItemSearchSuggestionBinding extends ViewDataBinding {
    private final TextView text;
    private SearchSuggestionItem mViewModel;
    private Object mPresenter;
    private boolean mDirty;

    public RecyclerviewItemSearchSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        // The layout must contain suggestionText, since executeBindings writes to it without a
        // null check.
        this.text = root.findViewById(R.id.suggestionText);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            // Anything that is not a SearchSuggestionItem, null included, clears the view model,
            // so later binds return early.
            mViewModel = variable instanceof SearchSuggestionItem ? (SearchSuggestionItem) variable : null;
        } else if (BR.presenter == variableId) {
            mPresenter = variable;
        } else {
            return false;
        }
        mDirty = true;
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        final SearchSuggestionItem viewModel = mViewModel;
        // With no view model, the previous keyword and listener remain on the row.
        if (viewModel == null) return;
        text.setText(viewModel.getKeyword());
        getRoot().setOnClickListener(v -> {
            if (mPresenter instanceof StoreSingleSearchPresenter) ((StoreSingleSearchPresenter) mPresenter).onClickSearchSuggestion(viewModel);
        });
    }
}
