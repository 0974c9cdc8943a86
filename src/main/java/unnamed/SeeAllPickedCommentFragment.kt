/*
 * Shows the store's picked comments of one cache type a page at a time: scrolling to the end calls
 * loadNextPage, which asks CommentApi for the next page and, on the main thread, appends the
 * comments to the view model's items and hands the adapter a copy. Four fields make up the paging
 * state: page, totalPage, loading and generation. updateCacheType resets them and bumps
 * generation, so replies to the old type's requests are dropped.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter

/**
 * The picked comments page: the comments the store picks (of a cache type, "" for the store's own), a page at a
 * time as the list is scrolled to its end.
 */
class SeeAllPickedCommentFragment : Fragment() {
    private val viewModel = SeeAllPickedCommentViewModel()
    private val adapter = BindableRecyclerViewAdapter()
    private var cacheType = ""
    /**
     * page is the last page loaded, 0 before any; totalPage starts at 1 so that the first request
     * can go out, and then holds the server's count.
     */
    private var page = 0
    private var totalPage = 1
    /**
     * loading keeps a second request from starting while one is out; onMain clears it before each
     * reply's block runs.
     */
    private var loading = false
    private var generation = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        cacheType = arguments?.getString("cache_type").orEmpty()
        val root = inflater.inflate(R.layout.fragment_recycler_view, container, false) as FrameLayout
        root.layoutParams = root.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context)
            adapter = this@SeeAllPickedCommentFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Loads when the last visible row is the last item; on an empty list size - 1
                    // is -1, so even -1 (no row visible) passes, and loading and the page bound
                    // stop repeats.
                    if (last >= viewModel.getItems().size - 1) loadNextPage()
                }
            })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // page stays 0 until a page arrives, so a view made again after loading does not fetch the
        // first page a second time.
        if (page == 0) loadNextPage()
    }

    /** Shows the picked comments of another cache type, from their first page. */
    fun updateCacheType(cacheType: String) {
        this.cacheType = cacheType
        page = 0
        totalPage = 1
        viewModel.getItems().clear()
        adapter.updateItemWithDiffCallback(emptyList())
        // Bumping generation and clearing loading lets the new type's first page start at once,
        // while the old request's reply is dropped in onMain.
        generation++
        loading = false
        loadNextPage()
    }

    private fun loadNextPage() {
        // Example: after page 3 of a totalPage of 3, page >= totalPage holds and no request is
        // sent.
        if (loading || page >= totalPage) return
        loading = true
        val next = page + 1
        val type = cacheType
        // type and gen are captured so that the reply can be matched against the state at the time
        // it arrives.
        val gen = generation
        CommentApi.getPickedComments(type, next, object : PickedCommentCallback {
            override fun onSuccess(commentList: List<PickedComment>, totalPage: Int) = onMain(gen) {
                if (type != cacheType) return@onMain
                // start gives each new item its position in the whole list: with 20 items shown,
                // the first new one gets 20.
                val start = viewModel.getItems().size
                viewModel.getItems() += commentList.mapIndexed { i, comment ->
                    PickedCommentItem(comment.comment_key.orEmpty(), start + i, comment.book_name.orEmpty(),
                        commentText = comment.comment_detail.orEmpty(), rating = comment.rating ?: 0)
                }
                page = next
                this@SeeAllPickedCommentFragment.totalPage = totalPage
                adapter.updateItemWithDiffCallback(viewModel.getItems().toList())
            }

            override fun onFailure(code: Int, failureDescription: String, e: Throwable?) = onMain(gen) {
                // On failure page stays as it was, so the next scroll to the end asks for the same
                // page again.
                context?.let { ToastHelper.show(it, getString(R.string.picked_comment_load_failed)) }
            }
        })
    }

    private fun onMain(gen: Int, block: () -> Unit) {
        // Posting to the main looper runs each reply's block on the main thread, where the scroll
        // listener also reads and sets these fields.
        Handler(Looper.getMainLooper()).post {
            // A stale reply returns before loading is cleared, because updateCacheType already
            // cleared it for the new generation.
            if (gen != generation) return@post
            loading = false
            block()
        }
    }

    companion object {
        fun newInstance(cacheType: String) = SeeAllPickedCommentFragment().apply { arguments = bundleOf("cache_type" to cacheType) }
    }
}
