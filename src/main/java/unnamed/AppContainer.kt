package unnamed

import android.content.Context
import android.content.SharedPreferences

/** Holds the app's managers, made once; the user manager and what belongs to the signed-in user. */
object AppContainer {
    /** State a manager keeps for the signed-in user, dropped at sign-out. */
    fun interface UserState {
        fun clear()
    }

    /** The signed-in user's downloads. */
    fun interface UserDownloads {
        fun cancelAll(keepFiles: Boolean)
    }

    private val manager by lazy { UserManager() }

    // The notification centre is not in this build yet, and the library (the books of mybooks) is read
    // from the database at each draw, so no user state of theirs exists to drop
    private val noUserState = UserState {}

    @JvmStatic
    fun userManager(): UserManager = manager

    @JvmStatic
    fun getUserManager(): UserManager = manager

    @JvmStatic
    fun provideUserManager(): UserManager = manager

    private val myBooks by lazy { MyBookManager() }

    /** The signed-in user's books, as the readers see them. */
    @JvmStatic
    fun getBookManager(): MyBookManager = myBooks

    fun myBookManager(): MyBookManager = myBooks

    /** Whether a newer app version can be installed. */
    @JvmStatic
    fun getAppVersionChecker(): UpdateChecker = ServiceLocator.updateManager()

    private val readerDownloads by lazy { DownloadManager() }

    /** The downloads of books' files, as the readers follow them. */
    @JvmStatic
    fun getDownloadManager(): DownloadManager = readerDownloads

    /** The book and series ids each user chose to hide ("ignored_book_id_list_<userId>", ...). */
    @JvmStatic
    fun ignoredListPrefs(): SharedPreferences = prefs("ignored_list")

    /** The book and series ids each user chose to hide from tag suggestions. */
    @JvmStatic
    fun ignoredTagPrefs(): SharedPreferences = prefs("ignored_tag")

    fun notificationCenter(): UserState = noUserState

    fun libraryManager(): UserState = noUserState

    /** The shelf's books and their sync with the server. */
    fun shelfManager(): UserState = ServiceLocator.bookRepository()

    fun syncManager(): UserState = ServiceLocator.bookRepository()

    fun downloadManager(): UserDownloads = ServiceLocator.mebDownloadManager()

    private fun prefs(name: String) = AppLogger.appContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    private val line = LineLogin()

    /** The LINE sign-in of the choice screen. */
    @JvmStatic
    fun lineLogin(): LineLogin = line

    /** The app's own settings (language, theme, storage). */
    @JvmStatic
    fun settings(): SettingManager = SettingManager.getInstance()

    @JvmStatic
    fun agreementRepository() = AgreementRepository()


    private val storage by lazy { StorageMigration() }

    /** Where the books are kept, and their moves. */
    @JvmStatic
    fun storage(): StorageMigration = storage

    /** The app lock. */
    @JvmStatic
    fun lockState(): LockManager = LockManager.getInstance()

    @JvmStatic
    fun session(): Session = ServiceLocator.session()

    /** The cart the store's toolbar counts (the online cart when that is on). */
    val bookCart: BookCartApi get() = ServiceLocator.getCartApi()

    /** The store billing that the cart page releases when it opens. */
    val cartRepository: BillingManager get() = ServiceLocator.billingManager()

    /** The store pages' data: the cart panel, the pages' cached answers. */
    val pageRepository get() = StorePageRepository

    val cartPreferences get() = StorePageRepository

    val cacheManager get() = StorePageRepository

    private val store by lazy { StoreManager() }

    private val follows by lazy { FollowManager() }

    private val personalize by lazy { PersonalizeManager() }

    /** The signed-in user's personal store: the store home's shortcuts. */
    @JvmStatic
    fun personalizeManager(): PersonalizeManager = personalize

    /** The signed-in user's follow list (authors, series). */
    @JvmStatic
    fun getFollowManager(): FollowManager = follows

    /** The store's books for the store pages. */
    @JvmStatic
    fun storeManager(): IStoreManager = store

    @JvmStatic
    fun getStoreManager(): IStoreManager = store

    /** Whether a book is one of its package's books (the detail page's comment box). */
    @JvmStatic
    fun commentFilter(): CommentFilter = CommentFilter

    @JvmStatic
    fun idListConverter(): IdListConverter = store
}
