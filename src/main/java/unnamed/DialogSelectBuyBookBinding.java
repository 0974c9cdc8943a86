/*
 * Binds the dialog's four buttons to an IBuyDialogPresenter and fills one TextView from a
 * BuyBookState. Only the root comes from mapBindings; the text view and buttons are looked up by
 * id in the constructor. setPresenter and setState store their value, set bits 0x1 and 0x2 and
 * request a rebind. executeBindings ignores those bits and redraws the text from mState on every
 * pass.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogSelectBuyBookBinding extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private com.belroto.meb.store.buybook.IBuyDialogPresenter mPresenter;
    private BuyBookState mState;
    /**
     * All bits set at first; invalidateAll then leaves only bit 0x4, above the presenter and state
     * bits.
     */
    private long mDirtyFlags = -1;

    public DialogSelectBuyBookBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private final android.widget.TextView text;

    private DialogSelectBuyBookBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The dialog after a book went into the cart: its books and price, and where to go on.
        text = root.findViewById(com.belroto.meb.R.id.buyBookText);
        // The layout must contain these ids; findViewById returns null otherwise and setting the
        // listener throws.
        root.findViewById(com.belroto.meb.R.id.buyCheckoutButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickGotoCheckoutPage(); });
        root.findViewById(com.belroto.meb.R.id.buyShowCartButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickShowCart(); });
        root.findViewById(com.belroto.meb.R.id.buyContinueButton).setOnClickListener(v -> { if (mPresenter != null) mPresenter.onClickContinueShopping(); });
        root.findViewById(com.belroto.meb.R.id.buyPayWithCoinButton).setOnClickListener(v -> {
            // Needs both a presenter and a state; it passes the state's current book list with
            // false and null.
            if (mPresenter != null && mState != null) mPresenter.onClickPayWithMebCoin(mState.getBookList(), false, null);
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (com.belroto.meb.BR.presenter == variableId) {
            setPresenter((com.belroto.meb.store.buybook.IBuyDialogPresenter) variable);
        } else if (com.belroto.meb.BR.state == variableId || com.belroto.meb.BR.viewModel == variableId) {
            setState((BuyBookState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(com.belroto.meb.store.buybook.IBuyDialogPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.belroto.meb.BR.presenter);
        super.requestRebind();
    }

    public void setState(BuyBookState state) {
        this.mState = state;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.belroto.meb.BR.state);
        super.requestRebind();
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
        BuyBookState state = mState;
        // Until a state arrives, the text view keeps whatever the layout gave it.
        if (state == null) return;
        StringBuilder names = new StringBuilder();
        // Names are joined with a comma and a space, and no separator goes before the first name.
        for (Book book : state.getBookList()) {
            if (names.length() > 0) names.append(", ");
            names.append(book.bookName);
        }
        // The price goes on a second line only when non-null. Books A and B with price 120 give
        // "A, B" then "120" below it. An empty list leaves only an empty name part.
        text.setText(state.getPrice() == null ? names : names + "\n" + state.getPrice());
    }
}
