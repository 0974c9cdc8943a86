/*
 * Sealed theme option with one singleton. It reads the current app theme name from the theme
 * manager on every call and returns a localized title string.
 */
package unnamed

import com.belroto.meb.R

sealed class ThemeOption(hint: String) : ThemeOptionBase(hint) {
    object DefaultThemeOption: ThemeOption("Theme"), ThemeInfo {
        override fun getThemeName(): String {
            return ServiceLocator.themeManager.getCurrentAppTheme().themeName
        }

        override fun getTitle(): String {
            return UIUtils.getString(R.string.myshelf_option_dialog_theme_label)
        }

    }
}
