/*
 * Binds the sign-in panel's two text fields and three buttons to an EditableViewModel, a sign-in
 * presenter and a LoginView. The fields bind both ways: the view model's name and code LiveData
 * fill them, and text watchers write the user's edits back. Each setter ORs its bit into
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the flags and redoes
 * only the groups whose bits are set: 0x1 name data, 0x2 code data, 0x4 view model, 0x8 presenter,
 * 0x10 view, 0x20 full rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import com.belroto.meb.BR;
import com.belroto.meb.R;
import com.belroto.meb.login.meblogin.presenter.IMebLoginPresenter;

public class MebLoginPanelBinding extends LoginPanelBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final LinearLayout mboundView0;
    // two-way: the fields write back to the view model's name and code
    private final InverseBindingListener usernameTextAttrChanged = () -> {
        EditableViewModel viewModel = mViewModel;
        // Reads mViewModel at the moment of the edit, so the text goes to whichever model is bound
        // then; with none bound it stays only in the field.
        if (viewModel != null) ((MutableLiveData<String>) viewModel.getNameData()).setValue(username.getText().toString());
    };
    private final InverseBindingListener passwordTextAttrChanged = () -> {
        EditableViewModel viewModel = mViewModel;
        if (viewModel != null) ((MutableLiveData<String>) viewModel.getCodeData()).setValue(password.getText().toString());
    };
    /**
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1;

    public MebLoginPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MebLoginPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: the name and code LiveData, local ids 0 and 1.
        super(bindingComponent, root, 2, (TextView) bindings[5], (TextView) bindings[4], (Button) bindings[3],
                (EditText) bindings[2], (EditText) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.forgotPasswordButton.setTag(null);
        this.forgotUsernameButton.setTag(null);
        this.loginButton.setTag(null);
        this.password.setTag(null);
        this.username.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x20, so a full rebind redoes all groups and
            // is the only pass that attaches the text watchers.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An id this layout does not use returns false, so the caller knows the variable was not
        // taken.
        if (BR.viewModel == variableId) {
            setViewModel((EditableViewModel) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((IMebLoginPresenter) variable);
        } else if (BR.view == variableId) {
            setView((LoginView) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(EditableViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(IMebLoginPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setView(LoginView view) {
        this.mView = view;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Local id 0 is the name LiveData and 1 the code LiveData, as registered in
                // executeBindings; either bit falls in mask 0x27, so a change to one refills both
                // fields.
                mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass leaves fresh bits for the next one instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditableViewModel viewModel = mViewModel;
        final IMebLoginPresenter presenter = mPresenter;
        String name = null;
        String code = null;
        // Registering both LiveData here moves the observers to the current model's data, or drops
        // them when no model is bound, which also leaves both fields empty.
        if ((dirtyFlags & 0x27L) != 0) {
            MutableLiveData<String> nameData = viewModel != null ? viewModel.getNameData() : null;
            MutableLiveData<String> codeData = viewModel != null ? viewModel.getCodeData() : null;
            updateLiveDataRegistration(0, nameData);
            updateLiveDataRegistration(1, codeData);
            name = nameData != null ? nameData.getValue() : null;
            code = codeData != null ? codeData.getValue() : null;
            // setText leaves a field alone when its text already matches, so the watcher writing
            // an edit back does not start a loop.
            TextViewBindingAdapter.setText(this.username, name);
            TextViewBindingAdapter.setText(this.password, code);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.username, null, null, null, usernameTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, null, passwordTextAttrChanged);
        }
        // Mask 0x2c covers view model, presenter and full rebind; the sign-in click holds the
        // model captured now, so a new model needs this pass to reach it, and with no presenter
        // the buttons lose their listeners.
        if ((dirtyFlags & 0x2cL) != 0) {
            final EditableViewModel model = viewModel;
            this.loginButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickLogin(model));
            this.forgotUsernameButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickForgotUsername());
            this.forgotPasswordButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickForgotPassword());
        }
    }
}
