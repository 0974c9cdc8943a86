/*
 * Binds the partner card's password layout: a FrameLayout root and one EditText found by id.
 * setModel ties the field to the view model, which then receives the keyboard's editor actions and
 * the field's text as pinText. executeBindings sets nothing on the views and only clears the dirty
 * flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;

public class TheOneVerifyWithPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts R.id.input in slot 1, so mapBindings with two slots places the root at 0 and the
        // field at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input, 1);
    }
    public final EditText input;
    private com.belroto.one.TheOneVerifyWithPasswordViewModel mModel;
    private final FrameLayout mboundView0;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    public TheOneVerifyWithPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TheOneVerifyWithPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.input = (EditText) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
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

    public com.belroto.one.TheOneVerifyWithPasswordViewModel getModel() {
        return mModel;
    }

    /** The password field types into model.pinText; its Go key submits through the model. */
    public void setModel(com.belroto.one.TheOneVerifyWithPasswordViewModel model) {
        mModel = model;
        // The model itself is the editor-action listener, so the keyboard's action key reaches it
        // directly.
        input.setOnEditorActionListener(model);
        // The watcher reads mModel each time the text changes, so it always writes to whichever
        // model was set last.
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // The whole field text replaces pinText after every edit, e.g. typing "12" and then
            // "3" leaves "123".
            @Override public void afterTextChanged(android.text.Editable s) { mModel.getPinText().set(s.toString()); }
        });
    }
}
