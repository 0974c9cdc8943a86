/*
 * Binds a settings row that shows an option's localized name beside its current choice.
 * SettingRowBinding calls bind once the item is set, and a tap anywhere on the row goes to the
 * page's presenter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** A settings row: the option's name and its current choice; a tap acts on the option. */
public class SettingOptionAdapterItemBinding extends SettingRowBinding<SettingOptionItem> {
    public final TextView title;
    public final TextView value;

    public SettingOptionAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.settingTitle);
        value = root.findViewById(R.id.settingValue);
    }

    @Override
    protected void bind(SettingOptionItem item, ISettingPresenter presenter) {
        title.setText(item.getLocalizedTitle());
        // The second text shows the item's getTitle, while the first shows its localized title.
        value.setText(item.getTitle());
        // The presenter can still be null when the item is bound first, and a tap then does
        // nothing. The tapped view is passed on with the item.
        View.OnClickListener click = v -> { if (presenter != null) presenter.onClickSettingOption(item, v); };
        getRoot().setOnClickListener(click);
        title.setOnClickListener(click);
        value.setOnClickListener(click);
    }
}
