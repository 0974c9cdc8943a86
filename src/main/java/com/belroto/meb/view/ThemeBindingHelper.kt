package com.belroto.meb.view

import android.util.TypedValue
import android.view.ContextThemeWrapper
import unnamed.AppLogger

/** Colours of the app's theme for the bindings. */
object ThemeBindingHelper {
    /** Links and buttons take the theme's accent colour. */
    @JvmStatic
    fun linkColor(): Int = TypedValue().also {
        ContextThemeWrapper(AppLogger.appContext(), com.belroto.meb.R.style.AppTheme).theme
            .resolveAttribute(androidx.appcompat.R.attr.colorAccent, it, true)
    }.data
}
