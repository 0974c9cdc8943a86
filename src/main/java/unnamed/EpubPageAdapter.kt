package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.epub.EpubHandleCallback

/**
 * The e-ink reader's pages of the open chapter, one a row item, each its text plainly; a tap on a
 * page goes to the click listener. pageOffset is how many pages of the chapter come before the
 * first one held.
 */
class EpubPageAdapter(
    private val onClick: View.OnClickListener,
    private val context: Context,
    private val callback: EpubHandleCallback,
    private var fontFamily: FontFamily
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val pages = mutableListOf<EpubPage>()
    var startPosition = 0
        private set
    var pageOffset = 0
        private set

    fun setPages(pages: List<EpubPage>, startIndex: Int) {
        this.pages.clear()
        this.pages += pages
        // Clamped into the pages held. For example, 5 pages with startIndex 9 gives 4, and no
        // pages gives 0.
        startPosition = startIndex.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
        // New pages start their count afresh, with no pages before them.
        pageOffset = 0
        notifyDataSetChanged()
    }

    /**
     * Null for a position outside the pages, rather than throwing.
     */
    fun getPage(position: Int): EpubPage? = pages.getOrNull(position)

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context).apply {
            // Each page fills the list, so only one page shows at a time.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnClickListener(onClick)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Only the page's text is shown. Its elements' tags and attributes are not used here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = pages[position].text
    }
}
