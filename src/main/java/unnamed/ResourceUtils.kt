package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.belroto.meb.R

/** The other name the code gives ResourceUtils. */
typealias UIUtils = ResourceUtils

/** The colour a colour resource id names. */
fun Int.getColor(): Int = ResourceUtils.getColor(this)

/** The colour a colour attribute has in the app's current theme. */
fun Int.getAttrColor(): Int = ResourceUtils.getAttrColor(this)

/** The app's resources, read through the application context. */
object ResourceUtils {
    // A getter, so the application context is fetched on every call and never stored here.
    private val context: Context get() = AppLogger.appContext()

    @JvmStatic
    fun getString(resId: Int): String = LocalizationHelper.getString(resId)

    /** The string, or null when the app has no such resource. */
    fun getStringOrNull(resId: Int): String? = runCatching { getString(resId) }.getOrNull()

    @JvmStatic
    fun orDefault(value: String?): String = value.orEmpty()

    /** The drawable a theme attribute names. */
    fun getDrawableFromAttr(attr: Int): Drawable {
        val value = TypedValue()
        // Resolves against AppTheme, not the current theme. The attribute must name a drawable
        // resource there; if it does not, resourceId stays 0 and the lookup throws.
        ContextThemeWrapper(context, R.style.AppTheme).theme.resolveAttribute(attr, value, true)
        return getDrawable(value.resourceId)!!
    }

    // Keeps the fraction, e.g. 12.5px, while getDimen and getDimensionPixelSize round to whole
    // pixels.
    fun getDimension(resId: Int): Float = context.resources.getDimension(resId)

    fun getDimen(resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!

    /** Whether the screen is a phone's (narrower than 600dp), not a tablet's. */
    @JvmStatic
    fun isPhone(context: Context) = context.resources.configuration.smallestScreenWidthDp < 600

    /** The rating bar of a rating out of five: a gold bar filled as far as the rating goes. */
    @JvmStatic
    fun getRatingBarImageDrawable(rating: Double): Drawable =
        ClipDrawable(ColorDrawable(Color.rgb(0xF2, 0xA9, 0x00)), Gravity.START, ClipDrawable.HORIZONTAL).apply {
            // ClipDrawable levels run 0 to 10000, and 2000 a star maps five stars onto that range.
            // A rating of 3.5 gives 7000, which shows 70% of the bar; 7 is clamped to 10000.
            level = (rating.coerceIn(0.0, 5.0) * 2000).toInt()
        }

    /** A colour attribute as the app's current theme sets it. */
    @JvmStatic
    fun getAttrColor(attr: Int): Int =
        attrColor(ContextThemeWrapper(context, ServiceLocator.themeManager.currentAppTheme.baseTheme.activityThemeResId), attr)

    /** The primary colour of the theme the given context shows; 0 without a context. */
    @JvmStatic
    fun getThemeColor(context: Context?): Int = context?.let { attrColor(it, R.attr.colorPrimary) } ?: 0

    private fun attrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        // An attribute the theme does not define gives 0.
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // A reference to a colour resource is looked up; otherwise data already holds the colour
        // literal.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** A tablet is a screen at least 600dp wide on its shortest side (the sw600dp layouts). */
    @JvmStatic
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun getDimensionPixelSize(resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    /** Whether the store pages may be personalised (the app's personalize_enabled setting). */
    @JvmStatic
    fun isPersonalizeEnabled(): Boolean = context.resources.getBoolean(R.bool.personalize_enabled)

    /** Whether the app shows its alternate language (English, "languageMode" 1) rather than its default, Thai. */
    @JvmStatic
    fun isAlternateLanguage(): Boolean = AppLogger.getLanguage() != 0

    /** Whether the device shows a navigation bar on screen. */
    @JvmStatic
    fun hasNavigationBar(): Boolean = context.resources.getIdentifier("config_showNavigationBar", "bool", "android").let { it > 0 && context.resources.getBoolean(it) }

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int =
        context.resources.getIdentifier("navigation_bar_height", "dimen", "android").let { if (it > 0) context.resources.getDimensionPixelSize(it) else 0 }

    private fun keyboard(activity: android.app.Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager

    /** Opens the soft keyboard on the view. */
    @JvmStatic
    fun showSoftInput(activity: android.app.Activity, view: android.view.View) {
        keyboard(activity).showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    /** Closes the soft keyboard of the view, or of the focused view when none is given. */
    @JvmStatic
    fun hideSoftInput(activity: android.app.Activity, view: android.view.View?) {
        // With no view given and nothing focused, there is nothing to close.
        val target = view ?: activity.currentFocus ?: return
        keyboard(activity).hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: android.app.Activity?) = dismissKeyboard(activity)

    /** Brings the keyboard up for the view (an activity that is gone shows none). */
    @JvmStatic
    fun showKeyboard(activity: android.app.Activity?, view: android.view.View?) {
        if (activity == null || view == null) return
        // Focus comes first because the input method opens only for the focused view.
        view.requestFocus()
        keyboard(activity).showSoftInput(view, 0)
    }

    @JvmStatic
    fun dismissKeyboard(activity: android.app.Activity?) {
        if (activity != null) hideSoftInput(activity, null)
    }

    /** The space the system bars take around the activity's window; the status bar only without navigationBar. */
    @JvmStatic
    fun getInsets(activity: android.app.Activity, navigationBar: Boolean): androidx.core.graphics.Insets =
        androidx.core.view.ViewCompat.getRootWindowInsets(activity.window.decorView)?.getInsets(
            if (navigationBar) androidx.core.view.WindowInsetsCompat.Type.systemBars() else androidx.core.view.WindowInsetsCompat.Type.statusBars()
        ) ?: androidx.core.graphics.Insets.NONE

    /** Colours the status bar, with dark icons on a light colour. */
    @JvmStatic
    fun setStatusBar(window: android.view.Window, view: android.view.View, color: Int, isLight: Boolean) {
        window.statusBarColor = color
        androidx.core.view.WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = isLight
    }

    /** The view draws under the system bars instead of keeping clear of them. */
    @JvmStatic
    fun disableFitsSystemWindows(view: android.view.View) {
        view.fitsSystemWindows = false
    }
}

/** The drawable of this resource id. */
fun Int.getDrawable(): Drawable? = ResourceUtils.getDrawable(this)

/** The dimension of this resource id, in pixels. */
fun Int.getDimension(): Float = ResourceUtils.getDimension(this)
