/*
 * Passes the prepared item list to the page listener's updateItems, with the second argument fixed
 * to true.
 */
package com.belroto.meb.store.bookdetail

import unnamed.BookDetail
import unnamed.PageListener

class NotifyListUpdate(
    private val listener: PageListener,
    private val presenter: BookDetailPresenterImpl,
    private val detail: BookDetail,
    private val items: List<Any?>
) {

    suspend fun run() {
        listener.updateItems(items, true)
    }
}
