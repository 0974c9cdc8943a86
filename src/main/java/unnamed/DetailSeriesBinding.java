/*
 * Binding base of the series detail screen. It exposes the pull-to-refresh layout and its list as
 * public fields fixed by the constructor, and keeps a view model and a presenter that the screen
 * hands in.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class DetailSeriesBinding extends ViewDataBinding {
    public final SwipeRefreshLayout pullToRefreshLayout;
    public final RecyclerView recyclerView;

    protected DetailSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout pullToRefreshLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.recyclerView = recyclerView;
    }

    protected TitleViewModel mViewModel;
    protected com.belroto.meb.store.serie.IDetailSeriesPresenter mPresenter;

    /**
     * Only stores the reference; no rebind is requested here.
     */
    public void setViewModel(TitleViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    public TitleViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Likewise only kept; getPresenter returns null until this is called.
     */
    public void setPresenter(com.belroto.meb.store.serie.IDetailSeriesPresenter presenter) {
        this.mPresenter = presenter;
    }

    public com.belroto.meb.store.serie.IDetailSeriesPresenter getPresenter() {
        return mPresenter;
    }
}
