/*
 * Presenter contract for the see-all picked comments screen: base and tap-to-retry roles plus a
 * retry-listener setter.
 */
package unnamed

import com.belroto.meb.store.pickedcomment.viewmodel.IPickedCommentTapToRetryPresenter

interface SeeAllPickedCommentPresenter : IBasePresenter, IPickedCommentTapToRetryPresenter {
	fun setOnTapToRetry(onTapToRetry: OnTapToRetryListener)
}
