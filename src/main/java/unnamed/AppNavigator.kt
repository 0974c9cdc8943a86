/*
 * Builds Android intents for the app's screens and starts them from an Activity, with a navigate
 * extension on Activity for each target. Most screens are reached by starting MainActivity with a
 * navigation uri in the "activity_navigation_uri" extra. Others start their own activities: web
 * views, checkout, account creation, login, zoom and the reader. Every launch goes through
 * navigate, which passes the intent to the running MainActivity when it targets that class.
 * Otherwise navigate starts the intent, for a result when a request code is given. The Play Store
 * and external browser helpers catch ActivityNotFoundException, so a missing handler turns into a
 * fallback instead of a crash.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.CreateUserActivity
import com.belroto.meb.R
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dialog.writecommentdialog.WriteCommentDialog
import com.belroto.meb.facebook.FacebookManager
import com.belroto.meb.facebook.IShareToFacebookListener
import com.belroto.meb.main.MainActivity
import com.belroto.meb.myreview.review.FullReviewInitialData
import com.belroto.meb.view.ZoomActivity
import com.belroto.meb.webview.WebViewActivityNew
import com.belroto.meb.webview.model.WebViewPageInitialData
import com.belroto.one.TheOneCardLoginActivity
import kotlin.system.exitProcess

// An intent aimed at the running MainActivity is handed to it instead of starting a new one
fun Activity.navigate(intent: Intent?, requestCode: Int? = null) {
    // A null intent is ignored, so callers can pass a builder's result without checking it first.
    if (intent == null) {
        return
    }

    if (this is MainActivity) {
        // Only explicit intents have a component. An implicit ACTION_VIEW intent gives null here,
        // fails the comparison and is started normally.
        val name = intent.component?.className
        // The comparison uses the runtime class of this activity, so the intent is handed over
        // only when it names exactly that class.
        if (name == javaClass.name) {
            handleNewIntentExtras(intent)
            return
        }
    }

    // A request code sends the result back to this activity's onActivityResult under that code.
    // Without one, no result is delivered.
    if (requestCode != null) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

fun Context.getMainActivityIntent(): Intent {
    return IntentFactory.create(this, MainActivity::class.java)
}

/**
 * MainActivity reads this extra to pick which page to show, so every helper that builds on this
 * method must use this key.
 */
fun Context.getMainActivityIntentWithExtraChildUri(uri: String): Intent {
    val intent = getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", uri)
    return intent
}

fun Activity.navigateToEditProfile() {
    navigate(createEditProfileIntent(this))
}

fun Activity.navigateToChangePassword() {
    navigate(createAccountIntent(this))
}

fun Activity.navigateToDownloadListPage() {
    navigate(createDownloadListIntent(this))
}

fun Activity.navigateToEditFollow() {
    navigate(createEditFollowIntent(this))
}

fun Activity.navigateToContactUs(isMaintenanceMode: Boolean) {
    // Maintenance mode is checked first. In that mode the contact page opens inside MainActivity
    // through its uri, and the web view flag is never looked at.
    if (isMaintenanceMode) {
        navigate(getMainActivityIntentWithExtraChildUri(ContactUri.get()))
    } else if (Constants.USE_WEB_VIEW_NEW_FOR_CONTACT_US) {
        // Uses a localized tab title, while the fallback web view client below gets the default
        // empty title.
        navigateToWebViewActivityNew(
            WebViewPageInitialData.createWithTitle(
                Constants.CONTACT_US_URL,
                pageTitle = LocalizationHelper.getLocalizedString(R.string.contact_tab_name)
            )
        )
    } else {
        navigateToWebViewClientActivity(Constants.CONTACT_US_URL)
    }
}

fun Activity.navigateToDeepLinkBookDetail(id: Int) {
    navigate(createDeepLinkBookDetailIntent(this, id))
}

fun Activity.navigateToFullReviewPage(initialData: FullReviewInitialData) {
    navigate(createFullReviewIntent(this, initialData))
}

fun Activity.navigateToSeeAllShouldReview() {
    navigate(createShouldReviewIntent(this))
}

fun Activity.navigateToSeeAllPickedComment() {
    navigate(createPickedCommentIntent(this))
}

fun Activity.navigateToBookDetail(bookInfo: BookDetailInitialData) {
    navigate(createBookDetailIntent(this, bookInfo))
}

