/*
 * Grid-layout buffet view model that puts an unsubscribe banner ahead of the inherited header and
 * forwards book loading to the base class. Call updateHeader to rebind that banner and refresh the
 * list.
 */
package unnamed

import com.belroto.meb.store.mainstore.buffet.IBuffetPresenter

class BuffetItemViewModel(
    private val presenter: IBuffetPresenter,
    private val isEnabled: Boolean,
    storeItemInitialDataModel: List<StoreItemModel>
) :
    BuffetViewModel(presenter = presenter, storeItemInitialDataModel = storeItemInitialDataModel, useGridLayout = true) {
    /**
     * Built once and reused, so updateHeader rebinds the same instance that prependHeader placed
     * in the list.
     */
    private val headerItem = BuffetBannerUnsubscribeItem(isEnabled)
    override fun prependHeader() {
        // Added before the base class's header step runs.
        item.add(headerItem)
        super.prependHeader()
    }

    fun loadBookType(bookType: BookCacheType) {
        fetchBooks(bookType = bookType)
    }

    fun loadItems(items: List<Book3>, clearBooks: Boolean = false, autoSelect: Boolean, bookType: BookCacheType) {
        // The autoSelect flag is passed to the base class as its cache-update switch.
        showBooks(bookList = items, updateCache = autoSelect, clearBooks = clearBooks, bookType = bookType)
    }

    fun updateHeader(isBuillingEnable: Boolean, expireDateLable: String, showAds: Int, currentName: String, isExpired: Boolean) {
        headerItem.bind(isBuillingEnable, expireDateLable, showAds, currentName, isExpired)
        // Refreshes the list after rebinding so the changed banner is redrawn.
        notifyData()
    }
}
