package unnamed

import com.bumptech.glide.Glide

/** The app's images, loaded through Glide. */
object ImageLoader {
    /** Sets Glide up ahead of the first image. */
    fun warmUp() {
        Glide.get(AppLogger.appContext())
    }
}
