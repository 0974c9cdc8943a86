/*
 * Binds a settings row for an outside account: its localized name, and an icon whose picture and
 * visibility both come from the item. A tap on the row or its title asks the presenter to link the
 * account.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** A settings row of an outside account: its name, and its icon once linked; a tap links it. */
public class SettingOptionWithIconAdapterIconBinding extends SettingRowBinding<SettingOptionWithIconItem> {
    public final TextView title;
    public final ImageView icon;

    public SettingOptionWithIconAdapterIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.settingTitle);
        icon = root.findViewById(R.id.settingIcon);
    }

    @Override
    protected void bind(SettingOptionWithIconItem item, ISettingPresenter presenter) {
        title.setText(item.getLocalizedTitle());
        icon.setImageDrawable(item.getIconDrawable());
        // getIconVisibility is used as a View visibility constant, which lets the item hide the
        // icon until the account is linked.
        icon.setVisibility(item.getIconVisibility());
        // Only the item is passed, not the tapped view; a null presenter makes the tap a no-op.
        View.OnClickListener click = v -> { if (presenter != null) presenter.onClickSettingOptionWithIcon(item); };
        getRoot().setOnClickListener(click);
        title.setOnClickListener(click);
    }
}
