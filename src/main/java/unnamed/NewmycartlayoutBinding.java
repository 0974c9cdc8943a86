/*
 * Binds the cart page's views by looking them up by id and redraws them from a MyCartViewModel.
 * setViewModel registers one shared callback on the title, the empty-state flag and the item
 * count. Any change to them requests a rebind, and executeBindings copies the current values into
 * the views. The root's attach and detach events add and remove those registrations. Clicks on the
 * two buttons are forwarded to the presenter whenever one has been set.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.belroto.meb.R;
import com.belroto.meb.store.mycart.EmptyCartClickableSpan;
import com.belroto.meb.store.mycart.IMyCartPresenter;

/** The cart page's binding: its toolbar and list, the empty state, the stamp list, the total and the checkout button. */
public class NewmycartlayoutBinding extends ViewDataBinding {
    /** The page's toolbar part: its frame and the list under it. */
    public static final class Toolbar {
        public final View toolbarContainer;
        public final SwipeRefreshLayout swipeRefresh;
        public final RecyclerView recyclerView;

        Toolbar(View root) {
            toolbarContainer = root.findViewById(R.id.toolbarContainer);
            swipeRefresh = root.findViewById(R.id.swipeRefresh);
            recyclerView = root.findViewById(R.id.recyclerView);
        }
    }

    /** The bottom part: the stamp rows. */
    public static final class SecondaryLayout {
        public final RecyclerView secondaryRecyclerView;

        SecondaryLayout(View root) {
            secondaryRecyclerView = root.findViewById(R.id.secondaryRecyclerView);
        }
    }

    public final Toolbar toolbar;
    public final SecondaryLayout secondaryLayout;
    private final TextView title;
    private final TextView emptyText;
    private final TextView totalText;
    private IMyCartPresenter mPresenter;
    private MyCartViewModel mViewModel;
    /**
     * One callback object serves all three observables, so the same instance can be removed on
     * detach. It ignores which property changed and rebinds everything.
     */
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };

    public NewmycartlayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = new Toolbar(root);
        secondaryLayout = new SecondaryLayout(root);
        title = root.findViewById(R.id.toolbarTitle);
        emptyText = root.findViewById(R.id.emptyCartText);
        totalText = root.findViewById(R.id.totalPriceText);
        // The presenter is read at click time, so a click before setPresenter does nothing.
        root.findViewById(R.id.checkoutButton).setOnClickListener(v -> {
            if (mPresenter != null) mPresenter.onSwipeRefresh(null);
        });
        Button menu = root.findViewById(R.id.optionMenuButton);
        menu.setOnClickListener(v -> {
            if (mPresenter != null) mPresenter.onViewClick(v);
        });
        root.setTag(null);
        setRootTag(root);
        // Callbacks follow the root's window attachment. Attaching re-runs setViewModel with the
        // held model, and detaching removes the three registrations, so model changes stop
        // reaching a detached page.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mViewModel != null) setViewModel(mViewModel);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Before any view model is set there is nothing to unregister.
                if (mViewModel == null) return;
                mViewModel.getToolbarViewModel().getTitle().removeOnPropertyChangedCallback(rebind);
                mViewModel.getPageViewModel().getContentNotFoundViewModel().isShowing().removeOnPropertyChangedCallback(rebind);
                mViewModel.getItemCount().removeOnPropertyChangedCallback(rebind);
            }
        });
    }

    public void setPresenter(IMyCartPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The model must be non-null, because its getters are called at once. This method also runs on
     * each attach and registers the callback again.
     */
    public void setViewModel(MyCartViewModel viewModel) {
        mViewModel = viewModel;
        viewModel.getToolbarViewModel().getTitle().addOnPropertyChangedCallback(rebind);
        viewModel.getPageViewModel().getContentNotFoundViewModel().isShowing().addOnPropertyChangedCallback(rebind);
        viewModel.getItemCount().addOnPropertyChangedCallback(rebind);
        requestRebind();
    }

    /**
     * True from construction until executeBindings runs, and set again by every requestRebind;
     * hasPendingBindings reports it.
     */
    private boolean dirty = true;

    @Override
    protected void requestRebind() {
        dirty = true;
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.belroto.meb.BR.presenter == variableId) {
            setPresenter((IMyCartPresenter) variable);
        } else if (com.belroto.meb.BR.viewModel == variableId) {
            setViewModel((MyCartViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a rebind requested while the views are being filled marks the binding
        // dirty again.
        dirty = false;
        MyCartViewModel viewModel = mViewModel;
        // With no model yet, the views keep their inflated content.
        if (viewModel == null) return;
        title.setText(viewModel.getToolbarViewModel().getTitle().getValue());
        // The %1$s placeholder is swapped in by plain string replace, not by format, using
        // formatPrice of the item count with 0 as its second argument.
        totalText.setText(ResourceUtils.getString(R.string.cart_total_text).replace("%1$s",
            StringResources.formatPrice(viewModel.getItemCount().getValue(), 0)));
        boolean empty = viewModel.getPageViewModel().getContentNotFoundViewModel().isShowing().getValue();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The spanned text is built only while emptyText is still blank, so later rebinds keep the
        // first one instead of building it again.
        if (empty && emptyText.getText().length() == 0) {
            // The empty state's link goes to the store through the cart page.
            EmptyCartClickableSpan span = new EmptyCartClickableSpan();
            // FragmentManager.findFragment looks up the fragment that owns the root view and
            // throws if the root is not inside a fragment.
            span.fragmentPresenter = FragmentManager.findFragment(getRoot());
            String link = ResourceUtils.getString(R.string.cart_empty_link);
            SpannableStringBuilder text = new SpannableStringBuilder(ResourceUtils.getString(R.string.cart_empty_text)).append(link);
            // The span covers only the appended link. With a 20-character message and a
            // 5-character link, the text is 25 characters long and the span runs from 20 to 25.
            // Both ends are exclusive, so text inserted at either edge is not covered.
            text.setSpan(span, text.length() - link.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(text);
            // Without LinkMovementMethod, taps on the clickable span would not reach it.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