@JvmOverloads
fun Activity.navigateToMyShelf(
    favorite: Boolean = false,
    newBook: Boolean = false,
    params: Intent? = null
) {
    val createMyShelfIntent = createMyShelfIntent(this, favorite, newBook)
    // Extras from params are copied after the shelf uri is set, so a params extra with the same
    // key, such as "activity_navigation_uri", replaces the shelf's value.
    params?.let { createMyShelfIntent.putExtras(it) }
    navigate(createMyShelfIntent)
}

fun Activity.navigateToStore() {
    navigate(createStoreIntent(this))
}

fun FragmentActivity.navigateToWriteComment(
    bookId: Int,
    bookName: String,
    rating: Int
) {
    // Opens a dialog in this activity's fragment manager instead of starting an activity, so it
    // does not go through navigate and needs a FragmentActivity.
    WriteCommentDialog.newInstance().show(
        supportFragmentManager, bookId, rating,
        CommentRequest(bookName, 0, ResourceUtils.isTablet(), false),
        DryModeHelper
    )
}

fun Activity.navigateToZoomActivity(imageUrl: String?) {
    navigate(createZoomIntent(this, imageUrl))
}

fun Activity.navigateToWebViewWithUrl(
    pageTitle: String,
    pageUrl: String,
    token: String?
) {
    // The page opens inside MainActivity through a web page uri, not in a separate web view
    // activity.
    navigate(createWebPageIntent(this, pageTitle, pageUrl, token))
}

fun Activity.navigateToMyDevice(
    username: String?,
    password: String?,
    facebookToken: String?,
    lineToken: String?,
    token: String?
) {
    val url = Constants.MY_DEVICE_URL
    val instance = ResourceUtils.isTablet()
    val r1 = ArrayList<Pair<String, String>>()
    // This stays false unless none of the four credential cases below matches.
    var noCredentials = false
    // Only the first available credential is sent
    when {
        // For example, with token null, lineToken set and facebookToken set, only the line_token
        // pair is added. A username without a password falls through to the else branch.
        token != null -> r1.add(Pair("token", token))
        lineToken != null -> r1.add(Pair("line_token", lineToken))
        facebookToken != null -> r1.add(Pair("facebook_token", facebookToken))
        username != null && password != null -> {
            r1.add(Pair("username", username))
            r1.add(Pair("password", password))
        }
        else -> noCredentials = true
    }
    // The parameters are sent as post data to the fixed device url. The page title is set by
    // copying the initial data after it is built.
    navigateToWebViewActivityNew(
        WebViewPageInitialData.createWithPostData(
            url,
            UrlParams.build(noCredentials, r1, instance),
        ).copy(pageTitle = getString(R.string.setting_my_devices))
    )
}

fun Activity.navigateToMyStamp(token: String, businessId: String, customerMobileId: String?) {
    val instance = ResourceUtils.isTablet()
    val r = ArrayList<Pair<String, String>>()
    r.add(Pair("token", token))
    r.add(Pair("business_id", businessId))
    // The customer mobile id is optional and is left out of the post data when null, while token
    // and business id are always sent.
    if (customerMobileId != null) {
        r.add(Pair("customer_mobile_id", customerMobileId))
    }
    navigateToWebViewActivityNew(
        WebViewPageInitialData.createWithPostData(
            "https://stamp.store.example/?action=my_stamp",
            UrlParams.build(params = r, isTablet = instance),
        ).copy(pageTitle = getString(R.string.setting_my_stamp))
    )
}

fun Activity.navigateToCollection(id: Int, pageNumber: Int?) {
    navigate(createCollectionIntent(this, id, pageNumber))
}

/**
 * The request code 800 lets the caller's onActivityResult tell the checkout result apart from
 * other results.
 */
fun Activity.navigateToWebCheckoutActivity(checkoutUrl: String, postData: String?) {
    navigate(
        createCheckoutIntent(this, checkoutUrl, postData),
        800
    )
}

fun Activity.navigateToMyCoinPage(
    myCoinUrl: String,
    title: String
) {
    // Uses the plain web client intent with request code 801, so this page's result also comes
    // back to onActivityResult.
    navigate(
        createWebClientIntent(this, title, myCoinUrl),
        801
    )
}

fun Activity.navigateToWebViewClientActivity(
    url: String,
    title: String = "",
    username: String = "",
    requestCode: Int? = null
) {
    val intent = createWebViewClientIntent(this, url, title, username)
    if (requestCode != null) {
        navigate(intent, requestCode)
    } else {
        navigate(intent)
    }
}

