/*
 * Holds the views of the sign-in choice layout as public final fields, plus the two variables its
 * bindings read: a LoginPresenter and a PreferenceViewModel. This abstract class only stores what
 * it is given. A subclass locates the views and passes them to the protected constructor in
 * parameter order. The subclass also supplies how setListener and setViewModel store a variable.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.belroto.meb.view.RoundRectButton;

public abstract class LoginBinding extends ViewDataBinding {
    /**
     * Views are exposed directly so the screen can read and wire them without lookups, and each
     * stays fixed for the binding's lifetime because the fields are final.
     */
    public final TextView bottomTextView;
    public final Button contactUsButton;
    public final TextView createUserTextView;
    public final Button loginWithDeviceButton;
    public final RadioButton otherLanguageRadioButton;
    public final ImageView imageBanner;
    public final ImageView imageView1;
    public final RadioGroup languageModeRadioGroup;
    public final LinearLayout linearLayout1;
    public final LinearLayout loadingLayout;
    public final ImageView loadingImageView;
    public final TextView loadingText;
    public final LinearLayout loginBackground;
    public final RoundRectButton mebLoginButton;
    public final ImageView mebLogoImageView;
    public final LinearLayout loginPanelLayout;
    public final RelativeLayout panelSeparatorLayout;
    public final TextView panelSeparatorTextView;
    public final RoundRectButton createAccountButton;
    public final RelativeLayout relativeLayoutHeaderBar;
    public final RelativeLayout rootLayout;
    public final TextView statusTextView;
    public final RadioButton languageRadioButton;
    public final LinearLayout theoneHeader;
    public final RelativeLayout theoneHeaderBarCenter;
    public final LinearLayout theoneHeaderBarLeft;
    public final LinearLayout theoneHeaderBarRight;
    public final ImageView theoneHeaderCenterImageView;
    public final ImageView theoneIconBanner;
    /**
     * Holds null until set; it is protected so the subclass's setter can store into it.
     */
    protected LoginPresenter listener;
    /**
     * View model the layout reads its preference values from; likewise null until set.
     */
    protected PreferenceViewModel viewModel;

    /**
     * Arguments run in the same order as the fields, so a subclass must pass each view in its own
     * slot. Two views of the same type, such as the RadioButtons or the RoundRectButtons, would be
     * swapped silently if exchanged, because the compiler cannot tell them apart.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bottomTextView, Button contactUsButton, TextView createUserTextView, Button loginWithDeviceButton, RadioButton otherLanguageRadioButton, ImageView imageBanner, ImageView imageView1, RadioGroup languageModeRadioGroup, LinearLayout linearLayout1, LinearLayout loadingLayout, ImageView loadingImageView, TextView loadingText, LinearLayout loginBackground, RoundRectButton mebLoginButton, ImageView mebLogoImageView, LinearLayout loginPanelLayout, RelativeLayout panelSeparatorLayout, TextView panelSeparatorTextView, RoundRectButton createAccountButton, RelativeLayout relativeLayoutHeaderBar, RelativeLayout rootLayout, TextView statusTextView, RadioButton languageRadioButton, LinearLayout theoneHeader, RelativeLayout theoneHeaderBarCenter, LinearLayout theoneHeaderBarLeft, LinearLayout theoneHeaderBarRight, ImageView theoneHeaderCenterImageView, ImageView theoneIconBanner) {
        // The superclass receives the binding component, the root and the count of observed local
        // fields before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomTextView = bottomTextView;
        this.contactUsButton = contactUsButton;
        this.createUserTextView = createUserTextView;
        this.loginWithDeviceButton = loginWithDeviceButton;
        this.otherLanguageRadioButton = otherLanguageRadioButton;
        this.imageBanner = imageBanner;
        this.imageView1 = imageView1;
        this.languageModeRadioGroup = languageModeRadioGroup;
        this.linearLayout1 = linearLayout1;
        this.loadingLayout = loadingLayout;
        this.loadingImageView = loadingImageView;
        this.loadingText = loadingText;
        this.loginBackground = loginBackground;
        this.mebLoginButton = mebLoginButton;
        this.mebLogoImageView = mebLogoImageView;
        this.loginPanelLayout = loginPanelLayout;
        this.panelSeparatorLayout = panelSeparatorLayout;
        this.panelSeparatorTextView = panelSeparatorTextView;
        this.createAccountButton = createAccountButton;
        this.relativeLayoutHeaderBar = relativeLayoutHeaderBar;
        this.rootLayout = rootLayout;
        this.statusTextView = statusTextView;
        this.languageRadioButton = languageRadioButton;
        this.theoneHeader = theoneHeader;
        this.theoneHeaderBarCenter = theoneHeaderBarCenter;
        this.theoneHeaderBarLeft = theoneHeaderBarLeft;
        this.theoneHeaderBarRight = theoneHeaderBarRight;
        this.theoneHeaderCenterImageView = theoneHeaderCenterImageView;
        this.theoneIconBanner = theoneIconBanner;
    }

    /**
     * Abstract, so the concrete binding decides how the presenter is stored and when the layout
     * rebinds with it.
     */
    public abstract void setListener(LoginPresenter listener);

    /**
     * Abstract for the same reason: the concrete binding owns storing the view model.
     */
    public abstract void setViewModel(PreferenceViewModel viewModel);
}
