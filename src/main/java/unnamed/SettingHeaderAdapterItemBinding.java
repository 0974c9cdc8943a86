/*
 * Fills the settings list's top row from either of two header items, which share the header
 * layout: a profile header shows the user id and sign-in status, a plain header the display name
 * and e-mail. A tap on the profile picture is passed to the settings presenter along with the
 * tapped view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.belroto.meb.R;
import com.belroto.meb.setting.ISettingPresenter;

/** The top of the settings list: the signed-in user; a tap on the picture changes it. */
public class SettingHeaderAdapterItemBinding extends SettingRowBinding<Object> {
    public final TextView userName;
    public final TextView userDetail;
    public final ImageView profileImage;

    public SettingHeaderAdapterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        userName = root.findViewById(R.id.settingUserName);
        userDetail = root.findViewById(R.id.settingUserDetail);
        profileImage = root.findViewById(R.id.settingProfileImage);
    }

    @Override
    protected void bind(Object item, ISettingPresenter presenter) {
        // Any other item type changes neither text, so a reused row keeps whatever name and detail
        // it showed before.
        if (item instanceof SettingProfileHeaderItem) {
            userName.setText(((SettingProfileHeaderItem) item).getUserId());
            userDetail.setText(((SettingProfileHeaderItem) item).getAuthStatus());
        } else if (item instanceof SettingHeaderItem) {
            userName.setText(((SettingHeaderItem) item).getDisplayName());
            userDetail.setText(((SettingHeaderItem) item).getEmail());
        }
        // The listener is set for every item type; a null presenter makes the tap do nothing.
        profileImage.setOnClickListener(v -> { if (presenter != null) presenter.onClickEditImageProfile(v); });
    }
}
