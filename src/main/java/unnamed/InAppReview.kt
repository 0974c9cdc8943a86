/*
 * Checks whether a Play review manager can be made for the activity, and opens the review card
 * once its review-flow request succeeds.
 */
package unnamed

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** The store's in-app review card (Google Play review library). */
object InAppReview {
    @JvmStatic
    fun isAvailable(activity: Activity): Boolean = try {
        ReviewManagerFactory.create(activity)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun launch(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(activity, request.result)
        }
    }
}
