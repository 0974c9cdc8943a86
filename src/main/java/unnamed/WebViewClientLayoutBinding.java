/*
 * Declares the views and variables of a layout holding an action button, a contact label, a
 * progress indicator and a web view; a subclass maps the views and passes them to the constructor.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewClientLayoutBinding extends ViewDataBinding {
    public final ImageButton actionButton;
    public final TextView contactLabel;
    public final ProgressBar progressIndicator;
    public final WebView webView;
    /**
     * The three variables are public fields that the abstract setters fill, so each subclass
     * decides whether setting one also rebinds.
     */
    public BookmarkMenuItem mTitleBarViewModel;
    public ConnectionErrorViewModel mViewModel;
    public BasePresenter mPresenter;

    protected WebViewClientLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton actionButton, TextView contactLabel, ProgressBar progressIndicator, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contactLabel = contactLabel;
        this.progressIndicator = progressIndicator;
        this.webView = webView;
    }

    public abstract void setTitleBarViewModel(BookmarkMenuItem titleBarViewModel);

    public abstract void setViewModel(ConnectionErrorViewModel viewModel);

    public abstract void setPresenter(BasePresenter presenter);
}
