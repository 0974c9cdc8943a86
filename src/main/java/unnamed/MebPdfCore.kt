/*
 * Renders pages of one pack of a book's PDF through Pdfium into caller-supplied bitmaps and paints
 * optional overlays on top. Each query or render opens a fresh document through PdfDocumentLoader
 * from the stored book, file and key fields, uses it and closes it again, so no document stays
 * open between calls. configure, called from the constructor or reuse, sets those fields and
 * clears the closed, valid and size state. setTextOverlay separately sets what drawOverlays
 * paints. renderPage records the page size before calling drawOverlays, whose side text relies on
 * that size.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface

import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import unnamed.AppLogger as AppLog

import java.io.IOException

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Page indexes passed in are local to this pack and become book-wide numbers only for overlay
 * decisions.
 */
class MebPdfCore(
    val context: Context,
    private var bookId: Int,
    private var optKey: String,
    private var preOptKey: String,
    private var bookFileName: String,
    private var filePath: String,
    private var packIndex: Int,
    private var packSize: Int
) : PdfCore {
    /**
     * One Pdfium wrapper per instance, used for every load, render and close.
     */
    private val pdfium = PdfiumCore(context)
    /**
     * Size of the page last rendered, or zero after configure; pageWidth, pageHeight and the
     * side-text zoom read it.
     */
    private var pageSize = PointF()
    /**
     * Set by onDestroy and cleared only by configure; renderPage and reopenFile do nothing while
     * it is true.
     */
    private var closed = false
    /**
     * Cleared whenever the loader returns no document; reset by configure or setValid.
     */
    private var valid = true
    /**
     * The overlay settings below come from setTextOverlay, and an empty string means that text is
     * not drawn.
     */
    private var topText: String = ""
    private var sideText: String = ""
    private var bottomText: String = ""
    private var textSize: Int = 16
    private var scale: Float = 1f
    private var typeface: Typeface? = Typeface.DEFAULT
    /**
     * Together with pageStep this picks the book-wide pages that get text: from firstPageIndex
     * onward, every pageStep-th page, or every page when pageStep is zero or less.
     */
    private var firstPageIndex: Int = 0
    private var pageStep: Int = 0
    /**
     * Bit mask tested per page by drawOverlays to decide on corner squares.
     */
    private var pageFlags: Int = 0

    init {
        AppLog.debug("MebPdfCore${hashCode()} init pack $packIndex")
        configure(bookId, optKey, preOptKey, bookFileName, filePath, packIndex, packSize)
    }

    /**
     * Opens the document only to count pages and closes it in finally; returns 0 when it cannot be
     * opened.
     */
    override val pageCount: Int
        @Synchronized get() = openCurrentDocument()?.let {
            try {
                pdfium.getPageCount(it)
            } finally {
                pdfium.closeDocument(it)
            }
        } ?: 0

    /**
     * Reflects the last page loaded by renderPage, so it is 0 before any render.
     */
    override val pageWidth: Float
        get() = pageSize.x

    override val pageHeight: Float
        get() = pageSize.y

    override val isClosed: Boolean
        get() = closed

    @Synchronized
    override fun getPageSize(pageIndex: Int): PointF {
        // An opened document is passed on to loadPageSize and closed in finally even if the lookup
        // throws.
        val doc = openCurrentDocument()
        try {
            return loadPageSize(doc, pageIndex)
        } finally {
            doc?.let { pdfium.closeDocument(it) }
        }
    }

    @Synchronized
    override fun onDestroy() {
        // No document is held between calls, so this only flags the instance and hands it to
        // PdfCore.registry.
        closed = true
        PdfCore.registry.release(this)
    }

    @Synchronized
    override fun reopenFile(
        filePath: String,
        bookFileName: String,
        bookId: String,
        packIndex: Int,
        preOptKey: String,
        optKey: String
    ): Boolean {
        // A destroyed core refuses to reopen and reports false.
        if (isClosed) return false
        AppLog.debug("MebPdfCore${hashCode()} reOpenFile pack $packIndex")
        return try {
            // Opens with the new arguments first as a check, so the fields below are replaced only
            // when that load does not throw IOException.
            val document = createDocument(bookId.toInt(), filePath, bookFileName, packIndex, preOptKey, optKey)
            // The check document is not kept; later calls reopen from the stored fields.
            document?.let { pdfium.closeDocument(it) }
            this.bookId = bookId.toInt()
            this.filePath = filePath
            this.bookFileName = bookFileName
            this.packIndex = packIndex
            this.preOptKey = preOptKey
            this.optKey = optKey
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    override fun isValid(): Boolean {
        return valid
    }

    override fun setValid(valid: Boolean) {
        this.valid = valid
    }

    override fun setTextOverlay(
        topText: String?,
        sideText: String?,
        bottomText: String?,
        pageFlags: Int,
        textSize: Int,
        scale: Float,
        typeface: Typeface?,
        firstPageIndex: Int,
        pageStep: Int
    ) {
        // Nulls become empty strings because drawOverlays tests emptiness to decide what to draw.
        this.topText = topText ?: ""
        this.sideText = sideText ?: ""
        this.bottomText = bottomText ?: ""
        this.textSize = textSize
        this.scale = scale
        this.typeface = typeface
        this.firstPageIndex = firstPageIndex
        this.pageStep = pageStep
        this.pageFlags = pageFlags
    }

    @Synchronized
    override fun renderPage(
        pageIndex: Int,
        targetBitmap: Bitmap?,
        pageWidth: Int,
        pageHeight: Int,
        x: Int,
        y: Int,
        text: Int,
        scale: Int,
        selectedPages: Int
    ) {
        if (isClosed || targetBitmap == null) return

        // If the document cannot be opened, the bitmap is left unchanged.
        val doc = openCurrentDocument() ?: return
        try {
            // Opens the page in Pdfium only when the document has not loaded it yet.
            if (!doc.hasPage(pageIndex)) {
                pdfium.openPage(doc, pageIndex)
            }
            // Stored before drawing so the side-text zoom in drawOverlays matches this page.
            pageSize = loadPageSize(doc, pageIndex)
            // Negative offsets shift the full pageWidth by pageHeight rendering so page point (x,
            // y) lands at the bitmap's top-left corner.
            pdfium.renderPageBitmap(
                doc,
                targetBitmap,
                pageIndex,
                -x,
                -y,
                pageWidth,
                pageHeight,
                true
            )
            drawOverlays(targetBitmap, pageIndex, pageWidth, pageHeight, x, y, text, scale)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            pdfium.closeDocument(doc)
        }
    }

    fun drawOverlays(
        bitmap: Bitmap,
        pageIndex: Int,
        pageWidth: Int,
        pageHeight: Int,
        x: Int,
        y: Int,
        text: Int,
        scale: Int
    ) {
        // Overlay decisions use the book-wide page number, e.g. local page 3 of pack 2 with
        // packSize 50 is page 103.
        val pageNumber = computePageIndex(pageIndex, packIndex, packSize)
        // Squares need a positive pageFlags and the bit for this page: page 5 tests bit 0, page 7
        // bit 2, and page 37 wraps back to bit 0, while pages below 5 never get squares.
        // Color.rgb(0,0,0) is opaque black and so nonzero, which lets 0 mean no squares.
        val color = if (
            pageNumber >= 5 &&
            pageFlags > 0 &&
            ((pageFlags shr ((pageNumber - 5) % 32)) and 1) > 0
        ) {
            Color.rgb(0, 0, 0)
        } else {
            0
        }
        // With firstPageIndex 3 and pageStep 4, pages 3, 7, 11 qualify; top or side text must also
        // be non-empty, so bottom text alone enables nothing.
        val showText = (pageNumber - firstPageIndex >= 0) &&
            (pageStep <= 0 || (pageNumber - firstPageIndex) % pageStep == 0) &&
            (topText.isNotEmpty() || sideText.isNotEmpty())
        // Avoids creating a canvas when there is nothing to paint.
        if (!showText && color == 0) return

        val canvas = Canvas(bitmap)
        if (color != 0) {
            val paint = Paint().apply { this.color = color }
            val width = bitmap.width
            val height = bitmap.height
            // For a 1080 by 1920 bitmap, 1920/500 = 3.84 rounds to 4, plus 1 gives 5-pixel
            // squares.
            val squareSize = ((max(width, height) / 500f).roundToInt() + 1).coerceAtLeast(1)
            canvas.drawRect(Rect(0, 0, squareSize, squareSize), paint)
            canvas.drawRect(Rect(width - squareSize, 0, width, squareSize), paint)
            canvas.drawRect(Rect(0, height - squareSize, squareSize, height), paint)
            canvas.drawRect(Rect(width - squareSize, height - squareSize, width, height), paint)
        }
        if (!showText) return

        if (topText.isNotEmpty()) {
            // Rasterized at half textSize and drawn at twice its bitmap size, with alpha 2 making
            // it barely visible.
            val topBitmap = TextBitmaps.textAsBitmap(
                topText,
                typeface,
                textSize / 2,
                Color.BLACK
            )
            // Offsets use the scale from setTextOverlay, not the renderPage scale argument.
            val overlayX = (5 * this.scale).toInt()
            val overlayY = (10 * this.scale).toInt()
            val paint = Paint().apply { alpha = 2 }
            canvas.drawBitmap(
                topBitmap,
                Rect(0, 0, topBitmap.width, topBitmap.height),
                Rect(
                    overlayX,
                    overlayY,
                    overlayX + topBitmap.width * 2,
                    overlayY + topBitmap.height * 2
                ),
                paint
            )
        }
        if (bottomText.isNotEmpty()) {
            val bottomBitmap = TextBitmaps.textAsBitmap(
                bottomText,
                typeface,
                textSize / 2,
                Color.BLACK
            )
            var overlayX = (5 * this.scale).toInt()
            // Centred when the text bitmap is narrower than the page bitmap, else it starts at the
            // top text's left margin.
            if (bitmap.width > bottomBitmap.width) {
                overlayX = (bitmap.width - bottomBitmap.width) / 2
            }
            // Its top edge sits 2 times scale pixels above the bitmap's bottom.
            val overlayY = bitmap.height - (2 * this.scale).toInt()
            val paint = Paint().apply { alpha = 2 }
            canvas.drawBitmap(
                bottomBitmap,
                Rect(0, 0, bottomBitmap.width, bottomBitmap.height),
                Rect(
                    overlayX,
                    overlayY,
                    overlayX + bottomBitmap.width * 2,
                    overlayY + bottomBitmap.height * 2
                ),
                paint
            )
        }
        if (sideText.isNotEmpty()) {
            // Maps page units to bitmap pixels using the size stored by renderPage.
            val xZoom = pageWidth.toFloat() / pageSize.x
            val yZoom = pageHeight.toFloat() / pageSize.y
            // Font size follows the shorter page side, e.g. 612 by 792 gives 14 × 612 / 1200 =
            // 7.14, rounded to 7.
            val sideSize = (14f * min(pageSize.x, pageSize.y) / 1200).roundToInt()
            val sideBitmap = TextBitmaps.textAsBitmap(
                sideText,
                typeface,
                sideSize,
                Color.GRAY
            )
            val pad = 5f * this.scale
            val paint = Paint().apply { alpha = 128 }
            // Rotating -90° about the origin makes the text run bottom to top, scaling matches the
            // page zoom, and the translation puts it pad from the left and bottom edges, minus the
            // render offset x, y.
            val matrix = Matrix().apply {
                setRotate(-90f, 0f, 0f)
                postScale(xZoom, yZoom)
                postTranslate(
                    pad * xZoom - x,
                    pageHeight - pad * yZoom - y
                )
            }
            canvas.drawBitmap(sideBitmap, matrix, paint)
        }
    }

    /**
     * An IOException is printed and turned into null, which callers treat as nothing to count or
     * draw.
     */
    fun openCurrentDocument(): PdfDocument? {
        return try {
            AppLog.debug("MebPdfCore${hashCode()} loadCurrentPack pack $packIndex")
            createDocument(bookId, filePath, bookFileName, packIndex, preOptKey, optKey)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun createDocument(
        bookId: Int,
        filePath: String,
        bookFileName: String,
        packIndex: Int,
        preOptKey: String,
        optKey: String
    ): PdfDocument? {
        // Loads synchronized on the same Context object run one at a time.
        val document = synchronized(context) {
            AppLog.info("MebPdfCore${hashCode()} createDocument pack $packIndex")
            PdfDocumentLoader().loadDocument(
                context,
                pdfium,
                bookId,
                filePath,
                bookFileName,
                packIndex,
                preOptKey,
                optKey
            )
        }
        // A null load marks the core invalid until configure or setValid resets it.
        if (document == null) {
            valid = false
        }
        return document
    }

    /**
     * configure also clears closed, so a destroyed core becomes usable for the new pack.
     */
    fun reuse(
        bookId: Int,
        optKey: String,
        preOptKey: String,
        bookFileName: String,
        filePath: String,
        packIndex: Int,
        packSize: Int
    ) {
        AppLog.info("MebPdfCore${hashCode()} reuse pack $packIndex")
        configure(bookId, optKey, preOptKey, bookFileName, filePath, packIndex, packSize)
    }

    /**
     * Assumes every earlier pack holds exactly packSize pages.
     */
    fun computePageIndex(pageIndex: Int, packIndex: Int, packSize: Int): Int {
        return pageIndex + packIndex * packSize
    }

    fun configure(
        bookId: Int,
        optKey: String,
        preOptKey: String,
        bookFileName: String,
        filePath: String,
        packIndex: Int,
        packSize: Int
    ) {
        this.bookId = bookId
        this.optKey = optKey
        this.preOptKey = preOptKey
        this.bookFileName = bookFileName
        this.filePath = filePath
        this.packIndex = packIndex
        this.packSize = packSize
        // Drops the previous pack's size so it is not reported before the next render.
        pageSize = PointF()
        closed = false
        valid = true
    }

    /**
     * Uses the given document or opens the current one, returning a zero size when neither is
     * available.
     */
    fun loadPageSize(doc: PdfDocument?, pageIndex: Int): PointF {
        AppLog.verbose("MebPdfCore getPageSizeFromDoc $pageIndex doc$doc")
        val resolvedDoc = doc ?: openCurrentDocument()
        if (resolvedDoc != null) {
            val pageSize = pdfium.getPageSize(resolvedDoc, pageIndex)
            return PointF(pageSize.width.toFloat(), pageSize.height.toFloat())
        }
        return PointF()
    }
}
