package com.belroto.meb.view

import android.util.TypedValue
import android.view.ContextThemeWrapper
import unnamed.AppLogger

/** Colours of the app's theme for the bindings. */
object ThemeBindingHelper {
    /** Links and buttons take the theme's accent colour. */
    @JvmStatic
    fun linkColor(): Int = TypedValue().also {
        // The accent is resolved from AppTheme on the application context, so every caller gets
        // the same colour whatever screen it is on.
        ContextThemeWrapper(AppLogger.appContext(), com.belroto.meb.R.style.AppTheme).theme
            .resolveAttribute(androidx.appcompat.R.attr.colorAccent, it, true)
    }.data

    /** An unread notification's row. */
    @JvmStatic
    fun cardBackgroundColor(): Int = androidx.core.content.ContextCompat.getColor(AppLogger.appContext(), com.belroto.meb.R.color.app_card_background)

    /**
     * windowBackground uses this too, so the window and the main background always match.
     */
    @JvmStatic
    fun mainBackgroundColor(): Int = androidx.core.content.ContextCompat.getColor(AppLogger.appContext(), com.belroto.meb.R.color.app_main_background)

    /** The window's background: the theme's main background colour. */
    @JvmStatic
    fun windowBackground(): android.graphics.drawable.Drawable = android.graphics.drawable.ColorDrawable(mainBackgroundColor())
}
