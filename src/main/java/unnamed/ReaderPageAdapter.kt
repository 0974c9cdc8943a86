package unnamed

import android.graphics.Point
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.belroto.meb.reader.pdf.view.PdfPageView
import com.belroto.meb.reader.pdf.view.PdfReaderActivity
import java.io.File
import kotlin.math.max

/**
 * The pages of a PDF book for the reader view: page n (a spread in double-page mode) lies in pack
 * file `<bookFolderPath>/<bookFileNamePattern><n / packSize>.meb`, opened through one PdfCore per
 * pack, kept in pdfCores.
 */
class ReaderPageAdapter(
    private val activity: PdfReaderActivity,
    private val pdfCores: HashMap<Int, PdfCore>,
    private val pageCount: Int,
    private val bookFolderPath: String,
    private val bookFileNamePattern: String,
    private val expectedNumOfPacks: Int,
    private val packSize: Int,
    private val bookName: String?,
    private val currentPage: Int,
    private val bookIdStr: String,
    private val landscape: Boolean,
    private val preOptKey: String?,
    private val optKey: String?,
    private val nativeBookIdStr: String?,
    private val doublePageMode: Boolean,
    private val vertical: Boolean
) : BaseAdapter() {
    private val views = ArrayList<PdfPageView>()
    private var theme = 0
    private var overlay: (PdfCore) -> Unit = {}

    /**
     * In double-page mode the first page stands alone, then pages come in pairs. For example, 10
     * pages give 10 / 2 + 1 = 6 items, starting at pages 0, 1, 3, 5, 7 and 9.
     */
    override fun getCount(): Int = if (doublePageMode) pageCount / 2 + 1 else pageCount

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused. A new one is kept in views so that setTheme and destroy reach
        // it.
        val view = convertView as? PdfPageView
            ?: PdfPageView(activity, Point(parent.width, parent.height), doublePageMode).also { views.add(it) }
        // Item 0 maps to page 0, and item p to page 2p − 1 (item 1 to page 1, item 2 to page 3).
        // toActualPage then maps that page.
        val page = activity.toActualPage(if (doublePageMode) max(0, position * 2 - 1) else position)
        // Given the item position, not the page.
        view.setBookIdAndPage(bookIdStr, position)
        view.setColorMode(theme)
        // With packSize 10, page 25 is page 5 of pack 2. The core is null while that pack's file
        // is missing.
        view.showPage(page, coreFor(page / packSize), page % packSize)
        return view
    }

    /** The core of a pack whose file is there, opened once and kept; null while the file is missing. */
    private fun coreFor(packIndex: Int): PdfCore? {
        // A closed core is not reused; a new one is obtained and replaces it in the map.
        pdfCores[packIndex]?.let { if (!it.isClosed) return it }
        val file = File(bookFolderPath + File.separator + bookFileNamePattern + packIndex + ".meb")
        if (!file.exists()) return null
        return PdfCore.registry.obtain(
            activity, bookIdStr.toInt(), optKey.orEmpty(), preOptKey.orEmpty(), bookFileNamePattern, bookFolderPath,
            packIndex, packSize
        ).also {
            // The current watermark goes on each new core, so packs opened after setWatermark
            // carry it too.
            overlay(it)
            pdfCores[packIndex] = it
        }
    }

    /** Opens the cores of count packs from packIndex on, so their pages are ready. */
    fun preload(packIndex: Int, count: Int) {
        // Stops at expectedNumOfPacks: with 10 packs, preload(8, 4) opens packs 8 and 9 only.
        for (pack in packIndex until minOf(packIndex + count, expectedNumOfPacks)) coreFor(pack)
    }

    fun setTheme(themeIndex: Int) {
        theme = themeIndex
        // Views made later get the theme in getView.
        views.forEach { it.setColorMode(themeIndex) }
    }

    /**
     * The watermark drawn over every page: the chosen text at the top, the user's mark along the
     * side and the app version at the bottom, with corner marks from the user id's bits, on the
     * pages from minInterval on, every maxInterval pages.
     */
    fun setWatermark(
        watermarkText: String?, selectedText: String?, versionText: String?, userIdNumber: Int, textSize: Int,
        scale: Float, typeface: Typeface?, minInterval: Int, maxInterval: Int
    ) {
        // Kept for cores opened later, and put now on those already in pdfCores.
        overlay = { it.setTextOverlay(selectedText, watermarkText, versionText, userIdNumber, textSize, scale, typeface, minInterval, maxInterval) }
        pdfCores.values.forEach(overlay)
    }

    fun destroy() {
        // Only the page views' tasks are cancelled; the cores in pdfCores are left as they are.
        views.forEach { it.cancelTasks() }
        views.clear()
    }
}
