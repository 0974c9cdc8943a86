/*
 * Holds a bookshelf screen's state for the view to bind to, as live data, event data and
 * observable booleans. It covers view mode, sort, selection, search, collection, loading and the
 * listed books. The selected books sit in a plain mutable set beside an event count.
 */
package unnamed

import com.belroto.meb.R
import androidx.databinding.ObservableBoolean
import com.belroto.meb.view.LiveDataExtension

open class ShelfViewModel(val canEdit: Boolean = false) : MyShelfViewModel(
  emptyViewTitle = getStringResource(R.string.empty_shelf_title)
) {
  var pendingRefresh = false
  val viewMode = LiveDataExtension.mutableLiveDataOf(ShelfViewMode.LIST)
  val sortType = MutableEventData<ShelfSortType>()
  val actionState = MutableEventData<ShelfActionState>()
  val selectionState = MutableEventData<ShelfSelectionState>()
  val books = LiveDataExtension.mutableLiveDataOf(emptyList<Book>())
  val selectedBooks = mutableSetOf<Book>()
  /**
   * Starts at -1 before any count is published.
   */
  val selectedCount = MutableEventData(-1)
  /** The collection the shelf shows, none for the whole shelf. */
  val collectionNavigation = MutableEventData<Outcome2?>()
  /** The words the shelf's books are searched for, none for all. */
  val searchText = MutableEventData<String>()
  val manageVisible = ObservableBoolean(false)
  val emptyState = ShelfEmptyState()
  val selectionVisible = ObservableBoolean(false)
  var selectedTab = -1
  val selectionInfo = SelectionInfo()
  val filterActive = ObservableBoolean(false)
  val isCacheEmpty = ObservableBoolean(true)
  val loading = MutableEventData<Boolean>()
  val description = MutableEventData<String>()

  fun isLoadingMore() = loadingMore.get()

  fun consumePendingRefresh(): Boolean {
    // Returns the flag and clears it, so a second call gives false until pendingRefresh is set
    // again.
    return pendingRefresh.also { pendingRefresh = false }
  }

  fun resetState() {
    // Each value is written only when it is not already cleared, so already-clear state gets no
    // new write.
    if (!messageText.value.isNullOrEmpty()) {
      messageText.value = ""
    }
    if (selectionState.value != null) {
      selectionState.value = null
    }
    if (actionState.value != null) {
      actionState.value = null
    }
  }
}
