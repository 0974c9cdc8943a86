package unnamed

import android.content.Context
import android.util.Log

/** The app's log; it also keeps the application context that MyApplication gives it at start. */
object AppLogger {
    private const val TAG = "MEB"
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun appContext(): Context = context

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    /** The language chosen in the app: 0 Thai, 1 English ("languageMode" in MyPrefs). */
    @JvmStatic
    fun getLanguage(): Int = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("languageMode", 0)
}
