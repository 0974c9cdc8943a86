/*
 * Binds the reader's button bar: a RelativeLayout root, plus the reader's TOC ImageButton handed
 * to ReaderButtonsBinding. Its dirty flag works as in a plain binding: invalidateAll sets it and
 * executeBindings clears it, with nothing else to do. setModel and setListener instead find the
 * toolbar views under the root by id and wire them directly. The model's observable fields drive
 * the title and the two buttons' visibility, and the listener receives their clicks.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.databinding.Observable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class ButtonsBinding extends ReaderButtonsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the readerTocButton id to slot 1 of the bindings array, so mapBindings puts that
        // button there and the constructor passes it to the superclass; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.readerTocButton, 1);
    }
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1;

    public ButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return variableSet;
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
    }

    @Override
    public void setModel(ToolbarModel model) {
        View root = getRoot();
        TextView title = root.findViewById(R.id.toolbarTitle);
        View back = root.findViewById(R.id.toolbarBackButton);
        ImageButton option = root.findViewById(R.id.toolbarOptionButton);
        // The option icon is set once from the model and is not observed, so a later icon change
        // does not reach the view.
        option.setImageResource(model.getOptionIconResId());
        // One callback rereads all three fields, so a change to any of them refreshes the title
        // and both visibilities together.
        Observable.OnPropertyChangedCallback update = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                title.setText(model.getTitle().get());
                back.setVisibility(model.getShowBackButton().get() ? View.VISIBLE : View.GONE);
                option.setVisibility(model.getShowOptionMenuButton().get() ? View.VISIBLE : View.GONE);
            }
        };
        model.getTitle().addOnPropertyChangedCallback(update);
        model.getShowBackButton().addOnPropertyChangedCallback(update);
        model.getShowOptionMenuButton().addOnPropertyChangedCallback(update);
        // Runs the callback once by hand so the views show the model's current values before any
        // field changes; the sender and id it gets are not read.
        update.onPropertyChanged(null, 0);
    }

    @Override
    public void setListener(ToolbarListener listener) {
        View root = getRoot();
        root.findViewById(R.id.toolbarBackButton).setOnClickListener(view -> listener.onBackClick());
        // The method reference passes the clicked View on to onOptionMenuClick, while the back and
        // title handlers call methods that take no arguments.
        root.findViewById(R.id.toolbarOptionButton).setOnClickListener(listener::onOptionMenuClick);
        root.findViewById(R.id.toolbarTitle).setOnClickListener(view -> listener.onTitleClick());
    }
}
