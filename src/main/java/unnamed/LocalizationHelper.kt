package unnamed

import android.content.res.Configuration
import java.util.Locale

/** The app's strings in the language the user chose. */
object LocalizationHelper {
    /** Language code the app shows its strings in. */
    @JvmStatic
    var language: String = Locale.getDefault().language

    /** Applies the chosen language to the app's resources again, after a configuration change. */
    @JvmStatic
    fun refresh() {
        // Everything here reads the app context, so strings follow the chosen language only after
        // refresh has run.
        val res = AppLogger.appContext().resources
        // The configuration is copied, so the live one changes only through updateConfiguration.
        val config = Configuration(res.configuration)
        // Locale(language) takes a bare language code, so any region in the default locale is
        // dropped.
        config.setLocale(Locale(language))
        // Deprecated, but it still changes the app context's resources in place, which every
        // getter here reads.
        @Suppress("DEPRECATION")
        res.updateConfiguration(config, res.displayMetrics)
    }

    /**
     * Same result as getString(resId).
     */
    @JvmStatic
    fun getLocalizedString(resId: Int): String = getString(resId)

    @JvmStatic
    fun getString(resId: Int): String = AppLogger.appContext().getString(resId)

    /** The string in the language the user chose, formatted with args. */
    @JvmStatic
    fun getLocalizedString(resId: Int, vararg args: Any?): String = AppLogger.appContext().getString(resId, *args)

    /**
     * Same result as getLocalizedString with the same args.
     */
    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

    /** The plural form of resId for count, formatted with args. */
    @JvmStatic
    fun getPlural(resId: Int, count: Int, vararg args: Any?): String =
        AppLogger.appContext().resources.getQuantityString(resId, count, *args)

    /**
     * Another name for getLocalizedString with args.
     */
    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

    /**
     * Same result as getLocalizedString(resId).
     */
    @JvmStatic
    fun getLocalizedStringFromKey(resId: Int): String = getLocalizedString(resId)

    /** The context with the user's language in its configuration. */
    @JvmStatic
    fun updateBaseContextLocale(context: android.content.Context): android.content.Context =
        context.createConfigurationContext(Configuration(context.resources.configuration).apply { setLocale(Locale(language)) })
}
