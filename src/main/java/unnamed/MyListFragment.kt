/*
 * Builds a scrollable column by hand: a wish-list heading, one row per wish-list book with a
 * remove button, then a follow heading and one line per followed entry. Each time the page becomes
 * visible, it draws from what is held locally, then syncs the follow list and draws again.
 * Removing a book writes on the IO scope and redraws on the UI scope.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belroto.meb.R
import kotlinx.coroutines.launch

/**
 * The MY_LIST tab (and the setting's edit follow route): the signed-in user's wish list (WishListRepository), each
 * book with its remove button, then the authors and series the user follows (FollowManager's list, synced on show).
 */
class MyListFragment : BaseFragment() {
    private val wishList get() = ServiceLocator.getPageRepository()
    private val follows get() = AppContainer.getFollowManager()
    /**
     * The column exists only between onCreateView and onDestroyView; show returns at once while it
     * is null.
     */
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { list = it })
        }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) load()
    }

    private fun load() {
        show()
        // The redraw runs after the sync whether it succeeds or fails, each time through UiScope.
        follows.syncFollowing({ UiScope.launch { show() } }) { UiScope.launch { show() } }
    }

    private fun show() {
        val list = list ?: return
        // Rebuilt from scratch on each call, so the two draws in load never duplicate rows.
        list.removeAllViews()
        list.addView(text(getString(R.string.my_list_wish_list), heading = true))
        wishList.wishListBooks().forEach { (bookId, name) ->
            list.addView(LinearLayout(requireContext()).apply {
                // Width 0 with weight 1 gives the text all the width left beside the button; a
                // null name shows the id instead, e.g. 42 as "42".
                addView(text(name ?: bookId.toString()), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(context).apply {
                    text = getString(R.string.shortcut_remove)
                    setOnClickListener { remove(bookId, name) }
                })
            })
        }
        list.addView(text(getString(R.string.my_list_follow_list), heading = true))
        follows.followList.forEach { list.addView(text(it.follow_name ?: it.follow_id.orEmpty())) }
    }

    private fun remove(bookId: Int, name: String?) {
        IoScope.launch {
            wishList.addToWishList(bookId, false, name, 0.0)
            // Runs only after addToWishList returns, in the same coroutine.
            UiScope.launch { show() }
        }
    }

    private fun text(value: String, heading: Boolean = false) = TextView(requireContext()).apply {
        text = value
        setTextColor(Color.BLACK)
        if (heading) setTypeface(typeface, android.graphics.Typeface.BOLD)
        // setPadding takes pixels: 32 left and right, 24 top and bottom.
        setPadding(32, 24, 32, 24)
    }
}
