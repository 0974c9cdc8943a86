/*
 * Fills a follow dialog's two buttons, found by id inside the root FrameLayout, from a
 * FollowDialogModel and sends their clicks to a presenter. setViewModel hooks followChanged onto
 * the model's two observables, so a change to either calls invalidateAll; the rebind that follows
 * runs executeBindings, which rewrites both labels and both click listeners. The presenter is only
 * stored, and setting it alone does not rebind.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.databinding.Observable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogButtonFollowBinding extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public DialogButtonFollowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DialogButtonFollowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private FollowDialogModel mViewModel;
    private com.belroto.meb.store.serie.IDialogFollowPresenter mPresenter;
    /**
     * Shared by both observables, so a change to either one triggers a full rebind.
     */
    private final Observable.OnPropertyChangedCallback followChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            invalidateAll();
        }
    };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.belroto.meb.BR.viewModel == variableId) {
            setViewModel((FollowDialogModel) variable);
        } else if (com.belroto.meb.BR.presenter == variableId) {
            // Storing the presenter requests no rebind; the click listeners read mPresenter when
            // clicked, so a later presenter still receives clicks on listeners already set.
            mPresenter = (com.belroto.meb.store.serie.IDialogFollowPresenter) variable;
        }
        return true;
    }

    /** The rows shown: the author and the series, each with whether the user follows it. */
    public void setViewModel(FollowDialogModel viewModel) {
        // The callback is removed from the old model first, so that model's changes stop rebinding
        // this view.
        if (mViewModel != null) {
            mViewModel.isFollowingAuthor().removeOnPropertyChangedCallback(followChanged);
            mViewModel.isFollowingSeries().removeOnPropertyChangedCallback(followChanged);
        }
        mViewModel = viewModel;
        if (viewModel != null) {
            viewModel.isFollowingAuthor().addOnPropertyChangedCallback(followChanged);
            viewModel.isFollowingSeries().addOnPropertyChangedCallback(followChanged);
        }
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        FollowDialogModel model = mViewModel;
        Button author = mboundView0.findViewById(com.belroto.meb.R.id.followAuthorButton);
        Button series = mboundView0.findViewById(com.belroto.meb.R.id.followSeriesButton);
        // With no model set or either button missing from the layout, the pass ends after clearing
        // the flag and the views keep what they showed.
        if (model == null || author == null || series == null) return;
        // For example, with isFollowingAuthor true the author button reads the following_text
        // string, a space, then the author name.
        author.setText(label(model.isFollowingAuthor().get()) + " " + model.getAuthorName());
        series.setText(label(model.isFollowingSeries().get()) + " " + model.getSeriesName());
        // The lambdas capture model, so a click reports the names and series id that model holds
        // at click time.
        author.setOnClickListener(v -> {
            if (mPresenter != null) mPresenter.onClickFollowAuthor(model.getAuthorName());
        });
        series.setOnClickListener(v -> {
            if (mPresenter != null) mPresenter.onClickFollowSeries(model.getSeriesId(), model.getSeriesName());
        });
    }

    private static String label(boolean following) {
        return StringResources.getString(following ? com.belroto.meb.R.string.following_text : com.belroto.meb.R.string.follow_text);
    }
}
