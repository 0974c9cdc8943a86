/*
 * A base binding for the partner-point payment dialog. It holds the views a subclass passes in,
 * and leaves storing and using the presenter and view model to that subclass's setters.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.view.dialog.stamp.IPayQuickCheckoutPresenter;
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel;

public abstract class PayWithTheOnePointBinding extends ViewDataBinding {
    public final TextView orderNameText;
    public final View bottomDivider;
    public final LinearLayout editMebStampLayout;
    public final CheckBox checkBox;
    public final LinearLayout mebCoinDialogHeader;
    public final View topDivider;
    /**
     * Nothing here assigns these two fields. They are protected so the subclass that implements
     * the setters can keep and read them.
     */
    protected IPayQuickCheckoutPresenter presenter;
    protected PayWithTheOnePointViewModel viewModel;

    /**
     * The constructor only stores the given views. The local field count goes on to
     * ViewDataBinding unchanged.
     */
    protected PayWithTheOnePointBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView orderNameText, View bottomDivider, LinearLayout editMebStampLayout, CheckBox checkBox, LinearLayout mebCoinDialogHeader, View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderNameText = orderNameText;
        this.bottomDivider = bottomDivider;
        this.editMebStampLayout = editMebStampLayout;
        this.checkBox = checkBox;
        this.mebCoinDialogHeader = mebCoinDialogHeader;
        this.topDivider = topDivider;
    }

    public abstract void setPresenter(IPayQuickCheckoutPresenter presenter);

    public abstract void setViewModel(PayWithTheOnePointViewModel viewModel);
}
