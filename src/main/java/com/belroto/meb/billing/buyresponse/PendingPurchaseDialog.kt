/*
 * Closes any open billing dialog and builds a centered pending-purchase notice whose confirm
 * action closes it again. The dialog is returned at once but shown under "billingDialog" only once
 * the activity is resumed.
 */
package com.belroto.meb.billing.buyresponse

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.R
import unnamed.DialogBase
import unnamed.TitleDialogFragment
import unnamed.dismissBillingDialog
import unnamed.lifecycleScope

fun FragmentActivity.showPendingPurchaseDialog(): DialogBase {
  // we don't want an existing one
  dismissBillingDialog()
  val dialog = TitleDialogFragment.Builder().apply {
    setGravity(Gravity.CENTER)
    setData(layoutId = R.layout.dialog_in_app_pending, extraData = object : PendingPurchaseDialogPresenter {
      override fun onClickConfirm() {
        dismissBillingDialog()
      }
    })
  }.build()
  lifecycleScope.launchWhenResumed {
    dialog.showNow(supportFragmentManager, "billingDialog")
  }
  return dialog
}
