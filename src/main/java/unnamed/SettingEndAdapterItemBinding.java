package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** The end of the settings list: the app's version; taps on it count towards the debug info. */
public class SettingEndAdapterItemBinding extends SettingRowBinding<SettingFooterItem> {
    public final TextView version;

    public SettingEndAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The row layout must contain settingVersion, because bind writes to it without a null
        // check.
        version = root.findViewById(R.id.settingVersion);
    }

    @Override
    protected void bind(SettingFooterItem item, ISettingPresenter presenter) {
        version.setText("Version " + item.getVersion());
        // Set on every bind, so a reused row uses the current presenter. Taps do nothing without
        // one.
        version.setOnClickListener(v -> { if (presenter != null) presenter.onClickAppVersion(); });
    }
}
