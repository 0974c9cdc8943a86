/*
 * Abstract data-binding base for the book detail screen. It keeps the bound book model and the
 * detail presenter as public fields on a ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belroto.meb.store.bookdetail.IBookDetailPresenter;

public abstract class BookDetailBinding extends ViewDataBinding
{
	public BookModel bookInfo;

	public IBookDetailPresenter presenter;

	public BookDetailBinding(Object bindingComponent, View root, int localFieldCount)
	{
		super(bindingComponent, root, localFieldCount);
	}
}
