/*
 * Abstract data-binding holder for a layout made of a RecyclerView inside a LinearLayout
 * container. The constructor passes the binding component, root and observable-field count to
 * ViewDataBinding and keeps the two views as final fields. mPresenter starts null, and
 * setPresenter is left for a concrete subclass to implement.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsPresenter;

public abstract class AdvanceSearchCategoryGroupsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout containerLayout;
    public AdvanceSearchCategoryGroupsPresenter mPresenter;

    public AdvanceSearchCategoryGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, LinearLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
    }

    public abstract void setPresenter(AdvanceSearchCategoryGroupsPresenter Presenter);
}
