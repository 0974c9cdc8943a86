/*
 * Inserts a new comment into the page listener's item list, either by creating the comment section
 * or by adding to the existing one. Nothing happens when the list is empty or when loading more is
 * not possible.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.view.BindableRecyclerViewAdapter
import unnamed.AdItem
import unnamed.CommentHeaderItem
import unnamed.CommentItem
import unnamed.LoadState
import unnamed.PageListener
import unnamed.ProgressItem
import unnamed.SpoilerSettings

class InsertCommentAction(
        private val pageListener: PageListener, private val spoilerSettings: SpoilerSettings,
        private val showSpoiled: Boolean) : (CommentItem) -> Unit {

    fun insertItem(item: CommentItem) {
        val items = pageListener.items.toList()
        val lastItem = items.lastOrNull()

        lastItem?.let {
            val canLoadMore = pageListener.canLoadMore && pageListener.loadState != LoadState.Status.NotInitialized
            // A trailing ProgressItem starts the section from scratch with a header counting 1
            // comment, the comment itself and an AdItem with an empty adapter.
            val firstComment = lastItem is ProgressItem && canLoadMore
            val afterComment = firstComment.not() && canLoadMore

            when {
                firstComment -> {
                    val header = CommentHeaderItem(1, 0, spoilerSettings.isSpoilEnabled(), showSpoiled)
                    val ads = AdItem(BindableRecyclerViewAdapter(emptyList()))
                    pageListener.setComments(listOf(header, item, ads), false) //first comment
                }
                afterComment -> {
                    // Without a CommentHeaderItem in the list, the comment is not inserted and no
                    // count changes.
                    items.firstOrNull { it is CommentHeaderItem }?.let {
                        val header = it as CommentHeaderItem
                        val index = items.indexOfFirst { it is CommentItem }
                        // Insert before the first comment, or at the last position when there is none yet
                        val position = index.takeIf { it != -1 } ?: items.lastIndex
                        pageListener.replaceItems(position, listOf(item))
                        // Keeps the header's count in step with the insertion, so a count of 4
                        // becomes 5.
                        header.commentCount = header.commentCount + 1
                    }
                }
            }
        }
    }

    override fun invoke(item: CommentItem) = insertItem(item)
}
