// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. A place in the text: paragraph, word, character; and whether it is
// at the start or the end of the text.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextWordCursor {
    private final int paragraph;
    private final boolean start;
    private final boolean end;

    public ZLTextWordCursor(int paragraph, boolean startOfText, boolean endOfText) {
        this.paragraph = paragraph;
        start = startOfText;
        end = endOfText;
    }

    public int getParagraphIndex() {
        return paragraph;
    }

    public int getElementIndex() {
        return 0;
    }

    public int getCharIndex() {
        return 0;
    }

    public boolean isStartOfText() {
        return start;
    }

    public boolean isEndOfText() {
        return end;
    }
}
