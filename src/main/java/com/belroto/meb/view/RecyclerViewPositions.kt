/*
 * Reports the last visible row to the listener only when it differs from the one reported before,
 * rather than on every scroll step.
 */
package com.belroto.meb.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Tells the listener the last row shown each time a scroll changes it. */
fun RecyclerView.addOnLastVisiblePositionChangedListener(listener: (Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var last = RecyclerView.NO_POSITION

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only a LinearLayoutManager (or a subclass) is read; any other manager makes this
            // return. An empty list gives NO_POSITION, which is reported only if a row was
            // reported before.
            val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
            if (position != last) {
                last = position
                listener(position)
            }
        }
    })
}
