package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.myreview.review.FullReviewInitialData
import com.belroto.meb.webview.model.WebViewPageInitialData

/** For the callers (Java ones too) that write AppNavigator.navigateToX(activity, ...): the extension functions of AppNavigator.kt. */
object AppNavigator {
    /** The main screen at the shelf (only favourites / new books when asked), with the launch intent's deep link and extras. */
    @JvmStatic
    fun openMainScreen(activity: Activity, favorite: Boolean, newBook: Boolean, params: Intent?) {
        val intent = createMyShelfIntent(activity, favorite, newBook)
        params?.let { intent.setAction(it.action).setData(it.data).putExtras(it) }
        activity.navigate(intent)
    }

    @JvmStatic fun exitApp(activity: Activity?) = unnamed.exitApp(activity)
    @JvmStatic fun navigateToLogin(activity: Activity, forceRegisterKey: Boolean) = activity.navigateToLogin(forceRegisterKey)
    @JvmStatic fun navigateToCreateUser(activity: Activity) = activity.navigateToCreateUser()
    @JvmStatic fun navigateToCreateUserWithFacebook(activity: Activity) = activity.navigateToCreateUserWithFacebook()
    @JvmStatic fun navigateToCreateUserWithLine(activity: Activity, id: String, name: String) = activity.navigateToCreateUserWithLine(id, name)
    @JvmStatic fun navigateToContactUs(activity: Activity, isMaintenanceMode: Boolean) = activity.navigateToContactUs(isMaintenanceMode)
    @JvmStatic fun navigateToMyDevice(activity: Activity, username: String?, password: String?, facebookToken: String?, lineToken: String?, token: String?) =
        activity.navigateToMyDevice(username, password, facebookToken, lineToken, token)
    @JvmStatic fun navigateToMyStamp(activity: Activity, token: String, businessId: String, customerMobileId: String?) =
        activity.navigateToMyStamp(token, businessId, customerMobileId)
    @JvmStatic fun navigateToMyCoinPage(activity: Activity, url: String, title: String) = activity.navigateToMyCoinPage(url, title)
    @JvmStatic fun navigateToWebCheckoutActivity(activity: Activity, url: String, postData: String?) = activity.navigateToWebCheckoutActivity(url, postData)
    @JvmStatic fun navigateToWebViewActivityNew(activity: Activity, data: WebViewPageInitialData) = activity.navigateToWebViewActivityNew(data)
    @JvmStatic fun navigateToWebViewClientActivity(activity: Activity, url: String, title: String = "") = activity.navigateToWebViewClientActivity(url, title)
    @JvmStatic @JvmOverloads fun navigateToExternalBrowser(activity: Activity, url: String, failToOpenMessage: String, newTask: Boolean = false) =
        activity.navigateToExternalBrowser(url, failToOpenMessage, newTask)
    @JvmStatic fun navigateToUrl(activity: Activity, url: String) = activity.navigateToExternalBrowser(url)
    @JvmStatic fun navigateToWebUrl(activity: Activity, url: String) = activity.navigateToExternalBrowser(url)
    @JvmStatic fun navigateToPlayStore(activity: Activity) = activity.navigateToPlayStore()
    @JvmStatic fun navigateToStore(activity: Activity) = activity.navigateToStore()
    @JvmStatic fun navigateToMyShelf(activity: Activity, favorite: Boolean, newBook: Boolean) = activity.navigateToMyShelf(favorite, newBook)
    @JvmStatic fun navigateToMyShelfWithFlags(activity: Activity, favorite: Boolean, newBook: Boolean) = activity.navigateToMyShelf(favorite, newBook)
    @JvmStatic fun navigateToBookDetail(activity: Activity, data: BookDetailInitialData) = activity.navigateToBookDetail(data)
    @JvmStatic fun navigateToCollection(activity: Activity, id: Int, pageNumber: Int?) = activity.navigateToCollection(id, pageNumber)
    @JvmStatic fun navigateToDownloadListPage(activity: Activity) = activity.navigateToDownloadListPage()
    @JvmStatic fun navigateToChangePassword(activity: Activity) = activity.navigateToChangePassword()
    @JvmStatic fun navigateToChangePasswordExternal(activity: Activity, username: String) = activity.navigateToChangePasswordExternal(username)
    @JvmStatic fun navigateToEditProfile(activity: Activity) = activity.navigateToEditProfile()
    @JvmStatic fun navigateToEditProfileExternal(activity: Activity, token: String) = activity.navigateToEditProfileExternal(token)
    @JvmStatic fun navigateToEditFollow(activity: Activity) = activity.navigateToEditFollow()
    @JvmStatic fun navigateToFullReviewPage(activity: Activity, data: FullReviewInitialData) = activity.navigateToFullReviewPage(data)
    @JvmStatic fun navigateToSeeAllPickedComment(activity: Activity) = activity.navigateToSeeAllPickedComment()
    @JvmStatic fun navigateToSeeAllShouldReview(activity: Activity) = activity.navigateToSeeAllShouldReview()
    @JvmStatic fun navigateToWriteComment(activity: FragmentActivity, bookId: Int, bookName: String, rating: Int) =
        activity.navigateToWriteComment(bookId, bookName, rating)
    @JvmStatic fun navigateToShareFaceBook(activity: Activity, link: String, bookName: String, coinType: Int) =
        activity.navigateToShareFaceBook(link, bookName, coinType)
    @JvmStatic fun navigateToScannerPage(activity: Activity, isForScanner: Boolean, promoCode: String) = activity.navigateToScannerPage(isForScanner, promoCode)
    @JvmStatic fun navigateToReader(
        activity: Activity, fileType: FileFormat, bookId: Int, downloaded: Boolean?, purchaseTime: String?, isForTest: Boolean,
        showReview: Boolean?, lastKnownIsMic: Boolean?
    ) = activity.navigateToReader(fileType, bookId, downloaded, purchaseTime, isForTest, showReview, lastKnownIsMic)
}
