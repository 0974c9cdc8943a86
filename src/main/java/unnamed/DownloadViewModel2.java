/*
 * Abstract base for the download snackbar bindings. It holds the view model and presenter that
 * subclasses store through bindViewModel and bindPresenter, which their setVariable calls for the
 * matching BR ids.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class DownloadViewModel2 extends ViewDataBinding {
    protected DownloadViewModel viewModel;
    protected ArchiveActionHandler presenter;

    protected DownloadViewModel2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void bindViewModel(DownloadViewModel viewModel);

    public abstract void bindPresenter(ArchiveActionHandler presenter);
}
