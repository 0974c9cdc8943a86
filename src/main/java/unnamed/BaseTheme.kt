package unnamed

import com.belroto.meb.R

/** Light or dark look of the app, with the activity and dialog themes and the status bar colour of each. */
enum class BaseTheme(val activityThemeResId: Int, val dialogThemeResId: Int, val navigationBackgroundResId: Int) {
    /**
     * BaseDialogFragment.resolve picks the dialog theme, or the activity theme when a dialog fills
     * the screen.
     */
    Light(R.style.AppTheme_Light, R.style.AppTheme_Light_Dialog, R.color.app_navigation_background_light),
    Dark(R.style.AppTheme_Dark, R.style.AppTheme_Dark_Dialog, R.color.app_navigation_background_dark)
}
