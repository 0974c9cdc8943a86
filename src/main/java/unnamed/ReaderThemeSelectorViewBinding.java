/*
 * Fills the theme selector's view fields by walking the inflated tree once and looking up each
 * view by resource id. After that it keeps only a dirty flag, because the layout has no variables
 * or observable fields. Construction maps the views, links the binding to its root and marks it
 * dirty. The rebind that follows clears the flag without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class ReaderThemeSelectorViewBinding extends ReaderThemeSelectorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root.
        // Slots 1 to 17 must stay in the order of the superclass constructor's parameters, because
        // the casts below go by slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alignmentGroup, 1);
        sViewsWithIds.put(R.id.alignmentJustify, 2);
        sViewsWithIds.put(R.id.alignmentLabel, 3);
        sViewsWithIds.put(R.id.alignmentLeft, 4);
        sViewsWithIds.put(R.id.alignmentOriginal, 5);
        sViewsWithIds.put(R.id.brightnessLabel, 6);
        sViewsWithIds.put(R.id.einkGroup, 7);
        sViewsWithIds.put(R.id.scrollModeGroup, 8);
        sViewsWithIds.put(R.id.scrollModeLabel, 9);
        sViewsWithIds.put(R.id.scrollOff, 10);
        sViewsWithIds.put(R.id.scrollOn, 11);
        sViewsWithIds.put(R.id.themeDark, 12);
        sViewsWithIds.put(R.id.themeNight, 13);
        sViewsWithIds.put(R.id.themeNormal, 14);
        sViewsWithIds.put(R.id.themeSepia, 15);
        sViewsWithIds.put(R.id.themesGroup, 16);
        sViewsWithIds.put(R.id.themesLabel, 17);
        // Slot 18 is not passed to the superclass constructor; it is assigned to brightnessView
        // afterwards.
        sViewsWithIds.put(R.id.brightnessView, 18);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    public ReaderThemeSelectorViewBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the array size: the root plus the 18 mapped ids. A view missing from the layout
        // leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ReaderThemeSelectorViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's class in the layout, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[15], (LinearLayout) bindings[16], (TextView) bindings[17]);
        this.brightnessView = (com.belroto.meb.view.BrightnessAdjustmentView) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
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
}
