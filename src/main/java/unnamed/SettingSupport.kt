package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.belroto.meb.setting.NewSettingFragment
import com.belroto.meb.webview.model.WebViewPageInitialData
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A string of the app in the language the user chose. */
fun resString(resId: Int): String = LocalizationHelper.getLocalizedString(resId)

typealias ResourceUtil = ResourceUtils
typealias AppBarViewModel = CollapsingAppBarViewModel
typealias LogoutListener = MainView
typealias NavigationUri = NavigationUris

/** The app's services, as the screens ask for them. */
object DependencyProvider {
    @JvmStatic
    fun getInstance() = AppContainer
}

/** Work that runs off the main thread and hands back its result. */
object Background {
    val dispatcher get() = Dispatchers.IO

    suspend fun <T> run(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}

/** A fragment's toolbar: its title, and which of its buttons show. */
class ToolbarViewModel {
    val title = ObservableField<String>()
    val showBackButton = ObservableBoolean(false)
    val showOptionMenuButton = ObservableBoolean(false)
    val getTitleVisibility = ObservableBoolean(true)
}

/** The settings page's download of a new app version, shown in its download dialog. */
class SettingViewModel : ViewModel() {
    val downloadMessage = ObservableField<String>()
    val downloadProgress = ObservableInt()
    val isDownloading = ObservableBoolean()
    val isDownloadCompleted = ObservableBoolean()
    val isDownloadFailed = ObservableBoolean()
    val showDownloadDialog = ObservableBoolean()
}

/** A tab's page that shows the title of the fragment in it. */
interface TabContainer {
    fun setTitle(title: String)

    fun setTitleVisible(visible: Boolean)
}

/** What the settings page does besides what its presenter asks of it. */
interface OnSettingsChanged {
    fun handleNavigationUri(navigationUri: String)

    fun allowBackNavigation(): Boolean
}

/** The settings page's list changed its options (posted by the places that change them). */
class SettingOptionMenuChangedEvent

/** The user's profile changed. */
class ProfileChangedEvent

/** How far the move of the books to the other storage is (percent). */
class MigrateStorageEvent(val progress: Int)

/** Opens a settings sub-page (the e-ink settings show each section on its own page). */
object SettingOptionRouter {
    fun open(fragment: Fragment, option: MainSettingOptions?) {
        val container = (fragment.view?.parent as? View)?.id ?: return
        fragment.parentFragmentManager.beginTransaction()
            .replace(container, NewSettingFragment.newInstance(option?.name))
            .addToBackStack(option?.name)
            .commit()
    }
}

/** Where the screens of the settings page go. */
object Navigator {
    fun openLogin(fragment: Fragment) {
        fragment.activity?.navigateToLogin()
    }

    fun openRegister(fragment: Fragment, fromSetting: Boolean, clearTop: Boolean) {
        fragment.activity?.navigateToCreateUser()
    }

    fun openMyAccount(fragment: Fragment) = fragment.navigateToEditProfile()

    fun openPartnerAccount(fragment: Fragment, customerId: String) = fragment.navigateToEditProfileExternal(customerId)

    fun openAccountSecurity(fragment: Fragment) = fragment.navigateToChangePassword()

    fun openPartnerAccountSecurity(fragment: Fragment, token: String) = fragment.navigateToChangePasswordExternal(token)

    fun openWebView(fragment: Fragment, data: WebViewPageInitialData) = fragment.navigateToWebViewActivityNew(data)

    fun openBrowser(fragment: Fragment, url: String, title: String) = fragment.navigateToExternalBrowser(url)

    fun openTopUp(fragment: Fragment, url: String, title: String) = fragment.navigateToMyCoinPage(url, title)

    fun openBusinessAccount(fragment: Fragment, token: String, businessId: String, accountId: String?) =
        fragment.navigateToMyStamp(token, businessId, accountId)

    fun openLicense(fragment: Fragment, inApp: Boolean) =
        fragment.navigateToExternalBrowser("https://" + AppConfig.webHost + "/webview.php?action=license")
}

/** The headers a web page of the user's account is asked for with. */
object WebHeaderFactory {
    fun create(withToken: Boolean, extra: Map<String, String>?, isTablet: Boolean): Map<String, String> =
        LinkedHashMap<String, String>().apply {
            if (withToken) put("token", AppContainer.userManager().getAccessToken().orDefault())
            put("istablet", isTablet.toString())
            extra?.let { putAll(it) }
        }
}

/** Where the books are kept: the app's own folder or the SD card. */
object StorageUtil {
    @JvmStatic
    fun getDefaultRootPath(): String = AppConfig.dataRoot

