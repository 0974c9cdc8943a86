/*
 * Binds the sign-up form layout: the root FrameLayout plus nine views found by id, each held in a
 * public final field for the screen's code to read and wire. It declares no variables and no
 * expressions, so executeBindings only resets the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityCreateUserBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids take slots 1 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.belroto.meb.R.id.username, 1);
        sViewsWithIds.put(com.belroto.meb.R.id.password, 2);
        sViewsWithIds.put(com.belroto.meb.R.id.confirm_password, 3);
        sViewsWithIds.put(com.belroto.meb.R.id.message, 4);
        sViewsWithIds.put(com.belroto.meb.R.id.submit, 5);
        sViewsWithIds.put(com.belroto.meb.R.id.email, 6);
        sViewsWithIds.put(com.belroto.meb.R.id.firstname, 7);
        sViewsWithIds.put(com.belroto.meb.R.id.lastname, 8);
        sViewsWithIds.put(com.belroto.meb.R.id.accept_terms, 9);
    }
    private final FrameLayout mboundView0;
    public final EditText username;
    public final EditText password;
    public final EditText confirmPassword;
    public final TextView message;
    public final Button submit;
    public final EditText email;
    public final EditText firstname;
    public final EditText lastname;
    public final CheckBox acceptTerms;
    private long mDirtyFlags = -1;

    public ActivityCreateUserBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots, the root and the nine ids in sViewsWithIds, so the array indexes used below
        // run from 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityCreateUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each field is cast from the slot its id was given in sViewsWithIds, so a view of another
        // class in that slot throws ClassCastException.
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag is cleared once the root is held in a field.
        this.mboundView0.setTag(null);
        this.username = (EditText) bindings[1];
        this.password = (EditText) bindings[2];
        this.confirmPassword = (EditText) bindings[3];
        this.message = (TextView) bindings[4];
        this.submit = (Button) bindings[5];
        this.email = (EditText) bindings[6];
        this.firstname = (EditText) bindings[7];
        this.lastname = (EditText) bindings[8];
        this.acceptTerms = (CheckBox) bindings[9];
        setRootTag(root);
        // Marks the new binding dirty and asks for a first rebind.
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
        // The super call registers 0 local fields, so no observable is watched and no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
