/*
 * Callbacks a listener gets from an item host for single-item clicks and selection, selection mode
 * changes, item errors with code and message, and added or removed batches.
 */
package unnamed

import unnamed.MebDownloadManager as ItemHost
import unnamed.BookDownloader as ListItem

interface ItemActionListener2 {
    fun onItemClicked(host: ItemHost, item: ListItem)
    fun onItemLongClicked(host: ItemHost, item: ListItem)
    fun onItemSelected(host: ItemHost, item: ListItem)
    fun onSelectionModeChanged(inSelectionMode: Boolean)
    fun onItemError(host: ItemHost, item: ListItem, code: Int, message: String)
    fun onItemsAdded(host: ItemHost, items: List<ListItem>)
    fun onItemsRemoved(host: ItemHost, items: List<ListItem>)
}
