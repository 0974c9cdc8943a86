/*
 * Supplies the rows of a popup list of audio choices. Each row shows its item's title, bold with a
 * visible indicator only at selectedIndex, and a divider on every row but the last. getView
 * inflates the row layout only when no recycled view is given, and keeps an AudioPopupViewHolder
 * in the view's tag so that recycled rows reuse it.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.belroto.meb.R

class AudioPopupAdapter2(
    val selectedIndex: Int,
    val items: List<AudioPopupItem>
) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: AudioPopupViewHolder
        val resultView: View

        if (convertView == null) {
            // A null convertView means there is no row to reuse; parent must then be non-null or
            // the call throws.
            val inflater = LayoutInflater.from(parent!!.context)
            val view = inflater.inflate(R.layout.audio_popup_layout, null)
            viewHolder = AudioPopupViewHolder(view)
            view.tag = viewHolder
            resultView = view
        } else {
            resultView = convertView
            viewHolder = convertView.tag as AudioPopupViewHolder
        }

        val titleView = viewHolder.titleView
        // The typeface and both visibilities are set on every call because a recycled row still
        // carries the state of the position it last showed.
        titleView.setTypeface(
            Typeface.create(titleView.typeface, if (position == selectedIndex) Typeface.BOLD else Typeface.NORMAL)
        )
        titleView.text = items[position].title

        val divider = viewHolder.divider
        if (position == items.lastIndex) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        val selectedCheck = viewHolder.indicator
        if (position == selectedIndex) {
            selectedCheck.visibility = View.VISIBLE
        } else {
            selectedCheck.visibility = View.GONE
        }

        return resultView
    }
}
