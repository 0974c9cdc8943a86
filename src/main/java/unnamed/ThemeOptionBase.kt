package unnamed

/** An option of a screen's menu, with the hint read out for it. */
abstract class ThemeOptionBase(val hint: String)
