/*
 * Abstract data-binding holder that keeps one PickedCommentList view as content. mPresenter and
 * mModel are not set by the constructor, so they stay null until assigned from outside.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.belroto.meb.store.pickedcomment.viewmodel.IPickedCommentTapToRetryPresenter;

public abstract class PickedCommentTapToRetryBinding extends ViewDataBinding {
    public final PickedCommentList content;
    public IPickedCommentTapToRetryPresenter mPresenter;
    public ObservableModel mModel;

    public PickedCommentTapToRetryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PickedCommentList content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }
}
