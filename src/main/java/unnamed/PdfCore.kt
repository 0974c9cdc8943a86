/*
 * Describes one opened pack of a PDF book. It gives page count and sizes, and renders a page into
 * a caller's bitmap with optional top, side and bottom text. Its Registry pools released
 * MebPdfCore instances, and obtain hands one back re-pointed at a new pack before it builds a new
 * one.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Typeface

/** One pack file of a PDF book, opened for the reader: its pages' sizes and their rendering. */
interface PdfCore {
    val pageCount: Int
    val pageWidth: Float
    val pageHeight: Float
    val isClosed: Boolean

    fun getPageSize(pageIndex: Int): PointF

    fun onDestroy()

    fun reopenFile(filePath: String, bookFileName: String, bookId: String, packIndex: Int, preOptKey: String, optKey: String): Boolean

    fun isValid(): Boolean

    fun setValid(valid: Boolean)

    fun setTextOverlay(
        topText: String?, sideText: String?, bottomText: String?, pageFlags: Int, textSize: Int, scale: Float,
        typeface: Typeface?, firstPageIndex: Int, pageStep: Int
    )

    fun renderPage(
        pageIndex: Int, targetBitmap: Bitmap?, pageWidth: Int, pageHeight: Int, x: Int, y: Int, text: Int, scale: Int,
        selectedPages: Int
    )

    companion object {
        /** Cores handed back by onDestroy, reused for the next pack that is opened. */
        @JvmField
        val registry = Registry()
    }

    /**
     * Every method locks the registry, so obtain and release on different threads never take or
     * add the same core at once.
     */
    class Registry {
        private val released = ArrayList<MebPdfCore>()

        @Synchronized
        fun obtain(
            context: Context, bookId: Int, optKey: String, preOptKey: String, bookFileName: String, filePath: String,
            packIndex: Int, packSize: Int
        ): MebPdfCore {
            // The most recently released core is taken first. When the pool is empty, a new core
            // is built from the same arguments.
            val core = released.removeLastOrNull()
                ?: return MebPdfCore(context, bookId, optKey, preOptKey, bookFileName, filePath, packIndex, packSize)
            // The pooled core is pointed at the new book and pack before it is returned.
            core.reuse(bookId, optKey, preOptKey, bookFileName, filePath, packIndex, packSize)
            return core
        }

        @Synchronized
        fun release(core: PdfCore) {
            // Only MebPdfCore instances are pooled. A core released twice is kept once, so two
            // obtain calls cannot share it.
            if (core is MebPdfCore && core !in released) released.add(core)
        }

        @Synchronized
        fun clear() = released.clear()
    }
}
