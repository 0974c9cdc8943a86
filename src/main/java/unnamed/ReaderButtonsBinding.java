package unnamed;

import android.view.View;
import android.widget.ImageButton;
import androidx.databinding.ViewDataBinding;

/**
 * Only readerTocButton is kept as a view field; the subclass holds the model and the listener.
 */
public abstract class ReaderButtonsBinding extends ViewDataBinding {
    public final ImageButton readerTocButton;

    protected ReaderButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton readerTocButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.readerTocButton = readerTocButton;
    }

    /** The reader's top bar: its title, and whether the back and option buttons show. */
    public abstract void setModel(ToolbarModel model);

    /**
     * Set together with setModel for the top bar's buttons.
     */
    public abstract void setListener(ToolbarListener listener);
}
