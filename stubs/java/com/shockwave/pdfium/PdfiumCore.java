// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (pdfium's native library cannot
// load in this JVM): the members the app calls, handing on to Apache PDFBox for the real work:
// opening a PDF (with its password) and closing it, the page count, page sizes (in points) and drawing a page
// into an android.graphics.Bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;

import com.shockwave.pdfium.util.Size;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfiumCore {
    public PdfiumCore(Context context) {}

    /** Opens a PDF held in memory; a damaged file or a wrong password throws IOException. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(Loader.loadPDF(data, password == null ? "" : password));
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        doc.openPages.add(pageIndex);
        // Gives the page index as the handle; pdfium-android gives a native page pointer.
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        PDRectangle box = doc.document.getPage(index).getCropBox();
        int rotation = doc.document.getPage(index).getRotation();
        int width = Math.round(box.getWidth());
        int height = Math.round(box.getHeight());
        return rotation % 180 == 0 ? new Size(width, height) : new Size(height, width);
    }

    /**
     * Draws the page on a white ground, scaled to drawSizeX x drawSizeY and placed at
     * (startX, startY) in the bitmap; what falls outside the bitmap is cut off.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
            int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // renderAnnot is ignored in this stub; pdfium-android draws annotations only when it is
        // true.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            // PDFBox clears the page's area with the background colour before it draws
            graphics.setBackground(Color.WHITE);
            graphics.setColor(Color.WHITE);
            graphics.fillRect(startX, startY, drawSizeX, drawSizeY);
            graphics.translate(startX, startY);
            Size size = getPageSize(doc, pageIndex);
            doc.renderer.renderPageToGraphics(pageIndex, graphics,
                    drawSizeX / (float) size.getWidth(), drawSizeY / (float) size.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
