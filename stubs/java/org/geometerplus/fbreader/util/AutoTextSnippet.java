// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. A piece of the book's text (a footnote).
package org.geometerplus.fbreader.util;

public final class AutoTextSnippet {
    private final String text;

    public AutoTextSnippet(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
