package unnamed

/** A string of the app in the language the user chose. */
fun localizedString(resId: Int): String = LocalizationHelper.getLocalizedString(resId)

/**
 * Same result as localizedString.
 */
fun stringRes(resId: Int): String = LocalizationHelper.getLocalizedString(resId)
