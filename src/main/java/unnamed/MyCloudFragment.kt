/*
 * Shows the books held in my cloud as a list and, after a confirming dialog, moves a tapped one
 * back to the shelf. onCreateView builds the list, then onViewCreated loads it through the cloud
 * manager's search. Each answer is diffed into the adapter and toggles the empty label. A restore,
 * once accepted, syncs the shelf and then loads again.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.BindableViewHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** The my cloud page: the books moved off the shelf; a tapped one can be put back on the shelf. */
class MyCloudFragment : BaseFragment() {
    /**
     * Looked up through ServiceLocator on each use rather than held.
     */
    private val cloud get() = ServiceLocator.myCloudManager()

    /** A book of my cloud as a row: its name and author. */
    class CloudRow(val book: Book) : BaseListItem(R.layout.recycler_view_item_my_cloud_book_list), BindableItem {
        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.bookName)?.text = book.bookName
            view.findViewById<TextView>(R.id.bookAuthor)?.text = book.author
        }

        // Rows match by book id, so a reload keeps the rows whose books are still in the cloud.
        override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is CloudRow && item.book.bookId == book.bookId

        // Contents count as equal whenever the ids match, so on a reload only added, removed or
        // moved books change the rows.
        override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = areItemsTheSame(item)
    }

    private val adapter = object : BindableRecyclerViewAdapter() {
        override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // load puts only CloudRow items into the adapter, so the cast holds.
            val row = items[position] as CloudRow
            // Set at each bind, so when holders are reused the listener follows the book now at
            // this position.
            holder.itemView.setOnClickListener { askToRestore(row.book) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_cloud, container, false).apply {
            // The layout must contain myCloudList; without it, !! throws.
            findViewById<RecyclerView>(R.id.myCloudList)!!.also {
                it.layoutManager = LinearLayoutManager(inflater.context)
                it.adapter = adapter
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() = cloud.search("", 1) { books, refused ->
        val view = view ?: return@search
        // On a refusal the toast shows its description and the list keeps its rows.
        if (refused != null) return@search ToastHelper.show(refused.description, view.context)
        adapter.updateItemWithDiffCallback(books.orEmpty().map { CloudRow(it) })
        // A null answer and an empty one both show the empty label, and both leave the adapter
        // with no rows.
        view.findViewById<View>(R.id.myCloudEmpty)?.visibility = if (books.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun askToRestore(book: Book) {
        AlertDialog.Builder(requireContext()).setTitle(book.bookName).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.my_cloud_restore) { _, _ -> restore(book) }.show()
    }

    /** The book goes back to the shelf: the shelf syncs, and the list is read again. */
    private fun restore(book: Book) = cloud.moveToShelf(listOf(book.bookId)) { refused ->
        if (refused != null) context?.let { ToastHelper.show(refused.description, it) }
        else ServiceLocator.bookRepository().syncMyShelf { load() }
    }
}
