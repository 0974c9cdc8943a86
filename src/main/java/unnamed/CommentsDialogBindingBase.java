/*
 * Base of the comments dialog's binding: the constructor fixes the dialog's layout and root layout
 * as public fields, and subclasses decide how a presenter is bound.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.store.bookdetail.IBookDetailPresenter;

public abstract class CommentsDialogBindingBase extends ViewDataBinding {
    public final LinearLayout commentsDialogLayout;
    public final RelativeLayout rootLayout;
    /**
     * Nothing in this class assigns it, so it stays null unless the setPresenter implementation
     * does.
     */
    protected IBookDetailPresenter presenter;

    protected CommentsDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout commentsDialogLayout, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentsDialogLayout = commentsDialogLayout;
        this.rootLayout = rootLayout;
    }

    public abstract void setPresenter(IBookDetailPresenter presenter);
}
