/*
 * Data binding for a share dialog. It holds six mapped views, takes a presenter and a ShareData
 * through setVariable, and turns clicks on four text views into presenter share calls. Setters and
 * invalidateAll set bits in dirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and applies only the parts they cover.
 * Listeners are built once in the constructor and attached on the first full rebind, and each
 * click reads the presenter and ShareData current at that moment.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.store.serie.IDialogSharePresenter;
import com.belroto.meb.view.MyBindingAdapter;

public class ShareDialogBinding2 extends ShareDialogBinding implements OnClickListener.ClickHandler {

    /**
     * There are no includes and no id-only views, so mapBindings only has to place the six bound
     * views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-update bits: 1 means the presenter was set, 2 means the ShareData was set, and 4
     * means a full rebind from invalidateAll. Every bit is set until the constructor's
     * invalidateAll replaces the value with 4.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final View line;
    public final TextView spoilText;
    public final View.OnClickListener sellerListener;
    public final View.OnClickListener spoilListener;
    public final View.OnClickListener lineListener;
    public final View.OnClickListener twitterListener;

    public ShareDialogBinding2(DataBindingComponent bindingComponent, View view) {
        // Maps the inflated view tree into six slots, indexes 0 to 5, which the other constructor
        // reads by position.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public ShareDialogBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero local observable fields, which matches onFieldChange always returning false.
        super(bindingComponent, view, 0);
        container = (LinearLayout) bindings[0];
        container.setTag((Object) null);
        titleText = (TextView) bindings[1];
        titleText.setTag((Object) null);
        subtitleText = (TextView) bindings[2];
        subtitleText.setTag((Object) null);
        priceText = (TextView) bindings[3];
        priceText.setTag((Object) null);
        line = (View) bindings[4];
        line.setTag((Object) null);
        spoilText = (TextView) bindings[5];
        spoilText.setTag((Object) null);
        setRootTag(view);
        // These int ids decide the onClick branch: 1 reaches the Facebook share, 2 Twitter, 3 Line
        // and 4 the seller link, whatever the field names suggest.
        sellerListener = new OnClickListener(this, 2);
        spoilListener = new OnClickListener(this, 1);
        lineListener = new OnClickListener(this, 3);
        twitterListener = new OnClickListener(this, 4);
        // Schedules the first full rebind, which is the pass that attaches these listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is still set, meaning a rebind is owed.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by bit 4. That bit is
            // inside both masks in executeBindings, so every section still runs.
            dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variable id 30 takes the presenter and 57 takes the ShareData; any other id returns
        // false. A value of the wrong type fails the cast with ClassCastException.
        if (30 == variableId) {
            setPresenter((IDialogSharePresenter) value);
        } else {
            if (57 != variableId) {
                return false;
            }

            setSellerLink((ShareData) value);
        }

        return true;
    }

    @Override
    final public void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                ShareData shareData = contentView;
                IDialogSharePresenter presenter = sharePresenter;
                if (presenter != null) {
                    if (shareData != null) {
                        // Facebook is the only branch that also passes the share text.
                        presenter.onClickShareFacebook(shareData.getShareText(), shareData.getLink());
                    }
                }

                return;
            }
            case 2: {
                ShareData shareData = contentView;
                IDialogSharePresenter presenter = sharePresenter;
                if (presenter != null) {
                    if (shareData != null) {
                        presenter.onClickShareTwitter(shareData.getLink());
                    }
                }

                break;
            }
            case 3: {
                ShareData shareData = contentView;
                IDialogSharePresenter presenter = sharePresenter;
                if (presenter != null) {
                    if (shareData != null) {
                        presenter.onClickShareLine(shareData.getLink());
                    }
                }

                return;
            }
            case 4: {
                ShareData shareData = contentView;
                IDialogSharePresenter presenter = sharePresenter;
                if (presenter != null) {
                    if (shareData != null) {
                        presenter.onClickShareSellerLink(shareData.getLink());
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    public void setPresenter(IDialogSharePresenter presenter) {
        // The presenter is read only when onClick runs, so setting it changes no view directly.
        sharePresenter = presenter;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setSellerLink(ShareData shareData) {
        contentView = shareData;
        synchronized (this) {
            // Bit 2 makes the next executeBindings recompute the visibility of line and spoilText.
            dirtyFlags |= 2L;
        }

        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Copies and clears the bits in one locked step, so a setter running in the meantime
            // leaves fresh bits for the next pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        ShareData shareData = contentView;
        // Stays null when no ShareData is set.
        Boolean hasSellerLink = null;
        // Mask 6 covers a new ShareData (2) and a full rebind (4). For example, after only
        // setSellerLink, flags is 2 and 6 & 2 = 2, so visibility is refreshed while the listeners
        // are left alone.
        long shareDataDirty = 6L & flags;
        if (shareDataDirty != 0L && shareData != null) {
            hasSellerLink = shareData.hasSellerLink();
        }

        // Set only by invalidateAll: attaches the click listeners once.
        if ((4L & flags) != 0L) {
            titleText.setOnClickListener(spoilListener);
            subtitleText.setOnClickListener(sellerListener);
            priceText.setOnClickListener(lineListener);
            spoilText.setOnClickListener(twitterListener);
        }

        if (shareDataDirty != 0L) {
            // line and spoilText always follow the same hasSellerLink value.
            MyBindingAdapter.goneUnless(line, hasSellerLink);
            MyBindingAdapter.goneUnless(spoilText, hasSellerLink);
        }
    }
}
