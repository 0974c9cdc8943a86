package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.Writer

/** The app's log: Logcat, and a log file in the app's files folder once started. */
object AppLogger {
    private const val TAG = "MEB"

    /** The device as the store's covers are sized for it. */
    @JvmStatic
    fun current(): CoverSize = CoverSize

    /** The size of the store's covers this device shows: the store here serves one size, so a cover's name takes no suffix. */
    object CoverSize {
        fun thumbnailSuffix(): String = ""
    }

    private var context: Context? = null
    private var writer: Writer? = null

    /** The user database while it is open. */
    @JvmField
    var userDatabase: UserDatabaseHelper? = null

    /** True when the signed-in user is a guest ("mebuser-..." id). */
    @JvmField
    var isMebUser = false

    /** The language chosen in the app: 0 Thai, 1 English ("languageMode" in MyPrefs). */
    @JvmStatic
    fun getLanguage(): Int = appContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("languageMode", 0)

    /** The language the sign-in screen is in, written back to MyPrefs when it pauses. */
    @JvmStatic
    fun getLanguageMode(): Int = getLanguage()

    /** Stores this device's id from the web service; the device then counts as registered. */
    @JvmStatic
    fun setDeviceUuid(uuid: java.util.UUID) = MigrationState.setDeviceUuid(uuid)

    /** This device's id from the web service, as the MD5 hex the requests carry ("" before it is known). */
    @JvmStatic
    fun getEncDeviceUuid(): String = MigrationState.getDeviceUuid()?.let { CryptoUtils.doMD5(it.toString()) } ?: ""

    /** 0 logs for Thai users' messages, 1 the English ones (the language chosen in the app). */
    @JvmStatic
    fun getLogLevel(): Int = getLanguage()

    /** A user name as it may leave the screen: surrounding spaces removed. */
    @JvmStatic
    fun redact(name: String?): String = name.orEmpty().trim()

    @JvmStatic
    fun printLog(message: String) = write(Log.DEBUG, TAG, message)

    @JvmStatic
    fun init(context: Context) {
        // The application context is kept so that an Activity passed in is not held past its life.
        // The given context is used when it has none.
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun appContext(): Context = context!!

    @JvmStatic
    fun getContext(): Context = appContext()

    @JvmStatic
    fun context(): Context = appContext()

    /** Opens the log file; lines logged before this go to Logcat only. */
    @JvmStatic
    @Synchronized
    fun start() {
        // Before init there is no folder, so this does nothing.
        val dir = context?.filesDir ?: return
        // Opened for appending, so earlier runs' lines are kept. A second start keeps the writer
        // already open.
        if (writer == null) writer = FileWriter(File(dir, "app.log"), true)
    }

    /** The same as writeFile (SaveCacheNewsFeedContent's name). */
    @JvmStatic
    fun writeToFile(text: StringBuilder, path: String) = GlobalVariables.writeToFile(text, path)

    @JvmStatic
    @Synchronized
    fun flush() {
        // FileWriter buffers, so lines reach the file only on flush or when its buffer fills.
        writer?.flush()
    }

    @JvmStatic
    fun debug(message: String) = write(Log.DEBUG, TAG, message)

    @JvmStatic
    fun debug(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun info(message: String) = write(Log.INFO, TAG, message)

    @JvmStatic
    fun info(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmStatic
    fun log(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun log(message: String) = write(Log.DEBUG, TAG, message)

    @JvmStatic
    fun logError(message: String) = write(Log.ERROR, TAG, message)

    @JvmStatic
    fun warn(tag: String, message: String) = write(Log.WARN, tag, message)

    /** Deletes a file or a whole folder. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively()

    /**
     * Synchronized with start and flush, so lines from several threads are not mixed in the file
     * or written while the writer is being opened.
     */
    @Synchronized
    private fun write(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
        // The file is skipped until start has opened it. With the default tag a line reads "MEB:
        // message".
        writer?.append(tag)?.append(": ")?.append(message)?.append('\n')
    }

    @JvmStatic
    fun error(message: String) = logError(message)

    @JvmStatic
    fun warn(message: String) = write(Log.WARN, TAG, message)

    @JvmStatic
    fun error(tag: String, message: String) = write(Log.ERROR, tag, message)

    /** The context the log was set up with ([init]), or null before. */
    @JvmStatic
    fun getLogger(): Context? = context

    @JvmStatic
    fun isTablet(context: Context) = ViewModelHelper.isTablet(context)

    @JvmStatic
    fun verbose(message: String) = write(Log.VERBOSE, TAG, message)

    /** MD5 of text, as hex. */
    fun hashString(text: String): String = CryptoUtils.doMD5(text)

    /** MD5 of text, as its 16 bytes. */
    @JvmStatic
    fun md5AsBytes(text: String): ByteArray = java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray())

    /** This device's id from the web service ("" before it is known), which keys the data kept on this device. */
    @JvmStatic
    fun deviceKey(context: Context): String = MigrationState.getDeviceUuid()?.toString().orEmpty()

    @JvmStatic
    fun screenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    @JvmStatic
    fun screenHeight(context: Context): Float = context.resources.displayMetrics.heightPixels.toFloat()

    /**
     * Example: 16 dp at density 2.0 is 32 px.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    val appContext: Context get() = appContext()

    fun isLangThai() = getLanguage() == 0

    /** The language the texts show in: 0 Thai, 1 English. */
    fun displayMode() = getLanguage()

    /** The text of the file, empty when there is none. */
    fun readFile(path: String): StringBuilder = GlobalVariables.readFile(path)

    fun writeFile(text: StringBuilder, path: String) = GlobalVariables.writeToFile(text, path)

    /** The signed-in user of this session, or null. */
    @JvmStatic
    fun getSession(): UserProfile? = AppContainer.userManager().getCurrentUser()

    /** Reads the signed-in user again from the user database. */
    @JvmStatic
    fun restoreSession(context: Context): UserProfile? = GlobalVariables.loadUserProfile(context)

    @JvmStatic
    fun logDebug(tag: String, message: String) = debug(tag, message)

    @JvmStatic
    fun logVerbose(tag: String, message: String) = write(Log.VERBOSE, tag, message)

    @JvmStatic
    fun logWarning(message: String) = warn(message)

    /** Pixels per layout unit of the legacy screens: base units in dp. */
    @JvmStatic
    fun scaleForScreen(base: Float, context: Context): Float = base * context.resources.displayMetrics.density

    /** The bundle (subscription) the user is in, when one is. */
    @JvmField
    var bundle: BundleInfo? = null

    /** The user database. */
    @JvmField
    val database = DatabaseHelper

    /** True on a screen of Android's "large" size class or bigger. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >=
            android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
}
