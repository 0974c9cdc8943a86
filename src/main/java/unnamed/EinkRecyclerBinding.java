/*
 * Abstract base binding for a layout with a RecyclerView: a subclass passes in the view it maps,
 * and the base exposes it as a final public field.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EinkRecyclerBinding extends ViewDataBinding {
    public final RecyclerView einkRecyclerView;

    protected EinkRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView einkRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.einkRecyclerView = einkRecyclerView;
    }
}
