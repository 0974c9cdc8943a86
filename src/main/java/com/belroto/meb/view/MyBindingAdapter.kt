package com.belroto.meb.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import com.belroto.meb.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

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
        // Without a URL the old picture is cleared, so a reused view does not keep a previous
        // picture.
        if (url == null) view.setImageDrawable(null) else Glide.with(view).load(url).circleCrop().into(view)
    }

    /** Sharing to Facebook on or off: the control is dimmed while off. */
    @JvmStatic
    fun setCheckFacebook(view: View, checked: Boolean) {
        // Off shows the control at 0.4 alpha.
        view.alpha = if (checked) 1f else 0.4f
    }

    /** A format button is shaded while its style is on. */
    @JvmStatic
    fun setBackground(view: View, selected: Boolean) = view.setBackgroundColor(if (selected) 0x33000000 else Color.TRANSPARENT)

    @JvmStatic
    fun invisibleUnless(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Loads url, showing placeholder meanwhile; a URL that failed once is not asked for again. */
    @JvmStatic
    fun setImageUrl(view: ImageView, url: String?, placeholder: Drawable?) {
        // A null URL, or one that failed before, shows the placeholder at once with no request.
        if (url == null || synchronized(errorUrls) { url in errorUrls }) return view.setImageDrawable(placeholder)
        Glide.with(view).load(url).placeholder(placeholder).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // The URL is remembered only on failure; later binds of it skip loading until
                // clearErrorUrl.
                synchronized(errorUrls) { errorUrls.add(url) }
                // Returning false leaves Glide to update the view as usual.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(view)
    }

    /** The loading animation, in the theme's colour. */
    @JvmStatic
    fun setUseLoadingBookGifResWithTheme(view: ImageView, use: Boolean) {
        // With use false the image is left as it is; only the tint is cleared.
        if (use) view.setImageResource(R.drawable.loading_book)
        view.setEnableThemeFilter(use)
    }
}

/** The stars take the theme's link colour when asked. */
fun setRatingBarEnableThemeFilterBorderColor(ratingBar: RatingBar, enabled: Boolean) {
    // Off leaves the stars' tint as it was.
    if (enabled) ratingBar.progressTintList = ColorStateList.valueOf(ThemeBindingHelper.linkColor())
}

/** Views that take the theme's link colour when asked. */
fun ImageView.setEnableThemeFilter(enabled: Boolean) = if (enabled) setColorFilter(ThemeBindingHelper.linkColor()) else clearColorFilter()

fun Drawable?.setEnableThemeFilter(enabled: Boolean) {
    // A null drawable, or enabled false, is left unchanged.
    if (enabled) this?.setTint(ThemeBindingHelper.linkColor())
}

fun ProgressBar.setEnableThemeFilter(enabled: Boolean) {
    // Off clears the tint back to the default.
    indeterminateTintList = if (enabled) ColorStateList.valueOf(ThemeBindingHelper.linkColor()) else null
}

fun CompoundButton.setEnableThemeFilter(enabled: Boolean) {
    buttonTintList = if (enabled) ColorStateList.valueOf(ThemeBindingHelper.linkColor()) else null
}
