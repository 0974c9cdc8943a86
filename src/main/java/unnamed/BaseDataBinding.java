/*
 * Base of bindings with one TextView and a DownloadBadgeViewModel. The constructor keeps the view,
 * subclasses implement setViewModel, and getViewModel returns whatever the protected field holds,
 * which is null until it is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {
    public final TextView textView;
    protected DownloadBadgeViewModel viewModel;

    protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setViewModel(DownloadBadgeViewModel viewModel);

    public DownloadBadgeViewModel getViewModel() {
        return viewModel;
    }
}
