/*
 * Binds the data usage warning dialog: one message text and three buttons, filled from a view
 * model and a presenter. setVariable stores either object by its BR id, sets the one dirty bit and
 * requests a rebind. The pass does not check which variable changed; it rewrites the text and all
 * three click listeners from the current pair.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.BR;
import com.belroto.meb.view.dialog.MobileNetworkWarningPresenter;
import com.belroto.meb.view.dialog.ShowMobileDataWarningViewModel;

public class DialogWarningDataUsageBinding extends ViewDataBinding {
    private final LinearLayout mboundView0;
    public final TextView warningMessage;
    public final Button downloadButton;
    public final Button downloadSettingButton;
    public final Button waitWifiButton;
    protected ShowMobileDataWarningViewModel mViewModel;
    protected MobileNetworkWarningPresenter mPresenter;
    private long mDirtyFlags = -1;

    public DialogWarningDataUsageBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root LinearLayout, 1 is warningMessage, and 2 to 4 are
        // downloadButton, downloadSettingButton and waitWifiButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private DialogWarningDataUsageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.warningMessage = (TextView) bindings[1];
        this.warningMessage.setTag(null);
        this.downloadButton = (Button) bindings[2];
        this.downloadButton.setTag(null);
        this.downloadSettingButton = (Button) bindings[3];
        this.downloadSettingButton.setTag(null);
        this.waitWifiButton = (Button) bindings[4];
        this.waitWifiButton.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            mViewModel = (ShowMobileDataWarningViewModel) variable;
        } else if (BR.presenter == variableId) {
            mPresenter = (MobileNetworkWarningPresenter) variable;
        } else {
            // Any other id does not belong to this layout, so nothing is stored or marked dirty,
            // and false tells the caller so.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
        return true;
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
        // Reading the fields once into finals fixes the pair for this pass and lets the click
        // lambdas capture them. A setVariable made after this line only affects the next pass.
        final ShowMobileDataWarningViewModel viewModel = mViewModel;
        final MobileNetworkWarningPresenter presenter = mPresenter;
        // A null view model clears the message text.
        this.warningMessage.setText(viewModel == null ? null : viewModel.getMessage());
        // With no presenter, each button's listener is set to null, which removes any earlier
        // click handler. A presenter set later wires the buttons on the next pass.
        this.downloadButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickDownload());
        this.downloadSettingButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickDownloadSetting());
        this.waitWifiButton.setOnClickListener(presenter == null ? null : v -> presenter.onClickWaitConnectWifi());
    }
}
