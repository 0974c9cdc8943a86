/*
 * Binds a CampaignItem's title, subtitle and image URL to a campaign card, and turns on a theme
 * filter for its progress bar. The constructor maps six views from the root, clears their tags and
 * calls invalidateAll, so the first executeBindings pass fills every view. dirtyFlags records why
 * a rebind is due: setItem sets bit 1 and invalidateAll sets bit 2. executeBindings copies and
 * clears the flags under the same lock that the setters use.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.MyBindingAdapterKt;

public class CampaignBinding extends CampaignBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only campaignCover is looked up by id. It fills slot 5 of the six-slot bindings array, which
     * the constructor passes to the superclass as its RelativeLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout campaignRoot;
    public final TextView subtitleText;

    static {
        sViewsWithIds.put(com.belroto.meb.R.id.campaignCover, 5);
    }

    public CampaignBinding(DataBindingComponent bindingComponent, View rootView) {
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int fieldIndex, Object object) {
        boolean result = true;
        // Variable id 57 is the item; any other id is reported as unhandled by returning false.
        if (57 == fieldIndex) {
            setItem((CampaignItem) object);
        } else {
            result = false;
        }
        return result;
    }

    public void setItem(CampaignItem campaignItem) {
        this.item = campaignItem;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CampaignItem campaignItem = this.item;
        String txtName = null;
        String imageUrl = null;
        String subTitle = null;
        // Mask 3 covers both a new item and a full rebind. For example, setItem alone leaves the
        // flags at 1: 1 & 3 rebinds the texts and image, while 1 & 2 skips the filter. A null item
        // binds all three views to null.
        if (((3L & localDirtyFlags) != 0L) && (campaignItem != null)) {
            txtName = campaignItem.getTitle();
            imageUrl = campaignItem.getImageUrl();
            subTitle = campaignItem.getSubtitle();
        }
        if ((localDirtyFlags & 3L) != 0L) {
            MyBindingAdapter.setImageUrl(campaignImage, imageUrl, null);
            TextBindings.bindText(titleText, txtName);
            TextBindings.bindText(subtitleText, subTitle);
        }
        // Flag 2 is only set by invalidateAll, so the filter is applied once on a full rebind.
        if ((localDirtyFlags & 2L) != 0L) {
            MyBindingAdapterKt.setEnableThemeFilter(progressBar, Boolean.TRUE);
        }
    }

    public CampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[5], (ImageView) bindings[2], (TextView) bindings[3], (ProgressBar) bindings[1]);
        // invalidateAll below replaces this with 2, so the first pass runs both the item branch
        // and the filter branch.
        this.dirtyFlags = -1;
        this.campaignImage.setTag(null);
        this.titleText.setTag(null);
        this.campaignRoot = (ConstraintLayout) bindings[0];
        this.campaignRoot.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
