package unnamed

import android.graphics.Point

/** Told when a page view has drawn its page, with the page's size on screen. */
fun interface PageSetListener {
    /**
     * pageSize is nullable, so a handler must also work without the page's size.
     */
    fun onPageSet(pageNumber: Int, pageSize: Point?)
}
