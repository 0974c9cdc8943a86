/*
 * Data binding for a comment-writing dialog. It maps 26 view slots, three of which are the
 * included loading, success and fail layouts, and binds a CommentRequest model and a presenter
 * into them. Setters, observable callbacks and invalidateAll set bits in dirtyFlags under the
 * object's lock and request a rebind. executeBindings takes and clears the bits, reads model
 * values only for the bits that are set, re-registers the model's ObservableBoolean fields, and
 * writes only the views whose masks match. Thirteen click listeners are created once, attached on
 * a full rebind, and forward each click to the presenter current at that time.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belroto.meb.dialog.writecommentdialog.IWriteCommentDialogPresenter;
import com.belroto.meb.generated.callback.OnClickListener;
import com.belroto.meb.view.MyBindingAdapter;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.RoundRectButton;
import com.belroto.meb.view.ThemeBindingHelper;
import com.belroto.meb.view.knifeEditText.KnifeText;

public class WriteCommentDialogBinding extends WriteCommentDialogBindingBase implements OnClickListener.ClickHandler {

    /**
     * Describes the three layouts included inside the root at slot 0; the static block fills it
     * in.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(26);
    /**
     * Lists views that have an id but no binding expression, so mapBindings can still place them
     * in their slots.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-update bits. Bits 1, 2, 4, 8, 32 and 512 follow the model observables registered as
     * local fields 0, 1, 2, 3, 5 and 9. Bits 16, 64 and 128 follow the fail, loading and success
     * includes; 256 the model; 1024 the presenter; 2048 a full rebind. Every bit is set until the
     * constructor's invalidateAll replaces the value with 2048.
     */
    public long dirtyFlags;
    public final RelativeLayout dialogRoot;
    public final LinearLayout dialogContainer;
    public final ImageButton closeButton;
    public final ImageButton backButton;
    public final TextView titleText;
    public final View.OnClickListener spoilListener;
    public final View.OnClickListener spoilListenerAlt;
    public final View.OnClickListener closeListener;
    public final View.OnClickListener facebookListener;
    public final View.OnClickListener spoilListenerSecond;
    public final View.OnClickListener dismissListener;
    public final View.OnClickListener facebookListenerAlt;
    public final View.OnClickListener italicListener;
    public final View.OnClickListener boldListener;
    public final View.OnClickListener dismissListenerAlt;
    public final View.OnClickListener dismissListenerThird;
    public final View.OnClickListener underlineListener;
    public final View.OnClickListener spoilListenerThird;

    static {
        // The included layouts land in slots 21, 22 and 23 of the mapped array, in the same order
        // as their tags and layout resources.
        sIncludes.setIncludes(0, new String[]{"loading_indicator", "dialog_success_layout", "dialog_fail_layout"}, new int[]{21, 22, 23},
                new int[]{com.belroto.meb.R.layout.loading_indicator, com.belroto.meb.R.layout.dialog_success_layout,
                com.belroto.meb.R.layout.dialog_fail_layout});
        // commentsDialogLayout goes to slot 24 and commentEdittext to slot 25, the last of the 26
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.belroto.meb.R.id.commentsDialogLayout, 24);
        sViewsWithIds.put(com.belroto.meb.R.id.commentEdittext, 25);
    }

    public WriteCommentDialogBinding(DataBindingComponent bindingComponent, View view) {
        // 26 slots in total: 0 to 20 are plain views, 21 to 23 are the include bindings, and 24
        // and 25 are the id-only views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }

    public WriteCommentDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes the slots the base class keeps as fields. The 10 is the local field count, ids 0
        // to 9, which onFieldChange dispatches on.
        super(bindingComponent, view, 10, (RoundRectButton) bindings[20], (ImageButton) bindings[18], (TextView) bindings[2], (KnifeText) bindings[25], (LinearLayout) bindings[24], (TextView) bindings[8], (RatingBar) bindings[9], (DialogFailLayoutBinding) bindings[23], (ImageView) bindings[6], (LoadingIndicatorBinding) bindings[21], (ImageButton) bindings[17], (RelativeLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[19], (TextView) bindings[13], (DialogSuccessLayoutBinding) bindings[22], (ImageButton) bindings[14], (ImageButton) bindings[15], (ImageButton) bindings[16], (TextView) bindings[7]);
        this.dirtyFlags = -1L;
        this.postButton.setTag(null);
        this.facebookButton.setTag(null);
        this.cancelText.setTag(null);
        this.tvSubtitle.setTag(null);
        this.rtbRating.setTag(null);
        // setContainedBinding makes each included binding a child of this one.
        this.setContainedBinding(this.failLayout);
        this.profileImage.setTag(null);
        this.setContainedBinding(this.loadingIndicator);
        // These five views are kept by this class itself, taken from slots 1, 10, 11, 12 and 3.
        this.dialogRoot = (RelativeLayout) bindings[1];
        this.dialogRoot.setTag(null);
        this.dialogContainer = (LinearLayout) bindings[10];
        this.dialogContainer.setTag(null);
        this.closeButton = (ImageButton) bindings[11];
        this.closeButton.setTag(null);
        this.backButton = (ImageButton) bindings[12];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.spoilButton.setTag(null);
        this.borderView.setTag(null);
        this.confirmText.setTag(null);
        this.skipText.setTag(null);
        this.facebookCheck.setTag(null);
        this.spoilText.setTag(null);
        this.setContainedBinding(this.successLayout);
        this.boldButton.setTag(null);
        this.italicButton.setTag(null);
        this.underlineButton.setTag(null);
        this.cancelLabel.setTag(null);
        this.setRootTag(view);
        // The listener ids fix the onClick branch: 1 and 4 close, 2, 3 and 13 submit, 5, 6 and 10
        // spoil, 7 bold, 8 italic, 9 underline, and 11 and 12 share to Facebook. The field names
        // do not follow these actions.
        this.spoilListener = new OnClickListener(this, 10);
        this.spoilListenerAlt = new OnClickListener(this, 5);
        this.closeListener = new OnClickListener(this, 1);
        this.facebookListener = new OnClickListener(this, 11);
        this.spoilListenerSecond = new OnClickListener(this, 6);
        this.dismissListener = new OnClickListener(this, 2);
        this.facebookListenerAlt = new OnClickListener(this, 12);
        this.italicListener = new OnClickListener(this, 8);
        this.boldListener = new OnClickListener(this, 7);
        this.dismissListenerAlt = new OnClickListener(this, 3);
        this.dismissListenerThird = new OnClickListener(this, 13);
        this.underlineListener = new OnClickListener(this, 9);
        this.spoilListenerThird = new OnClickListener(this, 4);
        // Schedules the first full rebind, which attaches the listeners and theme colors.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits first, then each include in turn, so work pending only
        // inside an include still counts as pending.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.loadingIndicator.hasPendingBindings()) {
            return true;
        } else if (this.successLayout.hasPendingBindings()) {
            return true;
        } else {
            return this.failLayout.hasPendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 2048, which is part of every mask in executeBindings, so
            // every section runs. The includes are invalidated before requestRebind so that they
            // refresh in the same pass.
            this.dirtyFlags = 2048L;
        }

        this.loadingIndicator.invalidateAll();
        this.successLayout.invalidateAll();
        this.failLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler turns a whole-object
        // change into its dirty bit, and returning true asks the framework to rebind.
        switch (localFieldId) {
            case 0:
                // Slot 0 is registered in executeBindings to commentModel.profileImageVisible,
                // whatever the handler's name says.
                return this.onSpoilStateChanged((ObservableBoolean) object, fieldId);
            case 1:
                return this.onBoldStateChanged((ObservableBoolean) object, fieldId);
            case 2:
                return this.onItalicStateChanged((ObservableBoolean) object, fieldId);
            case 3:
                return this.onUnderlineStateChanged((ObservableBoolean) object, fieldId);
            case 4:
                // Going by their casts, slots 4, 6 and 7 hold the fail, loading and success
                // include bindings.
                return this.onPresenterStateChanged((DialogFailLayoutBinding) object, fieldId);
            case 5:
                return this.onFacebookShareChanged((ObservableBoolean) object, fieldId);
            case 6:
                return this.onViewModelStateChanged((LoadingIndicatorBinding) object, fieldId);
            case 7:
                return this.onSellerStateChanged((DialogSuccessLayoutBinding) object, fieldId);
            case 8:
                return this.onCommentModelChanged((CommentRequest) object, fieldId);
            case 9:
                return this.onCommentEnabledChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The includes share this binding's lifecycle owner.
        this.loadingIndicator.setLifecycleOwner(owner);
        this.successLayout.setLifecycleOwner(owner);
        this.failLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 30 takes the presenter and 57 takes the comment model; any other id returns false,
        // and a value of the wrong type fails its cast.
        if (30 == variableId) {
            this.setPresenter((IWriteCommentDialogPresenter) value);
        } else {
            if (57 != variableId) {
                return false;
            }

            this.setCommentModel((CommentRequest) value);
        }

        return true;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Each branch reads the presenter when the click arrives and does nothing while it is
        // null. Several ids lead to the same action.
        switch (sourceId) {
            case 1: {
                IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickCloseDialogBtn();
                }
                break;
            }
            case 2: {
                IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSubmitBtn();
                }
                break;
            }
            case 3: {
                IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSubmitBtn();
                }
                break;
            }
            case 4: {
                IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickCloseDialogBtn();
                }

                return;
            }
            case 5: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSpoilBtn();
                }

                return;
            }
            case 6: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSpoilBtn();
                }

                return;
            }
            case 7: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickBoldBtn();
                }
                break;
            }
            case 8: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickItalicBtn();
                }

                break;
            }
            case 9: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickUnderLineBtn();
                }

                break;
            }
            case 10: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSpoilBtn();
                }

                break;
            }
            case 11: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickShareFacebookBtn();
                }

                break;
            }
            case 12: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickShareFacebookBtn();
                }

                break;
            }
            case 13: {
                final IWriteCommentDialogPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onClickSubmitBtn();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setCommentModel(CommentRequest commentModel) {
        // Registering the model as slot 8 routes its own change notifications to
        // onCommentModelChanged, which sets the same bit 256 as this setter.
        this.updateRegistration(8, commentModel);
        this.commentModel = commentModel;
        synchronized (this) {
            // Bit 256 is in every mask except the listener mask, so a new model refreshes all
            // model-driven views and re-registers its observables.
            this.dirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void setPresenter(IWriteCommentDialogPresenter presenter) {
        // The presenter is read only when a click arrives, so no view is redrawn because of it.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1024L;
        }

        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    public final boolean onBoldStateChanged(ObservableBoolean observable, int fieldId) {
        // Slot 1 is registered to commentModel.facebookChecked. Only fieldId 0 sets bit 2, which
        // drives both Facebook controls; any other property id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }

        return false;
    }

    /**
     * Slot 9 is registered to commentModel.boldSelected; bit 512 refreshes the bold button
     * background.
     */
    public final boolean onCommentEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 8 is the model itself, and it sets the same bit as setCommentModel.
     */
    public final boolean onCommentModelChanged(CommentRequest commentModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 5 is registered to commentModel.backButtonVisible; bit 32 switches between the close
     * button and the back button.
     */
    public final boolean onFacebookShareChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 2 is registered to commentModel.postButtonHidden; bit 4 updates the post button's
     * visibility.
     */
    public final boolean onItalicStateChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 4 is the fail include and sets bit 16.
     */
    public final boolean onPresenterStateChanged(DialogFailLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 7 is the success include and sets bit 128.
     */
    public final boolean onSellerStateChanged(DialogSuccessLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 0 is registered to commentModel.profileImageVisible; bit 1 updates profileImage
     * visibility.
     */
    public final boolean onSpoilStateChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 3 is registered to commentModel.underlineSelected; bit 8 updates the underline button
     * background.
     */
    public final boolean onUnderlineStateChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Slot 6 is the loading include and sets bit 64.
     */
    public final boolean onViewModelStateChanged(LoadingIndicatorBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the bits in one locked step, so setters running in the meantime
            // leave fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once into a local so the whole pass works on a single model.
        CommentRequest commentModel = this.commentModel;
        boolean formatToolsVisible;
        boolean underlineSelected;
        boolean backButtonVisible;
        String footer;
        String subtitle;
        int rating;
        boolean boldSelected;
        boolean profileImageVisible;
        String title;
        int ratingVisibility;
        int postButtonVisibility;
        Drawable dialogBackground;
        String closeLabelText;
        boolean closeButtonVisible;
        String profileImageUrl;
        Drawable facebookIcon;
        String postButtonText;
        boolean containerVisible;
        Drawable rootBackground;
        String confirmLabelText;
        boolean facebookChecked;
        // 0xb2f is the union of the model-reading bits 1, 2, 4, 8, 32, 256, 512 and 2048. When
        // none of them is set, for example after a change only inside an include (bit 64), every
        // value takes its default. Every write below is guarded by a mask within 0xb2f, so none of
        // those defaults is written.
        if ((0xb2fL & dirtyFlags) != 0L) {
            // Each read block here shares its mask with a write block below, so a default chosen
            // for an unset mask never reaches a view. For example, if only underlineSelected
            // changed, flags is 8: only the 0x908 block reads, and only the underline background
            // is set.
            if ((dirtyFlags & 0x901L) != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.profileImageVisible;
                } else {
                    observable = null;
                }

                // Points slot 0 at the current model's observable, replacing the previous
                // registration for that slot, so later changes to it arrive through onFieldChange
                // case 0.
                this.updateRegistration(0, observable);
                if (observable != null) {
                    profileImageVisible = observable.get();
                } else {
                    profileImageVisible = false;
                }
            } else {
                profileImageVisible = false;
            }

            if ((dirtyFlags & 0x902L) != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.facebookChecked;
                } else {
                    observable = null;
                }

                this.updateRegistration(1, observable);
                if (observable != null) {
                    facebookChecked = observable.get();
                } else {
                    facebookChecked = false;
                }
            } else {
                facebookChecked = false;
            }

            // Plain getters and fields of the model are read only when the model itself changed or
            // a full rebind is due.
            if ((dirtyFlags & 0x900L) != 0L) {
                if (commentModel != null) {
                    postButtonText = commentModel.getPostButtonText();
                    confirmLabelText = commentModel.getConfirmText();
                    formatToolsVisible = commentModel.formatToolsVisible;
                    closeLabelText = commentModel.getCloseText();
                    subtitle = commentModel.getSubtitle();
                    profileImageUrl = commentModel.getProfileImageUrl();
                    title = commentModel.getTitle();
                    ratingVisibility = commentModel.getRatingVisibility();
                    rating = commentModel.getRating();
                    facebookIcon = commentModel.getFacebookIcon();
                    // The drawables are resolved against the root view's Context.
                    dialogBackground = commentModel.getDialogBackground(this.getRoot().getContext());
                    footer = commentModel.getFooterText();
                    rootBackground = commentModel.getRootBackground(this.getRoot().getContext());
                } else {
                    postButtonText = null;
                    formatToolsVisible = false;
                    dialogBackground = null;
                    footer = null;
                    rootBackground = null;
                    confirmLabelText = null;
                    closeLabelText = null;
                    subtitle = null;
                    profileImageUrl = null;
                    title = null;
                    ratingVisibility = 0;
                    rating = 0;
                    facebookIcon = null;
                }

                // The dialog container is shown exactly when the format tools are hidden.
                containerVisible = !formatToolsVisible;
            } else {
                postButtonText = null;
                formatToolsVisible = false;
                dialogBackground = null;
                footer = null;
                rootBackground = null;
                containerVisible = false;
                confirmLabelText = null;
                closeLabelText = null;
                subtitle = null;
                profileImageUrl = null;
                title = null;
                ratingVisibility = 0;
                rating = 0;
                facebookIcon = null;
            }

            // Holds bits 4, 256 and 2048 taken from the flags.
            long postButtonDirty = dirtyFlags & 0x904L;
            if (postButtonDirty != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.postButtonHidden;
                } else {
                    observable = null;
                }

                this.updateRegistration(2, observable);
                boolean postButtonHidden;
                if (observable != null) {
                    postButtonHidden = observable.get();
                } else {
                    postButtonHidden = false;
                }

                if (postButtonDirty != 0L) {
                    dirtyFlags |= postButtonHidden ? 8192L : 4096L;
                }

                if (postButtonHidden) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so a hidden post button is also
                    // removed from the layout.
                    postButtonVisibility = 8;
                } else {
                    postButtonVisibility = 0;
                }
            } else {
                postButtonVisibility = 0;
            }

            if ((dirtyFlags & 0x908L) != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.underlineSelected;
                } else {
                    observable = null;
                }

                this.updateRegistration(3, observable);
                if (observable != null) {
                    underlineSelected = observable.get();
                } else {
                    underlineSelected = false;
                }
            } else {
                underlineSelected = false;
            }

            if ((dirtyFlags & 0x920L) != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.backButtonVisible;
                } else {
                    observable = null;
                }

                this.updateRegistration(5, observable);
                if (observable != null) {
                    backButtonVisible = observable.get();
                } else {
                    backButtonVisible = false;
                }

                // The close and back buttons are shown one at a time. Back shows when
                // backButtonVisible is true; close shows otherwise, including when there is no
                // model.
                closeButtonVisible = !backButtonVisible;
            } else {
                backButtonVisible = false;
                closeButtonVisible = false;
            }

            // 0xb00 covers bits 256, 512 and 2048: a new model, a change to bold state, or a full
            // rebind.
            if ((dirtyFlags & 0xb00L) != 0L) {
                ObservableBoolean observable;
                if (commentModel != null) {
                    observable = commentModel.boldSelected;
                } else {
                    observable = null;
                }

                this.updateRegistration(9, observable);
                if (observable != null) {
                    boldSelected = observable.get();
                } else {
                    boldSelected = false;
                }
            } else {
                boldSelected = false;
            }
        } else {
            ratingVisibility = 0;
            rating = 0;
            subtitle = null;
            title = null;
            facebookIcon = null;
            containerVisible = false;
            formatToolsVisible = false;
            closeLabelText = null;
            confirmLabelText = null;
            rootBackground = null;
            postButtonText = null;
            dialogBackground = null;
            profileImageUrl = null;
            underlineSelected = false;
            boldSelected = false;
            backButtonVisible = false;
            closeButtonVisible = false;
            profileImageVisible = false;
            facebookChecked = false;
            postButtonVisibility = 0;
            footer = null;
        }

        // Set only by invalidateAll: attaches listeners and theme colors once.
        if ((dirtyFlags & 0x800L) != 0L) {
            // Theme colors are read from ThemeBindingHelper only on this pass.
            this.postButton.setOnClickListener(this.dismissListenerThird);
            MyBindingAdapter.setBackgroundColor(this.postButton, ThemeBindingHelper.linkColor());
            MyBindingAdapter.setRoundRectBorderColor(this.postButton, ThemeBindingHelper.linkColor());
            this.facebookButton.setOnClickListener(this.facebookListener);
            this.cancelText.setOnClickListener(this.closeListener);
            this.cancelText.setTextColor(ThemeBindingHelper.linkColor());
            MyBindingAdapterKt.setRatingBarEnableThemeFilterBorderColor(this.rtbRating, Boolean.TRUE);
            this.closeButton.setOnClickListener(this.spoilListenerThird);
            this.backButton.setOnClickListener(this.spoilListenerAlt);
            this.spoilButton.setOnClickListener(this.spoilListener);
            this.confirmText.setOnClickListener(this.dismissListener);
            this.confirmText.setTextColor(ThemeBindingHelper.linkColor());
            this.skipText.setOnClickListener(this.dismissListenerAlt);
            this.skipText.setTextColor(ThemeBindingHelper.linkColor());
            this.facebookCheck.setOnClickListener(this.facebookListenerAlt);
            this.spoilText.setOnClickListener(this.spoilListenerSecond);
            this.boldButton.setOnClickListener(this.boldListener);
            this.italicButton.setOnClickListener(this.italicListener);
            this.underlineButton.setOnClickListener(this.underlineListener);
            // setImageTintList needs API 21, so builds below that keep the back button's default
            // tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.backButton.setImageTintList(Converters.convertColorToColorStateList(ThemeBindingHelper.linkColor()));
            }
        }

        // These views are written together whenever the model changes or a full rebind runs. With
        // a null model they get null and zero values.
        if ((dirtyFlags & 0x900L) != 0L) {
            TextViewBindingAdapter.setText(this.postButton, postButtonText);
            ImageViewBindingAdapter.setImageDrawable(this.facebookButton, facebookIcon);
            TextViewBindingAdapter.setText(this.cancelText, closeLabelText);
            TextViewBindingAdapter.setText(this.tvSubtitle, subtitle);
            RatingBarBindingAdapter.setRating(this.rtbRating, rating);
            this.rtbRating.setVisibility(ratingVisibility);
            MyBindingAdapter.setImageProfileUrl(this.profileImage, profileImageUrl);
            // dialogRoot is the view from slot 1, not the root view in slot 0.
            ViewBindingAdapter.setBackground(this.dialogRoot, dialogBackground);
            MyBindingAdapter.goneUnless(this.dialogContainer, containerVisible);
            TextViewBindingAdapter.setText(this.titleText, title);
            MyBindingAdapter.goneUnless(this.spoilButton, formatToolsVisible);
            ViewBindingAdapter.setBackground(this.borderView, rootBackground);
            TextViewBindingAdapter.setText(this.confirmText, confirmLabelText);
            // skipText shows the same text as confirmText.
            TextViewBindingAdapter.setText(this.skipText, confirmLabelText);
            MyBindingAdapter.goneUnless(this.boldButton, formatToolsVisible);
            MyBindingAdapter.goneUnless(this.italicButton, formatToolsVisible);
            MyBindingAdapter.goneUnless(this.underlineButton, formatToolsVisible);
            TextViewBindingAdapter.setText(this.cancelLabel, footer);
        }

        if ((0x904L & dirtyFlags) != 0L) {
            this.postButton.setVisibility(postButtonVisibility);
        }

        if ((dirtyFlags & 0x902L) != 0L) {
            // Both Facebook controls reflect one checked state.
            MyBindingAdapter.setCheckFacebook(this.facebookButton, facebookChecked);
            MyBindingAdapter.setCheckFacebook(this.facebookCheck, facebookChecked);
        }

        if ((dirtyFlags & 0x901L) != 0L) {
            MyBindingAdapter.goneUnless(this.profileImage, profileImageVisible);
        }

        if ((0x920L & dirtyFlags) != 0L) {
            MyBindingAdapter.goneUnless(this.closeButton, closeButtonVisible);
            MyBindingAdapter.goneUnless(this.backButton, backButtonVisible);
        }

        if ((0xb00L & dirtyFlags) != 0L) {
            MyBindingAdapter.setBackground(this.boldButton, boldSelected);
        }

        if ((dirtyFlags & 0x908L) != 0L) {
            MyBindingAdapter.setBackground(this.underlineButton, underlineSelected);
        }

        // The includes run their own pending bindings after this binding's views are set.
        ViewDataBinding.executeBindingsOn(this.loadingIndicator);
        ViewDataBinding.executeBindingsOn(this.successLayout);
        ViewDataBinding.executeBindingsOn(this.failLayout);
    }
}
