/*
 * Helpers for login and account matching built on LoginWebDialog and the user API from
 * ServiceLocator. showTheOneLoginDialog opens a login dialog and, when given a token, loads user
 * info before it reports success or cancellation. showTheOneMatchDialog needs a current user; on
 * the UI scope it may first wait on an email recommendation dialog, then opens a matching dialog.
 * On success that dialog refreshes the user on the IO scope and returns to the UI context to close
 * and report.
 */
package unnamed

import android.content.Context
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.t1p.T1PAPI
import com.belroto.meb.view.dialog.showAlertDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Converts a user-level API failure into the profile-fetch failure type through its mapFromApiFail
 * factory.
 */
internal fun UserLevel.ApiFailure.mapToT1PUserGetProfileFailure() =
    T1PAPI.UserGetProfileApiFailure.mapFromApiFail(this)

/**
 * Suspends until the alert's callback runs and then always resumes with true.
 */
suspend fun showRecommendEmailDialog(
    context: Context,
    theOneEmail: String
): Boolean = suspendCoroutine { continuation ->
    val title = LocalizationHelper.getString(R.string.the_one_login_recommend_email_dialog_title)
    val description = LocalizationHelper.getLocalizedString(R.string.the_one_login_recommend_email_dialog_description, theOneEmail)
    showAlertDialog(context, title, description, false) {
        continuation.resume(true)
    }
}

fun Context.showTheOneLoginDialog(onLoginSuccess: () -> Unit, onLoginCancel: (Int?, String?) -> Unit) {
    var dialog: LoginWebDialog? = null

    fun closeDialog() {
        dialog?.dismiss()
    }
    // The callbacks reach the dialog through the local variable, so closeDialog is a no-op if it
    // runs before this assignment completes.
    dialog = LoginWebDialog(
        context = this,
        success = { token ->
            if (token == null) {
                // A null token reports cancellation with both values null and leaves the dialog
                // open, unlike the other outcomes, which close it first.
                onLoginCancel(null, null)
            } else {
                ServiceLocator.userApi.loadTheOneUserInfo(
                    token = token,
                    onSuccess = {
                        closeDialog()
                        onLoginSuccess()
                    },
                    onFail = { _, _ ->
                        closeDialog()
                        onLoginCancel(null, null)
                    }
                )
            }
        },
        reject = { _, errorCode, errorMessage ->
            closeDialog()
            onLoginCancel(errorCode, errorMessage)
        }
    )

    dialog.show()
}

fun Context.showTheOneMatchDialog(
    onMatchFail: () -> Unit,
    onMatchSuccess: () -> Unit
) {
    // Without a current user the flow ends at once through onMatchFail and no dialog is shown.
    val user = ServiceLocator.userApi.getCurrentUser()
    if (user == null) {
        onMatchFail()
    } else {

        UiScope.launch {
            val theOneEmail = user.theOneEmail
            // The recommendation is shown only when an email is present and not yet verified.
            if (!theOneEmail.isNullOrEmpty()
                && !user.isEmailVerified
            ) {
                // Suspends until the recommendation dialog's callback runs, so the matching dialog
                // opens only afterwards; the returned Boolean is ignored.
                showRecommendEmailDialog(this@showTheOneMatchDialog, user.theOneEmail)
            }

            val theOneLoginName: String? = user.theOneLoginName
            var dialog: LoginWebDialog? = null

            fun closeDialog() {
                dialog?.dismiss()
                // Clearing the reference makes any later closeDialog call a no-op.
                dialog = null
            }
            dialog = LoginWebDialog(
                context = this@showTheOneMatchDialog,
                theOneLoginName = theOneLoginName,
                success = {
                    IoScope.launch {
                        ServiceLocator.userApi.refreshUser()
                        // Returns to the UI context after refreshUser has finished, so the dialog
                        // is dismissed and onMatchSuccess runs only then.
                        withContext(UiScope.coroutineContext) {
                            closeDialog()
                            onMatchSuccess()
                        }
                    }
                },
                reject = { _,_,_ ->
                    closeDialog()
                    onMatchFail()
                }
            )

            dialog?.show()
        }
    }
}
