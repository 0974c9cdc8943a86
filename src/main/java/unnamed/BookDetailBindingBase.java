/*
 * Abstract data-binding base that exposes a book-detail presenter and view model as public fields,
 * and passes its constructor arguments unchanged to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belroto.meb.store.bookdetail.IBookDetailPresenter;

public abstract class BookDetailBindingBase extends ViewDataBinding {
    public IBookDetailPresenter presenter;
    public BookDetailViewModel viewModel;

    public BookDetailBindingBase(Object o, View root, int localFieldCount) {
        super(o, root, localFieldCount);
    }
}