    @JvmStatic
    fun getInternalRootPath(context: Context?): String = AppConfig.dataRoot

    @JvmStatic
    fun getExternalRootPath(context: Context?): String =
        context?.getExternalFilesDirs(null)?.drop(1)?.firstOrNull()?.absolutePath ?: AppConfig.dataRoot

    /** A removable card is there besides the device's own storage. */
    @JvmStatic
    fun hasExternalStorage(): Boolean = AppLogger.appContext().getExternalFilesDirs(null).drop(1).any { it != null }

    @JvmStatic
    fun getExternalBookPath(context: Context?): String = File(getExternalRootPath(context), Constants.BOOK_FOLDER_NAME).path
}

/** The books' cover pictures kept on the device. */
object ThumbnailManager {
    @JvmStatic
    fun getInstance() = this

    /** Deletes the kept pictures; each is fetched again when next shown. */
    fun refresh() {
        File(AppConfig.dataRoot, "thumbnails").deleteRecursively()
    }
}

/** The store's review prompt (Google Play's in-app review is not in this build: it is never offered). */
object InAppReviewHelper {
    fun canRequestReview(activity: Activity) = false

    fun requestReview(activity: Activity) {}
}

/** Picks a profile picture from the gallery or the camera and crops it. */
object ImagePickerHelper {
    private const val GALLERY_REQUEST = 7001
    private const val CAMERA_REQUEST = 7002
    private var cameraImageUri: Uri? = null

    @JvmStatic
    fun getGalleryRequestCode() = GALLERY_REQUEST

    @JvmStatic
    fun getCameraRequestCode() = CAMERA_REQUEST

    @JvmStatic
    fun getCameraImageUri() = cameraImageUri

    @JvmStatic
    fun setCameraImageUri(uri: Uri?) {
        cameraImageUri = uri
    }

    /** Asks whether to take the picture from the gallery or the camera. */
    fun showPickerMenu(fragment: Fragment, anchor: View) {
        val context = fragment.context ?: return
        android.widget.PopupMenu(context, anchor).apply {
            menu.add(0, 0, 0, "Gallery")
            menu.add(0, 1, 1, "Camera")
            setOnMenuItemClickListener { item ->
                if (item.itemId == 0) {
                    fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST)
                } else {
                    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_camera.jpg")
                    cameraImageUri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
                    fragment.startActivityForResult(
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri), CAMERA_REQUEST
                    )
                }
                true
            }
        }.show()
    }

    /** Crops the source picture into destination, or into a file of its own in the cache when none is given. */
    fun startCrop(fragment: Fragment, destination: Uri?, source: Uri) {
        val context = fragment.context ?: return
        // the crop goes to its own file: the source, a temporary copy, is deleted once the crop returns
        val output = destination ?: Uri.fromFile(File(context.cacheDir, "profile_cropped.jpg"))
        UCrop.of(source, output).withAspectRatio(1f, 1f).start(context, fragment)
    }
}

/** Starts a sync of the user's shelf with the web service. */
class SyncHelper private constructor() {
    /** An activity result (Facebook's) came back while a sync waited on it. */
    var isActivityResultReceived = false

    fun start(application: android.app.Application?) {
        ServiceLocator.bookRepository().syncMyShelf { }
    }

    companion object {
        private val instance = SyncHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** How a sign-in with Apple ended. */
interface AppleSignInCallback {
    fun onCancel()

    fun onSuccess(appleAccessToken: String, appleCode: String, deviceId: String)

    fun onError()
}

/** Signs in with Apple through its sign-in dialog. */
class AppleSignInManager private constructor() {
    fun signIn(context: Context, deviceId: String, callback: AppleSignInCallback) {
        com.belroto.meb.apple.AppleLoginDialog(context, deviceId) { failure ->
            if (failure == null) callback.onCancel() else callback.onError()
        }.show()
    }

    companion object {
        private val instance = AppleSignInManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