fun Activity.navigateToForgetPasswordExternal(username: String) {
    // Only the "NIP" and "CUB" variants open a page. Any other variant makes this call do nothing.
    when (Constants.APP_VARIANT) {
        "NIP" -> navigateToWebViewClientActivity(
            "https://www.bookshop-one.example/members/member-forgot-password",
            username = username,
            requestCode = 0
        )
        "CUB" -> navigateToWebViewClientActivity(
            "https://m.bookshop-two.example/user/forgot-password",
            username = username,
            requestCode = 0
        )
        else -> {
        }
    }
}

fun Activity.navigateToEditProfileExternal(token: String) {
    when (Constants.APP_VARIANT) {
        "NIP" -> navigateToWebViewClientActivity(
            "https://www.bookshop-one.example/members/member-edit-profile/$token"
        )
        "CUB" -> navigateToWebViewClientActivity(
            "https://api.bookshop-two.example/app/edit-profile"
        )
        else -> {
        }
    }
}

fun Activity.navigateToChangePasswordExternal(username: String) {
    when (Constants.APP_VARIANT) {
        "NIP" -> navigateToWebViewClientActivity(
            "https://www.bookshop-one.example/members/member-change-password/$username"
        )
        "CUB" -> navigateToWebViewClientActivity(
            "https://api.bookshop-two.example/app/change-password"
        )
        else -> {
        }
    }
}

fun Activity.navigateToCreateUser() {
    // Every branch uses request code 0. The two web variants open a registration page, and other
    // variants start CreateUserActivity.
    when (Constants.APP_VARIANT) {
        "NIP" -> navigateToWebViewClientActivity(
            "https://www.bookshop-one.example/members/member-registration",
            requestCode = 0
        )
        "CUB" -> navigateToWebViewClientActivity(
            "https://api.bookshop-two.example/app/register",
            requestCode = 0)
        else -> navigate(createUserIntent(this), 0)
    }
}

/**
 * Starts the shared CreateUserActivity intent with is_facebook_login set, and waits for a result
 * under code 0.
 */
fun Activity.navigateToCreateUserWithFacebook() {
    navigate(
        createFacebookUserIntent(this),
        0
    )
}

fun Activity.navigateToCreateUserWithLine(lineUserId: String, lineDisplayName: String) {
    // Unlike the Facebook variant, this is started without a request code, so no result comes
    // back.
    navigate(
        createLineUserIntent(this, lineUserId, lineDisplayName)
    )
}

fun Activity.navigateToLogin(forceRegisterKey: Boolean = false) {
    // finish only schedules this activity to close, so the login intent below is still started
    // from it and this screen is not left under login.
    finish()
    navigate(createLoginIntent(this, forceRegisterKey))
}

fun Activity.navigateToReader(
    fileType: FileFormat,
    bookId: Int,
    downloaded: Boolean? = null,
    purchaseTime: String? = null,
    isForTest: Boolean = false,
    showReview: Boolean? = null,
    lastKnownIsMic: Boolean? = null,
    navigationUri: String? = null
) {
    // The event is posted before the reader intent is started, so subscribers see the open even if
    // the start fails.
    EventDispatcher.post(ReaderOpenedEvent(bookId))
    navigate(
        ReaderIntents.create(this, fileType, bookId, downloaded, purchaseTime, isForTest, showReview, lastKnownIsMic, navigationUri)
    )
}

fun Activity.navigateToPublisherPage(
    publisherName: String,
    publisherId: Int,
    lastKnownIsMic: Boolean,
    contentType: BookType
) {
    // The publisher id is wrapped as a string cache value and queried by publisher id, over all
    // filters, sorted by top paid.
    BookListNavigator.navigateToBookList(
        this,
        publisherName,
        CacheValue.create(publisherId.toString()),
        QueryType.PUBLISHER_ID,
        FilterType.ALL,
        contentType,
        lastKnownIsMic,
        SortType.TOP_PAID
    )
}

fun Activity.navigateToScannerPage(isForScanner: Boolean, promoCode: String) {
    navigate(
        createScannerIntent(this, isForScanner, promoCode)
    )
}

