/*
 * Extensions for Google Play: checking Play services availability, running the in-app review flow,
 * and telling whether a Play installer installed the app. The review flow runs as two chained
 * asynchronous steps. requestReviewFlow yields a ReviewInfo, which launchReviewFlow then consumes.
 * A toast follows the launch's completion, and a log entry records a failed request.
 */
@file:JvmName("PlayStoreHelperKt")

package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import com.google.android.play.core.review.ReviewInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import unnamed.AppLogger as AppLog

/**
 * Only ConnectionResult.SUCCESS counts as available; any other code returns false.
 */
fun Context.checkPlayServicesAvailable(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun Activity.inAppReview() {
    // Below API 21 the review is never requested and the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(request: Task<ReviewInfo>) {
                if (request.isSuccessful) {
                    val reviewInfo = request.result
                    // The launch needs the ReviewInfo from the successful request; its listener
                    // shows the toast on any completion without checking success.
                    manager.launchReviewFlow(this@inAppReview, reviewInfo).addOnCompleteListener(object : OnCompleteListener<Void> {
                        override fun onComplete(it: Task<Void>) {
                            ToastHelper.show("ขอบคุณที่แสดงความคิดเห็น", this@inAppReview)
                        }
                    })
                } else {
                    AppLog.log("Error: ", request.exception.toString())
                }
            }
        })
    }
}

fun Context.isInstallFromPlayStore(): Boolean {
    val validInstallers = listOf("com.android.vending", "com.google.android.feedback")
    // The safe call on packageManager yields null when it is missing, and the installer name is
    // null when no installer is recorded.
    val installerPackageName = packageManager?.getInstallerPackageName(packageName)
    // A null installer gives false; otherwise the name must exactly match one of the two listed
    // packages.
    return installerPackageName != null && installerPackageName in validInstallers
}
