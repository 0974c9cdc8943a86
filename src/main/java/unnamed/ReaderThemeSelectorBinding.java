/*
 * Declares the seventeen views of the theme selector layout (theme, alignment, scroll mode,
 * brightness and e-ink groups) as fields that a concrete binding fills once from the inflated
 * layout. The views come in through the constructor and are never reassigned. The exception is
 * brightnessView, which the subclass sets after construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ReaderThemeSelectorBinding extends ViewDataBinding {
    public final LinearLayout alignmentGroup;
    public final ImageView alignmentJustify;
    public final TextView alignmentLabel;
    public final ImageView alignmentLeft;
    public final ImageView alignmentOriginal;
    public final TextView brightnessLabel;
    public final LinearLayout einkGroup;
    public final LinearLayout scrollModeGroup;
    public final TextView scrollModeLabel;
    public final TextView scrollOff;
    public final TextView scrollOn;
    public final ImageView themeDark;
    public final ImageView themeNight;
    public final ImageView themeNormal;
    public final ImageView themeSepia;
    public final LinearLayout themesGroup;
    public final TextView themesLabel;
    /**
     * This field is not final and not passed to the constructor, so it stays null until a subclass
     * assigns it. Any code that reads it during the superclass constructor sees null.
     */
    public com.belroto.meb.view.BrightnessAdjustmentView brightnessView;

    /**
     * _localFieldCount is the number of observable fields the superclass tracks. Each view
     * argument is stored in the field of the same name.
     */
    protected ReaderThemeSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout alignmentGroup, ImageView alignmentJustify, TextView alignmentLabel, ImageView alignmentLeft, ImageView alignmentOriginal, TextView brightnessLabel, LinearLayout einkGroup, LinearLayout scrollModeGroup, TextView scrollModeLabel, TextView scrollOff, TextView scrollOn, ImageView themeDark, ImageView themeNight, ImageView themeNormal, ImageView themeSepia, LinearLayout themesGroup, TextView themesLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alignmentGroup = alignmentGroup;
        this.alignmentJustify = alignmentJustify;
        this.alignmentLabel = alignmentLabel;
        this.alignmentLeft = alignmentLeft;
        this.alignmentOriginal = alignmentOriginal;
        this.brightnessLabel = brightnessLabel;
        this.einkGroup = einkGroup;
        this.scrollModeGroup = scrollModeGroup;
        this.scrollModeLabel = scrollModeLabel;
        this.scrollOff = scrollOff;
        this.scrollOn = scrollOn;
        this.themeDark = themeDark;
        this.themeNight = themeNight;
        this.themeNormal = themeNormal;
        this.themeSepia = themeSepia;
        this.themesGroup = themesGroup;
        this.themesLabel = themesLabel;
    }
}
