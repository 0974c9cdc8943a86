/*
 * Wires the store search views by hand with findViewById instead of mapBindings. It keeps the
 * search field and the model's keyword field equal in both directions. Typing pushes text into the
 * keyword field through a TextWatcher, and a change to that field calls showKeyword, which
 * rewrites the EditText. Each side skips the write when the values already match, which stops the
 * two listeners from calling each other without end. The rebind cycle is left empty, since every
 * update happens directly in these listeners.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.belroto.meb.search.StoreSingleSearchPresenter;

/**
 * The store search page: the search field (two-way with the model's keyword), its search button and the
 * keyboard's search key (the presenter's onSearchTextSubmitted), the filter link (onClickAdvanceFilter) and
 * the list of rows.
 */
public class FragmentStoreSingleSearchBinding extends ViewDataBinding {
    public final TextView advanceSearchTitle;
    public final RecyclerView recyclerView;
    public final EditText searchEditText;
    private final View searchButton;
    private SearchModel mViewModel;
    private StoreSingleSearchPresenter mPresenter;

    private final Observable.OnPropertyChangedCallback keywordChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Runs on every change of the observed keyword field, whatever the property id.
            showKeyword();
        }
    };

    public FragmentStoreSingleSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        this.advanceSearchTitle = root.findViewById(R.id.advanceSearchTitle);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.searchEditText = root.findViewById(R.id.searchEditText);
        this.searchButton = root.findViewById(R.id.searchButton);
        setRootTag(root);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Writes only when the text differs. For example, typing "ab" sets the field to
                // "ab"; its callback runs showKeyword, which finds the same text and does nothing.
                if (mViewModel != null && !s.toString().equals(mViewModel.getKeywordInput().getKeywordField().get())) {
                    mViewModel.getKeywordInput().getKeywordField().set(s.toString());
                }
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the EditText's default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            submit();
            return true;
        });
        searchButton.setOnClickListener(v -> submit());
        advanceSearchTitle.setOnClickListener(v -> {
            if (mPresenter != null) mPresenter.onClickAdvanceFilter();
        });
    }

    private void submit() {
        // Does nothing until both presenter and view model are set; the keyword sent is whatever
        // getCurrentKeyword returns.
        if (mPresenter != null && mViewModel != null) mPresenter.onSearchTextSubmitted(mViewModel.getCurrentKeyword());
    }

    private void showKeyword() {
        String keyword = mViewModel == null ? null : mViewModel.getKeywordInput().getKeywordField().get();
        // A null keyword leaves the field as it is. setText also fires the TextWatcher, which then
        // finds the values equal and stops.
        if (keyword != null && !keyword.equals(searchEditText.getText().toString())) searchEditText.setText(keyword);
    }

    public SearchModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SearchModel viewModel) {
        // Moves the callback from the old model's keyword field to the new one; with null, no
        // field is observed and the text stays.
        if (mViewModel != null) mViewModel.getKeywordInput().getKeywordField().removeOnPropertyChangedCallback(keywordChanged);
        mViewModel = viewModel;
        if (viewModel != null) viewModel.getKeywordInput().getKeywordField().addOnPropertyChangedCallback(keywordChanged);
        // Copies the new model's keyword into the field right away instead of waiting for its next
        // change.
        showKeyword();
    }

    public StoreSingleSearchPresenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(StoreSingleSearchPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Left empty because views are updated by listeners, not by a scheduled rebind;
     * hasPendingBindings therefore reports false.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts the viewModel and presenter ids and returns false for any other id. A wrong
        // value type throws ClassCastException.
        if (BR.viewModel == variableId) setViewModel((SearchModel) variable);
        else if (BR.presenter == variableId) setPresenter((StoreSingleSearchPresenter) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
