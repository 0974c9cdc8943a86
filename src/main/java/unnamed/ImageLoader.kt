package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.belroto.meb.imageLoader.ImageRequestBuilder

/** The app's images, loaded through Glide. */
object ImageLoader {
    /** Sets Glide up ahead of the first image. */
    fun warmUp() {
        // Glide builds its singleton on the first get(), so calling it early moves that setup cost
        // away from the first image.
        Glide.get(AppLogger.appContext())
    }

    /** Empties the image caches: memory here (the main thread), the disk in the background; then calls back. */
    fun clearAll(callback: ClearCallback) {
        // Glide wants clearMemory on the main thread and clearDiskCache off it, so the two clears
        // run on different threads.
        val glide = Glide.get(AppLogger.appContext())
        glide.clearMemory()
        // onCleared runs on this background thread, not the main one, so a callback that touches
        // views must switch threads first.
        Thread { glide.clearDiskCache(); callback.onCleared() }.start()
    }

    /** Loads an image for a screen: ImageLoader.with(context).load(url).into(callback). */
    @JvmStatic
    fun with(context: Context) = Request(context)

    /** The caches an image's address is kept for. */
    enum class CacheType { MY_SHELF_THUMBNAIL_CACHE }

    /** An image's address for the cache: the edition named in it, so a new edition is fetched anew. */
    @JvmStatic
    fun getCachedImageUrl(url: String, type: CacheType, key: String, size: String, edition: String): String =
        url + TextUtils3.getVersionParameter() + edition

    /**
     * The address may be null; it goes to ImageRequestBuilder as given, which decides what a null
     * load shows.
     */
    class Request(private val context: Context) {
        /**
         * Each load starts a new builder bound to this context, so the request follows that
         * screen's lifecycle.
         */
        fun load(url: String?) = ImageRequestBuilder(context, url)
    }
}
