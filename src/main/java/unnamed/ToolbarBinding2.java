/*
 * Holds a title bar's back button, title text and enclosing frame, plus the BookmarkMenuItem and
 * BasePresenter bound into them. A subclass implements both setters, which fill mViewModel and
 * mPresenter; each getter only reads its field, so it is null until the matching setter has run.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding2 extends ViewDataBinding {
    public final ImageButton backButton;
    public final TextView titleText;
    public final FrameLayout toolbar;

    @Bindable
    protected BookmarkMenuItem mViewModel;
    @Bindable
    protected BasePresenter mPresenter;

    /**
     * The views come in already found and are kept unchanged.
     */
    protected ToolbarBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageButton backButton, TextView titleText,
            FrameLayout toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(BookmarkMenuItem viewModel);

    public BookmarkMenuItem getViewModel() {
        return mViewModel;
    }

    public abstract void setPresenter(BasePresenter presenter);

    public BasePresenter getPresenter() {
        return mPresenter;
    }
}
