package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belroto.meb.R

/** One row of the player's popup list. */
data class AudioItem(val title: String)

/** The views of one popup row. */
class AudioPopupViewHolder(view: View) {
    /**
     * requireViewById throws when the row layout lacks one of these ids, rather than giving null.
     */
    val textView: TextView = view.requireViewById<TextView>(R.id.textView)
    val divider: View = view.requireViewById<View>(R.id.divider)
    val checkIcon: ImageView = view.requireViewById<ImageView>(R.id.checkIcon)
}
