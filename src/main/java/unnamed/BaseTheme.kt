package unnamed

import com.belroto.meb.R

/** Light or dark look of the app, with the activity and dialog themes of each. */
enum class BaseTheme(val activityThemeResId: Int, val dialogThemeResId: Int) {
    Light(R.style.AppTheme_Light, R.style.AppTheme_Light_Dialog),
    Dark(R.style.AppTheme_Dark, R.style.AppTheme_Dark_Dialog)
}
