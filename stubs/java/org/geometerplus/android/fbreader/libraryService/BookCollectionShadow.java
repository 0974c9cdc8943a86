// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The engine's library: which links of a book were visited.
package org.geometerplus.android.fbreader.libraryService;

import java.util.HashSet;
import java.util.Set;
import org.geometerplus.fbreader.book.Book;

public class BookCollectionShadow {
    private final Set<String> visited = new HashSet<>();

    public void markHyperlinkAsVisited(Book book, String linkId) {
        visited.add((book == null ? "" : book.getPath()) + "#" + linkId);
    }

    public boolean isHyperlinkVisited(Book book, String linkId) {
        return visited.contains((book == null ? "" : book.getPath()) + "#" + linkId);
    }
}
