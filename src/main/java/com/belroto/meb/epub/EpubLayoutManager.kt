package com.belroto.meb.epub

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.EpubPageListener

/** Lays the e-ink reader's pages out in a row and tells the listener how the row scrolls. */
class EpubLayoutManager(context: Context, private val listener: EpubPageListener) : LinearLayoutManager(context, HORIZONTAL, false) {
    /**
     * The super call runs the list's own scroll handling before the listener hears anything. Any
     * other state value is ignored.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> listener.onStateIdle()
            RecyclerView.SCROLL_STATE_DRAGGING -> listener.onStateDragging()
            RecyclerView.SCROLL_STATE_SETTLING -> listener.onStateSettling()
        }
    }
}
