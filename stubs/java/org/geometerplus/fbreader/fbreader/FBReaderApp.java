// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. Opens the chapter the app hands it at the position asked for,
// turns its pages, tells its listeners when a page turns or a turn goes past the chapter's ends,
// and shows the page in the window's widget as plain text.
package org.geometerplus.fbreader.fbreader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.options.PageTurningOptions;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import unnamed.ReadingPosition;

public class FBReaderApp extends ZLApplication {
    public interface Notifier {
        void onBookOpened(Runnable action);
    }

    public final BookCollectionShadow Collection;
    public final PageTurningOptions PageTurningOptions = new PageTurningOptions();
    private final List<IFBReaderAppListener> listeners = new CopyOnWriteArrayList<>();
    private final FBView textView = new FBView();
    private Book book;
    private boolean leftHandMode;
    /** Whether a failure of the engine's text cache is met by reopening the book, and how often that was done. */
    private static boolean handleCachedCharStorageException = true;
    private static int countCachedCharStorageException;

    public FBReaderApp(BookCollectionShadow collection) {
        Collection = collection;
    }

    public static boolean isHandleCachedCharStorageException() {
        return handleCachedCharStorageException;
    }

    public static void setHandleCachedCharStorageException(boolean handle) {
        handleCachedCharStorageException = handle;
    }

    public static int isCountCachedCharStorageException() {
        return countCachedCharStorageException;
    }

    public static void setCountCachedCharStorageException(int count) {
        countCachedCharStorageException = count;
    }

    public static void plusCountCachedCharStorageException() {
        countCachedCharStorageException++;
    }

    public void addListener(IFBReaderAppListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IFBReaderAppListener listener) {
        listeners.remove(listener);
    }

    public Book getCurrentBook() {
        return book;
    }

    public FBView getTextView() {
        return textView;
    }

    public boolean isLeftHandModeEnable() {
        return leftHandMode;
    }

    public void setLeftHandModeEnable(boolean enable) {
        leftHandMode = enable;
    }

    /** Lays out the chapter and shows it at the position (its end, its paragraph, or its page). */
    public void openBook(Book book, ReadingPosition position, Runnable postAction, Notifier notifier) {
        this.book = book;
        textView.setModel(book.paragraphs());
        if (position != null) {
            if (position.isAtEnd()) textView.gotoPage(textView.pageCount() - 1);
            else if (position.hasTextPosition()) textView.gotoParagraph(position.getParagraph());
            else textView.gotoPage(position.getPageIndex(textView.pageCount()));
        }
        Runnable done = () -> {
            repaint();
            for (IFBReaderAppListener l : listeners) l.onOpenBookCompleted(0);
            if (postAction != null) postAction.run();
        };
        if (notifier != null) notifier.onBookOpened(done);
        else done.run();
    }

    /** Lays out the open chapter again (its options changed), keeping the paragraph shown. */
    public void onBookUpdated(Book book) {
        if (book == null || book != this.book) return;
        org.geometerplus.zlibrary.text.view.ZLTextWordCursor cursor = textView.getStartCursor();
        textView.setModel(book.paragraphs());
        if (cursor != null) textView.gotoParagraph(cursor.getParagraphIndex());
        repaint();
    }

    /** Shows the page (0-based) of the open chapter. */
    public void gotoPage(int page) {
        textView.gotoPage(page);
        pageShown();
    }

    public void gotoBookMark(ReadingPosition position, boolean exactly) {
        textView.gotoParagraph(position.getParagraph());
        pageShown();
    }

    /** Shows the page of the anchor: a chapter's own anchors are not kept, so its first page. */
    public void gotoAnchor(String anchor) {
        textView.gotoPage(0);
        pageShown();
    }

    /** A footnote's text; footnotes are not kept apart from the text, so none. */
    public AutoTextSnippet getFootnoteData(String id) {
        return null;
    }

    /** Turns a page; a turn past the chapter's first or last page goes to the listeners instead. */
    public void turnPage(ZLViewEnums.PageIndex pageIndex) {
        int page = textView.getPage() + (pageIndex == ZLViewEnums.PageIndex.next ? 1 : -1);
        if (pageIndex == ZLViewEnums.PageIndex.current) return;
        if (page < 0 || page >= textView.pageCount()) {
            for (IFBReaderAppListener l : listeners) l.prepareChangeChapter(pageIndex);
            return;
        }
        textView.gotoPage(page);
        pageShown();
    }

    private void pageShown() {
        repaint();
        for (IFBReaderAppListener l : listeners) {
            l.pageChangeHideButtonGroup();
            l.countAndRefreshPageOnEink();
            l.onOpenBookCompleted(1);
        }
    }

    private void repaint() {
        ZLViewWidget widget = getWindow() == null ? null : getWindow().getViewWidget();
        if (widget != null) widget.repaint();
    }
}
