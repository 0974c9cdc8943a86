/*
 * Binds the PIN pad by hand. The constructor finds the views by id and forwards typing, close and
 * PIN-section taps to the view model. setViewModel subscribes to each digit's drawable so that a
 * change requests a rebind, and executeBindings copies the description and each dot's drawable and
 * visibility. A single dirty boolean replaces the usual flag word.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.R;
import com.belroto.one.TheOnePinViewModel;

/** The partner card's PIN pad: the order's description, a dot for each of the six digits, the PIN's field and close. */
public class TheOneVerifyWithPinBinding extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private final TextView description;
    private final ImageView[] digits;
    public final EditText pinInput;
    private TheOnePinViewModel mViewModel;
    /**
     * Starts true, so the binding is pending from construction; executeBindings clears it first.
     */
    private boolean dirty = true;
    /**
     * One callback is shared by all six drawables; the property id is ignored, and any change
     * redraws every view.
     */
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };

    public TheOneVerifyWithPinBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private TheOneVerifyWithPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        description = root.findViewById(R.id.pinDescription);
        digits = new ImageView[] {
            root.findViewById(R.id.pinDigit1), root.findViewById(R.id.pinDigit2), root.findViewById(R.id.pinDigit3),
            root.findViewById(R.id.pinDigit4), root.findViewById(R.id.pinDigit5), root.findViewById(R.id.pinDigit6)
        };
        pinInput = root.findViewById(R.id.pinInput);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Guarded because text can change before setViewModel runs; each edit sends the
                // full text, so the view model sees the whole PIN entered so far.
                if (mViewModel != null) mViewModel.getPinText().set(s.toString());
            }
        });
        root.findViewById(R.id.pinCloseButton).setOnClickListener(v -> { if (mViewModel != null) mViewModel.onClickCloseIcon(); });
        root.findViewById(R.id.pinSection).setOnClickListener(v -> { if (mViewModel != null) mViewModel.onClickPinSection(); });
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Entry i pairs with digits[i] (pinDigit i+1), which executeBindings relies on.
     */
    private PinViewModel[] states(TheOnePinViewModel viewModel) {
        return new PinViewModel[] { viewModel.getPinDigit1State(), viewModel.getPinDigit2State(), viewModel.getPinDigit3State(),
            viewModel.getPinDigit4State(), viewModel.getPinDigit5State(), viewModel.getPinDigit6State() };
    }

    public void setViewModel(TheOnePinViewModel viewModel) {
        mViewModel = viewModel;
        // Only the drawables are observed; the visibility flags are read whenever executeBindings
        // runs.
        for (PinViewModel state : states(viewModel)) state.getPinDrawable().addOnPropertyChangedCallback(rebind);
        requestRebind();
    }

    @Override
    protected void requestRebind() {
        // Raised before the base call, so hasPendingBindings is already true while the base
        // schedules the rebind.
        dirty = true;
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, meaning it was not
        // set.
        if (com.belroto.meb.BR.viewModel == variableId) {
            setViewModel((TheOnePinViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        TheOnePinViewModel viewModel = mViewModel;
        // With no view model yet, the views keep their layout defaults, though the dirty flag is
        // already cleared.
        if (viewModel == null) return;
        description.setText(viewModel.getDescription());
        PinViewModel[] states = states(viewModel);
        for (int i = 0; i < digits.length; i++) {
            digits[i].setImageDrawable(states[i].getPinDrawable().get());
            // INVISIBLE rather than GONE keeps each dot's space, so the row does not shift as
            // digits appear.
            digits[i].setVisibility(states[i].getVisible().get() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
