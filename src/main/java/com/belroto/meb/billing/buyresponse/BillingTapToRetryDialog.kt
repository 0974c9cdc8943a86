/*
 * Suspends the caller until the user acts on a centered error dialog that shows the message. It
 * resumes with true when the retry button is pressed and false when the dialog is dismissed any
 * other way. The retry presenter and the dismiss listener share one continuation, and each checks
 * isActive so only the first outcome is delivered. The tag "tapToRetryDialog" ties showNow to the
 * lookup in the retry handler.
 */
package com.belroto.meb.billing.buyresponse

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.R
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.DialogBase
import unnamed.DismissListener
import unnamed.TitleDialogFragment
import unnamed.StringResources.getString as getStringResource

suspend fun showTapToRetryDialog(activity: FragmentActivity, message: String): Boolean {
  return suspendCancellableCoroutine { cont ->
    val builder = TitleDialogFragment.Builder().apply {
      setTitle(getStringResource(R.string.error))
      setGravity(Gravity.CENTER)
      setData(message, R.layout.dialog_tap_to_retry, object : DialogTapToRetryPresenter {
        override fun onClickRetryButton() {
          val retryDialog = activity.supportFragmentManager
            .findFragmentByTag("tapToRetryDialog") as? DialogBase
          if (retryDialog?.isAdded == true && cont.isActive) {
            // Resuming before dismiss means the dismiss listener later finds the continuation
            // inactive and does not resume it with false.
            cont.resume(true, IgnoreErrorHandler)
            retryDialog.dismiss()
          }
        }
      })
    }

    builder.build().apply {
      dismissListener = (object : DismissListener {
        override fun onDismiss() {
          if (cont.isActive) {
            cont.resume(false, IgnoreErrorHandler)
          }
        }
      })
    }.showNow(activity.supportFragmentManager, "tapToRetryDialog")
  }
}

// Cancellation handler that ignores the cause.
private object IgnoreErrorHandler : (Throwable) -> Unit {
  /**
   * Passed as onCancellation to resume, so a resume that races with cancellation is dropped
   * without further action.
   */
  override fun invoke(pe: Throwable) {
    return
  }
}
