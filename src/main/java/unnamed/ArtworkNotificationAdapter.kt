package unnamed

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.belroto.meb.audiobook.ui.AudioBookActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * Adapter that supplies the media notification's click intent, title and artwork; the artwork load
 * starts as soon as an instance is created.
 */
class ArtworkNotificationAdapter(private val bookId: Int?, private val context: Context,
                                 private val audioBook: AudioBook2?
)
    : PlayerNotificationManager.MediaDescriptionAdapter {

    // The bitmap to show in the notification
    private var artwork: Bitmap? = null

    // The callback to notify once the bitmap is ready
    private var callback: PlayerNotificationManager.BitmapCallback? = null

    /**
     * The window index is ignored, so every item opens the same book screen; with no book id there
     * is no click action.
     */
    fun createActivityIntent(windowIndex: Int?): PendingIntent? {
        bookId?.let {
            // The same request code 1 with FLAG_UPDATE_CURRENT means each new intent replaces the
            // extras of any earlier one rather than adding another.
            return PendingIntent.getActivity(
                context,
                1,
                AudioBookActivity.createIntent(context, bookId),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        return null
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // return a pending intent that launches an activity when the notification is clicked
        return createActivityIntent(player.currentMediaItemIndex)
    }

    override fun getCurrentContentText(player: Player): String? {
        // no content text is shown
        return null
    }

    override fun getCurrentContentTitle(player: Player): String {
        // return the name of the current chapter
        val chapterIndex = player.currentMediaItemIndex

        // Without a book or its chapters the title is empty rather than null.
        val chapters = audioBook?.chapters ?: return ""

        // Guards the upper bound only; a negative index would still reach the lookup below.
        if (chapterIndex > chapters.lastIndex) {
            return ""
        }

        return chapters[chapterIndex].name
    }

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {
        // store the callback for when the artwork is loaded and return the artwork if already loaded
        this.callback = callback
        // Null until the image has loaded; the stored callback then receives the bitmap instead.
        return artwork
    }

    // load the artwork bitmap once
    init {
            // With no book an empty URL is requested, so the artwork may stay null.
            Glide.with(context)
                .asBitmap()
                .load(audioBook?.let { it.imageUrl } ?: "")
                .into(object : SimpleTarget<Bitmap>() {
                    // If the image arrives before any request, the callback is still null and the
                    // bitmap is only cached for the next request.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // update the backing field for the artwork
                        artwork = resource

                        // call the callback
                        artwork?.let { callback?.onBitmap(it) }
                    }
                })

    }
}
