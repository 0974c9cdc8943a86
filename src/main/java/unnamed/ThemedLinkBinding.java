/*
 * Holds the three views of a link row (its layout, icon and text) as final fields, handed in
 * already found. Subclasses implement the two setters, and the listener and BackButtonItem they
 * receive go into the protected fields for binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ThemedLinkBinding extends ViewDataBinding {
    public final LinearLayout linkLayout;
    public final ImageView iconImageView;
    public final TextView linkTextView;
    protected BackButtonListener listener;
    protected BackButtonItem item;

    /**
     * Only stores the views; nothing is bound here.
     */
    protected ThemedLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linkLayout, ImageView iconImageView, TextView linkTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkLayout = linkLayout;
        this.iconImageView = iconImageView;
        this.linkTextView = linkTextView;
    }

    public abstract void setListener(BackButtonListener listener);

    public abstract void setBackButtonItem(BackButtonItem item);
}