fun Activity.navigateToPlayStore() {
    // Tries the store app's market scheme first. If no app handles it, startActivity throws
    // ActivityNotFoundException.
    try {
        navigate(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${Constants.PACKAGE_NAME}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // The web fallback has its own catch, which shows a toast if no browser is installed
        // either.
        navigateToExternalBrowser("http://play.google.com/store/apps/details?id=${Constants.PACKAGE_NAME}")
    }
}

fun Activity.navigateToEinkPlayStore() {
    try {
        navigate(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.einkreader"))
        )
    } catch (e: ActivityNotFoundException) {
        navigateToExternalBrowser("http://play.google.com/store/apps/details?id=com.example.einkreader")
    }
}

@JvmOverloads
fun Activity.navigateToExternalBrowser(
    url: String,
    failToOpenMessage: String = "cannot perform this action.",
    newTask: Boolean = false
) {
    // A url that no installed app can open shows failToOpenMessage instead of throwing.
    try {
        navigate(createExternalBrowserIntent(url, newTask))
    } catch (e: ActivityNotFoundException) {
        ToastHelper.show(this, failToOpenMessage)
    }
}

/**
 * Starts the login activity for a result under request code 6115.
 */
fun Activity.navigateToTheOneLogin() {
    navigate(
        IntentFactory.create(this, TheOneCardLoginActivity::class.java),
        6115
    )
}

fun exitApp(activity: Activity?) {
    // The task is moved to the back and the activity finished before the process is killed.
    // exitProcess runs even when activity is null.
    activity?.moveTaskToBack(true)

    activity?.finish()

    exitProcess(0)
}

fun Activity.navigateToShareFaceBook(link: String, bookName: String, coinType: Int) {
    // An activity that implements the listener is told the share window is showing before the
    // share call starts.
    if (this is IShareToFacebookListener) {
        val iShareToFacebookListener = this as IShareToFacebookListener
        iShareToFacebookListener.onShareWindowShow()
    }
    val instance = FacebookManager.getInstance()
    // The constant decides between sharing a link and sharing the book. Both calls receive the
    // same link, name and coin type.
    if (Constants.SHARE_LINK_ON_FACEBOOK) {
        instance.shareLinkOnFacebook(this, link, bookName, coinType)
    } else {
        instance.shareBookOnFacebook(this, link, bookName, coinType, 0)
    }
}


fun createZoomIntent(activity: Activity, imageUrl: String?): Intent {
    val intent = IntentFactory.create(activity, ZoomActivity::class.java)
    // The url is passed through formatUrl before it is stored, so ZoomActivity receives the
    // formatted value.
    intent.putExtra("image_url", TextUtils3.formatUrl(imageUrl))
    return intent
}

fun createCheckoutIntent(context: Context, paysbuyURL: String, postData: String?): Intent {
    val intent = IntentFactory.create(context, WebViewClientActivity::class.java)
    intent.putExtra("title", ResourceHelper.getString(R.string.checkout_title))
    intent.putExtra("paysbuyURL", paysbuyURL)
    // The post data extra is left out when null, so the web client can tell a plain GET checkout
    // from one that posts data.
    if (postData != null) {
        intent.putExtra("checkoutPostData", postData)
    }
    return intent
}

fun createWebPageIntent(context: Context, pageTitle: String, pageUrl: String, token: String?): Intent {
    return context.getMainActivityIntentWithExtraChildUri(
        NavigationUris.build(NavigationUris.webPage(pageUrl, token, pageTitle))
    )
}

fun createWebClientIntent(context: Context, title: String, url: String): Intent {
    val intent = IntentFactory.create(context, WebViewClientActivity::class.java)
    intent.putExtra("title", title)
    intent.putExtra("url", url)
    return intent
}

fun createWebViewClientIntent(context: Context, url: String, title: String, username: String): Intent {
    val intent = IntentFactory.create(context, WebViewClientActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    // The defaults of navigateToWebViewClientActivity are empty strings, so all three extras are
    // always present for the web client.
    intent.putExtra("username", username)
    return intent
}

fun createBookDetailIntent(context: Context, bookInfo: BookDetailInitialData): Intent {
    // Unlike createCollectionIntent, the book detail uri is stored as returned, without going
    // through NavigationUris.build.
    return context.getMainActivityIntentWithExtraChildUri(NavigationUris.bookDetail(bookInfo))
}

fun createDeepLinkBookDetailIntent(context: Context, id: Int): Intent {
    return context.getMainActivityIntentWithExtraChildUri(NavigationUris.deepLinkBookDetail(id))
}

fun createCollectionIntent(context: Context, id: Int, pageNumber: Int?): Intent {
    return context.getMainActivityIntentWithExtraChildUri(
        NavigationUris.build(CollectionUris.create(id, pageNumber))
    )
}

fun createStoreIntent(context: Context): Intent {
    return context.getMainActivityIntentWithExtraChildUri(NavigationUris.store())
}

fun createMyShelfIntent(context: Context, favorite: Boolean, newBook: Boolean): Intent {
    return context.getMainActivityIntentWithExtraChildUri(MyShelfUris.create(favorite, newBook))
}

/**
 * Builds the same kind of intent as getMainActivityIntentWithExtraChildUri, but wraps the change
 * password uri with NavigationUris.build first.
 */
fun createAccountIntent(context: Context): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(MainPageUris.changePassword()))
    return intent
}

