/*
 * Abstract ViewDataBinding with no fields of its own; the constructor only forwards its three
 * arguments to the superclass.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDialogBinding2 extends ViewDataBinding {

    public BaseDialogBinding2(Object bindingComponent, View boundView, int localFieldCount) {
        super(bindingComponent, boundView, localFieldCount);
    }
}
