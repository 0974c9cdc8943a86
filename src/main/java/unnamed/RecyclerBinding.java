/*
 * Declares a list screen's binding: a RecyclerView and a SwipeRefreshLayout set once by the
 * constructor, plus a view model and a presenter held in plain fields. The setters only store the
 * reference; they request no rebind and check nothing for null. The getters return null until the
 * matching setter has been called.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter;
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /** The list page's state and presenter (a store page's). */
    private BaseRecyclerViewFragmentViewModel viewModel;
    private IBaseRecyclerViewFragmentPresenter presenter;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    public BaseRecyclerViewFragmentViewModel getViewModel() { return viewModel; }

    public void setViewModel(BaseRecyclerViewFragmentViewModel viewModel) { this.viewModel = viewModel; }

    public IBaseRecyclerViewFragmentPresenter getPresenter() { return presenter; }

    public void setPresenter(IBaseRecyclerViewFragmentPresenter presenter) { this.presenter = presenter; }
}
