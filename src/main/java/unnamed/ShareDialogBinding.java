/*
 * Abstract data binding base holding two variables: the share content and the presenter that
 * handles share actions.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belroto.meb.store.serie.IDialogSharePresenter;

public abstract class ShareDialogBinding extends ViewDataBinding {
    public ShareData contentView;
    public IDialogSharePresenter sharePresenter;

    public ShareDialogBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
