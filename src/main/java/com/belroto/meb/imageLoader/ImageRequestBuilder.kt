/*
 * Builds a Glide load of one url and delivers the result in one of two ways. into(callback) hands
 * the drawable to a CustomTarget that reports to the callback. into(view, callback) loads the
 * image straight into an ImageView, with an optional placeholder, and reports through a
 * RequestListener. In both paths the callback's isSafeToAssignImage decides whether the loaded
 * image is used.
 */
package com.belroto.meb.imageLoader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import unnamed.ImageLoadCallback

/** An image to load (ImageLoader.with(context).load(url)), with the placeholder shown meanwhile, into a callback or a view. */
class ImageRequestBuilder(private val context: Context, private val url: String?) {
    /** How the image is to be loaded. */
    class Options

    /**
     * Null means no placeholder is set.
     */
    private var placeholderResId: Int? = null

    /**
     * Returns this builder for chaining; only the ImageView path reads the placeholder.
     */
    fun placeholder(resId: Int) = apply { placeholderResId = resId }

    fun into(callback: ImageLoadCallback<Drawable>) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // A ready image is dropped when the callback says it is not safe to assign, and
                // the callback then hears nothing.
                if (callback.isSafeToAssignImage()) callback.onSuccess(resource, url)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onFailure(Exception("image not loaded: $url"), "load failed")
            }

            // Nothing holds the drawable, so there is nothing to release when it is cleared.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }

    /** Shows the image in the view, telling the callback how it went. */
    fun into(view: ImageView, callback: ImageLoadCallback<Drawable>) {
        var request = Glide.with(context).load(url)
        // The placeholder returns a new request builder, so the variable is reassigned.
        placeholderResId?.let { request = request.placeholder(it) }
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                callback.onFailure(e ?: Exception("image not loaded: $url"), url.orEmpty())
                // Returning false lets Glide go on and handle the failure on the view.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                callback.onSuccess(resource, url)
                // onSuccess is always called, but returning true marks the event as handled, so
                // Glide sets the image on the view only when the callback says it is safe.
                return !callback.isSafeToAssignImage()
            }
        }).into(view)
    }
}
