/*
 * Shows pre-loaded news feed items in a full-screen, centered dialog without a close icon. A
 * NewsFeedPresenterImpl is attached to an inline NewsFeedView, and only two of that view's methods
 * act: goToPage sends navigation through NewsFeedNavigator, and closeView dismisses the dialog.
 * The items and presenter are given to the dialog after it is built, and the caller's dismiss
 * listener is registered before the dialog is shown.
 */
package com.belroto.meb.view.dialog

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatActivity
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData
import com.belroto.meb.newfeed.NewsFeedPresenterImpl
import com.belroto.meb.newfeed.model.NewsFeedAdapterItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.BaseDialogFragment
import unnamed.DismissListener
import unnamed.NewsFeedNavigator
import unnamed.NewsFeedView
import unnamed.toItemList

fun AppCompatActivity.showNewsFeedDialog(
    newsFeeds: List<NewsFeedAdapterItem>,
    onDismiss: DismissListener?
) {
    var dialog: BaseDialogFragment? = null
    // Loading, empty, retry and update callbacks are no-ops, since the item list is passed in and
    // not fetched.
    val viewImpl = object : NewsFeedView {
        override fun showTapToRetry() {}

        override fun showEmptyItem() {}

        override fun clearViewState() {}

        override fun hideLoading() {}

        override fun updateNewsFeed(items: List<IBaseAdapterItemWithDiffCallback>) {}


        override fun goToPage(actionType: NotificationActionData.ActionType, title: String) {
            NewsFeedNavigator.navigate(this@showNewsFeedDialog, actionType, title)
        }

        override fun closeView() {
            // Relies on dialog being assigned when the dialog is built below. Before that it is
            // null and the call does nothing.
            dialog?.dismiss()
        }
    }

    val presenter = NewsFeedPresenterImpl()
    presenter.attachView(viewImpl)

    val builder = BaseDialogFragment.Builder()
    builder.setGravity(Gravity.CENTER)
    builder.hideCloseIcon()
    builder.setSize(width = MATCH_PARENT, height = WRAP_CONTENT)
    builder.setData(layoutId = R.layout.recyclerview_item_newsfeed)
    builder.fullScreen()
    dialog = builder.build()

    // Items are converted to the dialog's item type and paired with the presenter that handles
    // their actions.
    dialog.setItems(newsFeeds.toItemList(), presenter)
    dialog.setDismissListener(onDismiss)
    // showNow adds the fragment synchronously, unlike show.
    dialog.showNow(supportFragmentManager, "")
}
