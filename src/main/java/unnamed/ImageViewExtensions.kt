/*
 * Loads an image URL into an ImageView through ImageLoader, or shows a local placeholder resource
 * when there is nothing to load.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.belroto.meb.imageLoader.ImageRequestBuilder

/**
 * Assigns the image loading placeholder when one is given and the url is empty, otherwise loads the url.
 */
fun ImageView.loadImageWith(
    url: String?,
    loadingPlaceholderResId: Int?,
    options: ImageRequestBuilder.Options? = null,
    loadCallback: ImageLoadCallback<Drawable> = object : ImageLoadCallback<Drawable> {
        // The default callback ignores success and failure and always allows the image to be
        // assigned.
        override fun onSuccess(resource: Drawable?, requestUri: String?) {
        }

        override fun isSafeToAssignImage(): Boolean {
            return true
        }

        override fun onFailure(e: Exception, requestUri: String) {
        }
    }
) {
    val context = context

    // The placeholder is set directly only when one is given and the URL is null or empty. With no
    // placeholder, even a null or empty URL is handed to the loader.
    if (loadingPlaceholderResId != null && (url == null || url.isEmpty())) {
        setImageResource(loadingPlaceholderResId)
    } else {
        val imageRequestBuilder = ImageLoader.with(context).load(url)
        // The placeholder is also attached to the request, so it is shown while a real URL loads.
        loadingPlaceholderResId?.let { imageRequestBuilder.placeholder(it) }
        imageRequestBuilder.into(this, loadCallback)
    }
}
