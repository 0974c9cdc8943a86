/*
 * Holds a campaign header's views and the campaign item shown in them; subclasses take the item
 * through setItem, and getItem reads it back.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class CampaignBindingBase extends ViewDataBinding {
    public final RelativeLayout campaignCover;
    public final ImageView campaignImage;
    public final TextView titleText;
    public final ProgressBar progressBar;
    /**
     * Protected so that a subclass's setItem can store the item here; getItem returns null until
     * one is stored.
     */
    protected CampaignItem item;

    protected CampaignBindingBase(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout campaignCover, ImageView campaignImage, TextView titleText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.campaignCover = campaignCover;
        this.campaignImage = campaignImage;
        this.titleText = titleText;
        this.progressBar = progressBar;
    }

    /**
     * Each subclass must store the item in the item field, or getItem will not return it.
     */
    public abstract void setItem(CampaignItem item);

    public CampaignItem getItem() {
        return item;
    }
}
