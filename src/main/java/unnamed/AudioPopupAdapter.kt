/*
 * Backs a popup list of audio items: each row shows the item's title, marks the row at
 * selectedPosition with bold text and a check icon, and hides the divider under the last row. New
 * row views are inflated once, and their holder is kept in the view's tag so recycled rows skip
 * the lookup.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.belroto.meb.R

class AudioPopupAdapter(
    private val selectedPosition: Int,
    private val items: List<AudioItem>
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: AudioPopupViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.audio_popup_layout, null)
            holder = AudioPopupViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as AudioPopupViewHolder
        }

        holder.textView.apply {
            // The style is set on every bind because a recycled view may still be bold from the
            // row it showed before.
            setTypeface(Typeface.create(typeface, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL))
            text = items[position].title
        }

        holder.divider.visibility =
            if (position == items.lastIndex)
                View.GONE
            else
                View.VISIBLE

        holder.checkIcon.visibility =
            if (position == selectedPosition)
                View.VISIBLE
            else
                View.GONE

        return view
    }

    override fun getItemId(position: Int): Long = 0
}
