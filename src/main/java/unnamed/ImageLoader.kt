package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** The app's images, loaded through Glide. */
object ImageLoader {
    /** Sets Glide up ahead of the first image. */
    fun warmUp() {
        Glide.get(AppLogger.appContext())
    }

    /** Loads an image for a screen: ImageLoader.with(context).load(url).into(callback). */
    @JvmStatic
    fun with(context: Context) = Request(context)

    class Request(private val context: Context) {
        fun load(url: String) = Load(context, url)
    }

    class Load(private val context: Context, private val url: String) {
        fun into(callback: ImageLoadCallback<Drawable>) {
            Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (callback.isSafeToAssignImage()) callback.onSuccess(resource, url)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onFailure(Exception("image not loaded: $url"), "load failed")
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
        }
    }
}
