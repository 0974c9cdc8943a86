/*
 * Binds a settings row with a switch. The switch's checked and enabled states are read from the
 * item's observable values once, when the row is bound. Every tap on the row, its title or the
 * switch goes through one handler.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** A settings row with a switch: a tap flips the option. */
public class SettingOptionWithSwitchAdapterItemBinding extends SettingRowBinding<SettingOptionWithSwitchItem> {
    public final TextView title;
    public final CompoundButton settingSwitch;

    public SettingOptionWithSwitchAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.settingTitle);
        settingSwitch = root.findViewById(R.id.settingSwitch);
    }

    @Override
    protected void bind(SettingOptionWithSwitchItem item, ISettingPresenter presenter) {
        title.setText(item.getLocalizedTitle());
        settingSwitch.setChecked(item.isChecked().get());
        settingSwitch.setEnabled(item.isEnabled().get());
        // A CompoundButton flips its own state before its click listener runs, so the switch is
        // set back to the item's value afterwards. For example, a switch that is off gets tapped
        // and shows on. If the presenter stores true, the switch stays on. If the row is disabled
        // or there is no presenter, isChecked is still false and the switch returns to off.
        View.OnClickListener click = v -> {
            if (presenter != null && item.isEnabled().get()) presenter.onClickSettingOptionWithSwitchImg(item);
            settingSwitch.setChecked(item.isChecked().get());
        };
        getRoot().setOnClickListener(click);
        title.setOnClickListener(click);
        settingSwitch.setOnClickListener(click);
    }
}
