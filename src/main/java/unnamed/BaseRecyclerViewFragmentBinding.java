/*
 * Abstract data-binding holder for a layout made of a header frame, a pull-to-refresh container, a
 * recycler view and a footer frame. The constructor forwards the first three arguments to
 * ViewDataBinding and keeps only the header and footer frames as fields. mPresenter and mViewModel
 * start null and are assigned from outside.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter;
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel;

public abstract class BaseRecyclerViewFragmentBinding extends ViewDataBinding {
    public final FrameLayout headerFrame;
    public final FrameLayout footerFrame;
    public IBaseRecyclerViewFragmentPresenter mPresenter;
    public BaseRecyclerViewFragmentViewModel mViewModel;

    public BaseRecyclerViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout headerFrame, SwipeRefreshLayout pullToRefresh, RecyclerView recyclerView,
            FrameLayout footerFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
    }
}
