/*
 * Abstract ViewDataBinding with nothing of its own; the constructor passes its three arguments
 * straight to the superclass.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ObservableViewBinding extends ViewDataBinding {

    public ObservableViewBinding(Object bindingComponent, View boundView, int localFieldCount) {
        super(bindingComponent, boundView, localFieldCount);
    }
}
