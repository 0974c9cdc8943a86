package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.myreview.review.FullReviewInitialData
import com.belroto.meb.webview.model.WebViewPageInitialData

/* ktlint-disable max-line-length */
/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToWebCheckoutActivity]
 */
fun Fragment.navigateToWebCheckoutActivity(checkoutUrl: String, title: String? = null) =
        activity?.let {
            // Each helper here does nothing and returns null when the fragment is not attached to
            // an activity.
            AppNavigator.navigateToWebCheckoutActivity(it, checkoutUrl, title)
        }

/**
 * Forwards to AppNavigator.navigateToWebViewActivityNew with the host activity.
 */
fun Fragment.navigateToWebViewActivityNew(data: WebViewPageInitialData) =
        activity?.let {
            AppNavigator.navigateToWebViewActivityNew(it, data)
        }

/**
 * An empty title and a null backButtonResId are passed on as they are.
 */
fun Fragment.navigateToWebViewClientActivity(url: String, title: String = "", backButtonResId: Int? = null) =
        activity?.let {
            AppNavigator.navigateToWebViewClientActivity(it, url, title)
        }

/**
 * Forwards the book id, name and chosen rating to AppNavigator.navigateToWriteComment.
 */
fun Fragment.navigateToWriteComment(id: Int, bookName: String, rating: Int) =
        activity?.let {
            AppNavigator.navigateToWriteComment(it, id, bookName, rating)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToBookDetail]
 */
fun Fragment.navigateToBookDetail(data: BookDetailInitialData) =
        activity?.let {
            AppNavigator.navigateToBookDetail(it, data)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToChangePassword]
 */
fun Fragment.navigateToChangePassword() =
        activity?.let {
            AppNavigator.navigateToChangePassword(it)
        }

/**
 * Variant of the password change screen that takes the username from the caller.
 */
fun Fragment.navigateToChangePasswordExternal(username: String) =
        activity?.let {
            AppNavigator.navigateToChangePasswordExternal(it, username)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToCollection]
 */
fun Fragment.navigateToCollection(collectionId: Int, backButtonResourceId: Int? = null) =
        activity?.let {
            AppNavigator.navigateToCollection(it, collectionId, backButtonResourceId)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToDownloadListPage]
 */
fun Fragment.navigateToDownloadListPage() =
        activity?.let {
            AppNavigator.navigateToDownloadListPage(it)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToEditFollow]
 */
fun Fragment.navigateToEditFollow() =
        activity?.let {
            AppNavigator.navigateToEditFollow(it)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToEditProfile]
 */
fun Fragment.navigateToEditProfile() =
        activity?.let {
            AppNavigator.navigateToEditProfile(it)
        }

/**
 * Variant of the profile edit screen that is handed a token.
 */
fun Fragment.navigateToEditProfileExternal(token: String) =
        activity?.let {
            AppNavigator.navigateToEditProfileExternal(it, token)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToExternalBrowser]
 */
fun Fragment.navigateToExternalBrowser(url: String, failToOpenMessage: String = "cannot perform this action.") =
        activity?.let {
            AppNavigator.navigateToExternalBrowser(it, url, failToOpenMessage)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToFullReviewPage]
 */
fun Fragment.navigateToFullReviewPage(data: FullReviewInitialData) =
        activity?.let {
            AppNavigator.navigateToFullReviewPage(it, data)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToMyCoinPage]
 */
fun Fragment.navigateToMyCoinPage(myCoinUrl: String, title: String) =
        activity?.let {
            AppNavigator.navigateToMyCoinPage(it, myCoinUrl, title)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToMyDevice]
 */
fun Fragment.navigateToMyDevice(
        option: String? = null,
        aid: String? = null,
        deviceID: String? = null,
        clientID: String? = null,
        accountToken: String? = null
) =
        activity?.let {
            AppNavigator.navigateToMyDevice(it, option, aid, deviceID, clientID, accountToken)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToMyShelf]
 */
fun Fragment.navigateToMyShelf(myStore: Boolean = false, clearTop: Boolean = false) =
        activity?.let {
            AppNavigator.navigateToMyShelf(it, myStore, clearTop)
        }

/**
 * A null aid is passed through unchanged.
 */
fun Fragment.navigateToMyStamp(token: String, businessId: String, aid: String?) =
        activity?.let {
            AppNavigator.navigateToMyStamp(it, token, businessId, aid)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToReader]
 */
fun Fragment.navigateToReader(
        fileType: FileFormat,
        bookID: Int,
        isFromStore: Boolean? = null,
        title: String? = null,
        mebprev: Boolean = false,
        shouldResetReaderPref: Boolean? = null,
        isOldBook: Boolean? = null
) =
        activity?.let {
            // The preview flag is dropped whenever Config.canShowMebprev() is false, whatever the
            // caller asked for.
            AppNavigator.navigateToReader(
                    it,
                    fileType,
                    bookID,
                    isFromStore,
                    title,
                    Config.canShowMebprev() && mebprev,
                    shouldResetReaderPref,
                    isOldBook
            )
        }

/**
 * An empty promoCode is forwarded when none is given.
 */
fun Fragment.navigateToScannerPage(fillInputAfterScan: Boolean, promoCode: String = "") =
        activity?.let { AppNavigator.navigateToScannerPage(it, fillInputAfterScan, promoCode) }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToSeeAllPickedComment]
 */
fun Fragment.navigateToSeeAllPickedComment() =
        activity?.let {
            AppNavigator.navigateToSeeAllPickedComment(it)
        }

/**
 * Forwards to AppNavigator.navigateToSeeAllShouldReview.
 */
fun Fragment.navigateToSeeAllShouldReview() =
        activity?.let {
            AppNavigator.navigateToSeeAllShouldReview(it)
        }

/**
 * Argument order differs from AppNavigator: bookName goes before id.
 */
fun Fragment.navigateToShareFaceBook(link: String, id: Int, bookName: String) =
        activity?.let {
            AppNavigator.navigateToShareFaceBook(it, link, bookName, id)
        }

/**
 * Extension for finding parent [androidx.appcompat.app.AppCompatActivity] and forward call to [AppNavigator.navigateToStore]
 */
fun Fragment.navigateToStore() =
        activity?.let {
            AppNavigator.navigateToStore(it)
        }
/* ktlint-enable max-line-length */
