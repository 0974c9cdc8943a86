// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The text of a book cut into pages (whole paragraphs, up to
// PAGE_CHARS characters a page; no type is set), the page shown and where it starts and ends.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ZLTextView {
    public static final int PAGE_CHARS = 700;

    public static final class PagePosition {
        public final int Current;
        public final int Total;

        public PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    private List<String> paragraphs = Collections.emptyList();
    private final List<Integer> pageStarts = new ArrayList<>();
    private int page;

    /** Lays out the paragraphs in pages and shows the first. */
    public void setModel(List<String> paragraphs) {
        this.paragraphs = paragraphs;
        pageStarts.clear();
        int chars = PAGE_CHARS;
        for (int i = 0; i < paragraphs.size(); i++) {
            if (chars + paragraphs.get(i).length() > PAGE_CHARS && chars > 0) {
                pageStarts.add(i);
                chars = 0;
            }
            chars += paragraphs.get(i).length();
        }
        page = 0;
    }

    public int pageCount() {
        return pageStarts.size();
    }

    public int getPage() {
        return page;
    }

    /** Shows the page (0-based), kept within the text's pages. */
    public void gotoPage(int page) {
        this.page = Math.max(0, Math.min(page, pageStarts.size() - 1));
    }

    /** Shows the page that holds the paragraph. */
    public void gotoParagraph(int paragraph) {
        int found = 0;
        for (int i = 0; i < pageStarts.size(); i++) {
            if (pageStarts.get(i) <= paragraph) found = i;
        }
        page = found;
    }

    /** The text of the page shown, its paragraphs one a line. */
    public String pageText() {
        if (pageStarts.isEmpty()) return "";
        int end = page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : paragraphs.size();
        return String.join("\n\n", paragraphs.subList(pageStarts.get(page), end));
    }

    /** The page shown (from 1) and the number of pages; null before a text is laid out. */
    public PagePosition pagePosition() {
        return pageStarts.isEmpty() ? null : new PagePosition(page + 1, pageStarts.size());
    }

    public ZLTextWordCursor getStartCursor() {
        if (pageStarts.isEmpty()) return null;
        return new ZLTextWordCursor(pageStarts.get(page), page == 0, page == pageStarts.size() - 1);
    }

    public ZLTextWordCursor getEndCursor() {
        if (pageStarts.isEmpty()) return null;
        int end = page + 1 < pageStarts.size() ? pageStarts.get(page + 1) - 1 : paragraphs.size() - 1;
        return new ZLTextWordCursor(end, page == 0, page == pageStarts.size() - 1);
    }

    /** 1 while no text is laid out, else the number of lines of the page shown. */
    public int getContextHeight() {
        return pageStarts.isEmpty() ? 1 : pageText().split("\n").length + 1;
    }
}
