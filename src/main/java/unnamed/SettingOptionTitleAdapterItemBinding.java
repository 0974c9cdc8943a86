/*
 * Binds a section heading of the settings list from its item's title.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** The heading of a section of the settings list. */
public class SettingOptionTitleAdapterItemBinding extends SettingRowBinding<SettingTitleItem> {
    public final TextView title;

    public SettingOptionTitleAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.settingTitle);
    }

    /**
     * The presenter is ignored and no listener is set, so a heading never reacts to taps. A
     * recycled row simply gets the new heading text.
     */
    @Override
    protected void bind(SettingTitleItem item, ISettingPresenter presenter) {
        title.setText(item.getTitle());
    }
}
