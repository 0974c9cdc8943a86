package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI

/** The app's shared services, made once and handed to the screens that need them. */
object ServiceLocator {
    private var preferences: SharedPreferences? = null

    /** Makes the services that must exist from the start. */
    @JvmStatic
    fun initialize() {
        getPreferences()
    }

    @JvmStatic
    @Synchronized
    fun getPreferences(): SharedPreferences =
        preferences ?: AppLogger.appContext().getSharedPreferences("ServiceLocator", Context.MODE_PRIVATE).also { preferences = it }

    private val notifications: NotificationManagerImpl by lazy {
        val enabled = AppConfig.isHiddenDevice
        val user = UserTableCurrentUser()
        val pages = OnPageNotifications(user)
        NotificationManagerImpl(
            enabled, Logger("NotificationManager"), AppUtils, user, NotificationStatusProvider(user),
            ReadAllMessagesSetter(user), pages, PushTokenRegistrar(user, getPreferences()),
            PushTokenDeregistrar(enabled, user, getNotificationAPI(), AppUtils), NotificationPageFetcher(pages),
            NotificationsFetcher(pages), NotificationDeleter(user), OpenedNotificationUpdater(user)
        )
    }

    /** The notification centre; the same object as notificationRepository. */
    @JvmStatic
    fun notificationManager(): NotificationManager = notifications

    /** The notification manager as the upload of opened notifications reaches it. */
    @JvmStatic
    fun notificationRepository(): NotificationManager = notifications

    /** The app's themes and the user's choice. */
    val themeManager: ThemeManager by lazy { ThemeManager(getPreferences()) }

    @JvmStatic
    fun themeManager(): ThemeManager = themeManager

    /** Billing redirects of the store pages. */
    @JvmStatic
    fun billingRedirectPort(): BillingRedirectPort = NoBillingRedirect
    /** The signed-in user's token that web pages are opened with; "" while signed out. */
    val token: String get() = AppContainer.userManager().getAccessToken() ?: ""

    /** The locator itself, for callers that read its state (ServiceLocator.get().token). */
    @JvmStatic
    fun get() = this

    /** The signed-in user's account, as the screens reach it. */
    @JvmStatic
    fun userApi(): UserApi = AppContainer.userManager()

    @JvmStatic
    val userApi: UserApi get() = AppContainer.userManager()

    @JvmStatic
    fun userManager(): UserApi = AppContainer.userManager()

    /** The shelf's sync with the web service. */
    private val shelfSync by lazy { ShelfSync(userApi()) }

    @JvmStatic
    fun bookRepository(): ShelfSync = shelfSync

    @JvmStatic
    fun getBookRepository(): ShelfSync = shelfSync

    private val downloads by lazy { MebDownloadManager() }

    @JvmStatic
    fun mebDownloadManager(): MebDownloadManager = downloads

    private val myCloud by lazy { MyCloudManager() }

    @JvmStatic
    fun myCloudManager(): MyCloudManager = myCloud

    private val updates by lazy { UpdateManager() }

    @JvmStatic
    fun updateManager(): UpdateManager = updates

    private val billing by lazy { BillingManager() }

    @JvmStatic
    fun billingManager(): BillingManager = billing

    @JvmStatic
    fun newsFeedRepository() = com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedAPI()

    @JvmStatic
    fun preferenceManager() = ShelfPreferences

    private val events = AppEvents()

    @JvmStatic
    fun appEvents(): AppEvents = events

    @JvmStatic
    fun getInstance() = this

    /** The buffet stores (bundle types) the buffet page offers, as its presenter last had them. */
    var storeBundles: List<StoreBundle> = emptyList()

    /** The buffet stores, as the buffet page's store picker reads them. */
    fun getBooks(): List<StoreBundle> = storeBundles

    /** A shelf book's state: downloaded, downloading (with its percent), failed, or nothing for a book not downloaded. */
    fun getBookState(book: Book): String = mebDownloadManager().getDownloads().lastOrNull { it.bookId == book.bookId }?.let {
        when (it.state) {
            BookDownloader.State.QUEUED, BookDownloader.State.DOWNLOADING ->
                getResString(com.belroto.meb.R.string.download_status_downloading) + " " + (it.progress * 100).toInt() + "%"
            BookDownloader.State.FAILED -> getResString(com.belroto.meb.R.string.download_status_failed)
            BookDownloader.State.DONE -> null
        }
    } ?: if (ShelfBooks.isDownloaded(book)) getResString(com.belroto.meb.R.string.download_status_done) else ""

    /** The signed-in user, or null. */
    fun getCurrentUser() = AppContainer.userManager().getCurrentUser()

    @JvmStatic
    fun instance() = this

    /** Signs the user out here and at the web service: onSuccess once done, onFail with the service's message. */
    fun request(onSuccess: () -> Unit, onFail: (String) -> Unit) = AppContainer.userManager().logout(onSuccess, onFail)

    /** Signs the user out here and at the web service; the screens go on to the sign-in screen themselves. */
    fun logout() = AppContainer.userManager().logout({}, {})

    /** The newest app version the web service offers, asked when a sign-in is refused for an old one. */
    @JvmStatic
    fun remoteLoginService() = CheckLatestAppVer()

    /** The check for the app's latest version, as a shelf book that needs it asks. */
    fun syncService() = CheckLatestAppVer()

    /** The local cart (mycart table). */
    val shoppingCart by lazy { ShoppingCart(userApi()) }

    private val session by lazy { Session(userApi()) }

    @JvmStatic
    fun session(): Session = session

    private val cart by lazy { MyCartManager() }

    /** The cart as the cart page reaches it. */
    @JvmStatic
    internal fun cartManager(): MyCartManager = cart

    /** The cart as the add-to-cart dialog submits books to it. */
    fun cartRepository(): BookCartApi = cart

    /** The cart page's look-ups: promotions and related books. */
    @JvmStatic
    fun idConverter() = CartLookups()

    private val wishList by lazy { WishListRepository() }

    /** The user's wish list, as the store pages' wish buttons reach it. */
    @JvmStatic
    fun getPageRepository() = wishList

    private val owned = OwnedBooks()

    @JvmStatic
    fun favorites() = owned

    @JvmStatic
    fun library() = owned

    /** The signed-in user's settings. */
    @JvmStatic
    fun settings(): SettingManager = AppContainer.settings()

    private val store by lazy { StoreRepository() }

    /** The store's stamp and partner-card payments. */
    @JvmStatic
    fun repository(): StoreRepository = store

    /** The store's coin orders (the same repository). */
    @JvmStatic
    fun idListConverter(): StoreRepository = store

    @JvmStatic
    fun provideOrderRepository(): StoreRepository = store

    /** The store's stamp split (the same repository). */
    fun stampRepository(): StoreRepository = store

    /** The cart, online or local as FeatureFlags.onlineCart says. */
    @JvmStatic
    fun getCartApi(): BookCartApi = cart

    /** The cart (online), as the category pager counts it. */
    fun getCartRepository() = AppContainer.bookCart

    /** The detail page's comment filter and the id lists it reads. */
    fun getCommentFilter() = CommentFilter
    fun getIdListConverter() = AppContainer.idListConverter()

    /** The user's VIP membership (a stand-in, see stubs). */
    fun getVipRepository() = VipRepository
}