fun createEditProfileIntent(context: Context): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(MainPageUris.editProfile()))
    return intent
}

fun createEditFollowIntent(context: Context): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(MainPageUris.editFollow()))
    return intent
}

fun createUserIntent(context: Context): Intent {
    return IntentFactory.create(context, CreateUserActivity::class.java)
}

fun createFacebookUserIntent(context: Context): Intent {
    val intent = createUserIntent(context)
    intent.putExtra("is_facebook_login", true)
    return intent
}

fun createLineUserIntent(context: Context, lineId: String, displayName: String): Intent {
    val intent = createUserIntent(context)
    intent.putExtra("is_line_login", true)
    intent.putExtra("line_user_id", lineId)
    intent.putExtra("display_name", displayName)
    return intent
}

fun createLoginIntent(
    context: Context,
    forceRegisterKey: Boolean = false,
    childUriFromNoti: String? = null
): Intent {
    // Login is a separate activity. A child uri from a notification goes in its own extra and is
    // not put into activity_navigation_uri.
    val intent = IntentFactory.create(context, AskbookandroidActivity::class.java)
    intent.putExtra("forceRegisterKey", forceRegisterKey)
    // Without a child uri, the login intent carries only the forceRegisterKey flag.
    if (childUriFromNoti != null) {
        intent.putExtra("childUriFromNoti", childUriFromNoti)
    }
    return intent
}

fun createChildUriIntent(context: Context, pageInfo: ChildUriData): Intent {
    // Opens the child page by way of the login activity, while createChildUriActivityIntent opens
    // it straight in MainActivity.
    return createLoginIntent(context, false, NavigationUris.childUri(pageInfo))
}

fun createChildUriActivityIntent(context: Context, pageInfo: ChildUriData): Intent {
    return context.getMainActivityIntentWithExtraChildUri(NavigationUris.childUri(pageInfo))
}

fun createDownloadListIntent(context: Context): Intent {
    return context.getMainActivityIntentWithExtraChildUri(
        NavigationUris.build(NavigationUris.downloadList())
    )
}

fun createScannerIntent(context: Context, isForScanner: Boolean, promoCode: String?): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra(
        "activity_navigation_uri",
        if (isForScanner) createPromoCodeUri(promoCode ?: "") else NavigationUris.build(
            NavigationUris.scanner()
        )
    )
    return intent
}

fun createExternalBrowserIntent(url: String, newTask: Boolean): Intent {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (newTask) {
        // The new task flag is added only on request. Without it, the browser starts in the
        // caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return intent
}

fun createFullReviewIntent(context: Context, initialData: FullReviewInitialData): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(NavigationUris.fullReview()))
    // putExtra compiles here only because FullReviewInitialData is Parcelable or Serializable, and
    // it travels next to the full review uri.
    intent.putExtra("intentInitialData", initialData)
    return intent
}

fun createPickedCommentIntent(context: Context): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(MainPageUris.seeAllPickedComment()))
    return intent
}

fun createShouldReviewIntent(context: Context): Intent {
    val intent = context.getMainActivityIntent()
    intent.putExtra("activity_navigation_uri", NavigationUris.build(NavigationUris.seeAllShouldReview()))
    return intent
}

fun createWebViewActivityNewIntent(
    context: Context,
    initialData: WebViewPageInitialData
): Intent {
    // The intent is built by WebViewActivityNew itself, so the extras it reads are defined in that
    // class and not here.
    return WebViewActivityNew.newIntent(context, initialData)
}

fun Activity.navigateToWebViewActivityNew(initialData: WebViewPageInitialData) {
    navigate(createWebViewActivityNewIntent(this, initialData))
}
