// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (pdfium's native library cannot
// load in this JVM): an open PDF, held by Apache PDFBox, and the pages opened in it.
package com.shockwave.pdfium;

import java.util.HashSet;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;
    final Set<Integer> openPages = new HashSet<>();

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    public boolean hasPage(int index) {
        return openPages.contains(index);
    }
}
