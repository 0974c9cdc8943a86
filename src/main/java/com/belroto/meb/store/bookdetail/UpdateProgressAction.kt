/*
 * Sets the progress on the first ProgressItem among the page listener's items, and does nothing
 * when there is no such item.
 */
package com.belroto.meb.store.bookdetail

import unnamed.PageListener
import unnamed.ProgressItem

class UpdateProgressAction(private val pageListener: PageListener) : (Int) -> Unit {
    fun updateProgress(progress: Int) {
        pageListener.items.filterIsInstance<ProgressItem>().firstOrNull()?.progress = progress
    }

    override fun invoke(progress: Int) = updateProgress(progress)
}
