package com.belroto.meb.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.bumptech.glide.Glide

/** The app's binding adapters. */
object MyBindingAdapter {
    /** Image URLs that failed to load; they are not tried again until the app's UI is hidden. */
    private val errorUrls = HashSet<String>()

    @JvmStatic
    fun clearErrorUrl() = synchronized(errorUrls) { errorUrls.clear() }

    @JvmStatic
    fun goneUnless(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setBackgroundColor(button: RoundRectButton, color: Int) = button.setFillColor(color)

    @JvmStatic
    fun setRoundRectBorderColor(button: RoundRectButton, color: Int) = button.setBorderColor(color)

    /** The user's picture, cut round; none without a URL. */
    @JvmStatic
    fun setImageProfileUrl(view: ImageView, url: String?) {
        if (url == null) view.setImageDrawable(null) else Glide.with(view).load(url).circleCrop().into(view)
    }

    /** Sharing to Facebook on or off: the control is dimmed while off. */
    @JvmStatic
    fun setCheckFacebook(view: View, checked: Boolean) {
        view.alpha = if (checked) 1f else 0.4f
    }

    /** A format button is shaded while its style is on. */
    @JvmStatic
    fun setBackground(view: View, selected: Boolean) = view.setBackgroundColor(if (selected) 0x33000000 else Color.TRANSPARENT)
}

/** The stars take the theme's link colour when asked. */
fun setRatingBarEnableThemeFilterBorderColor(ratingBar: RatingBar, enabled: Boolean) {
    if (enabled) ratingBar.progressTintList = ColorStateList.valueOf(ThemeBindingHelper.linkColor())
}
