package com.belroto.meb;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.geometerplus.android.fbreader.AppNotifier;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.AppContainer;
import unnamed.BookSerializer;
import unnamed.BookmarkItem;
import unnamed.BookmarkMenuItem;
import unnamed.CallbackResult;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.ChapterLoader;
import unnamed.ChapterPathResolver;
import unnamed.ChapterRef;
import unnamed.Clock;
import unnamed.ColorOption;
import unnamed.ConvertResult;
import unnamed.CustomDialog;
import unnamed.DialogBase;
import unnamed.DialogFactory;
import unnamed.EpubPage;
import unnamed.EpubPageAdapter;
import unnamed.ErrorLogger;
import unnamed.FontFamily;
import unnamed.FontSizeOption;
import unnamed.GlobalVariables;
import unnamed.MyBookManager;
import unnamed.PageConverter;
import unnamed.ReaderActionListener;
import unnamed.ReaderViewCallback;
import unnamed.ReadingPosition;
import unnamed.SettingManager;
import unnamed.TextPosition;
import unnamed.UserManager;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback,
        ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    public RecyclerView pageRecyclerView;
    public EpubPageAdapter pageAdapter;
    public Button actionButton;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    public DialogFactory<ColorOption> colorPopupMenu;
    public FrameLayout menuLayout;
    public FrameLayout refreshOverlay;
    public FrameLayout topBarLayout;
    public TextView bookTitleView;
    public ArrayList<BookmarkItem> pagedBookmarks;
    public TextView bookAuthorView;
    public ImageButton nextBookmarkPageButton;
    public TextView pageInfoLabel;
    public ImageButton prevBookmarkPageButton;
    public ImageView watermarkView;
    public ImageView watermarkView2;
    public ImageView chapterHintImage;
    public EpubJni epubJni;
    public String contentDir;
    public EinkPaginationRecyclerView einkPaginationView;
    public View contentView;
    public RelativeLayout bottomPanel;
    public ArrayList<BookmarkItem> bookmarks;
    public int bookId;
    public BookmarkAdapter bookmarkAdapter;
    public String bookPath;
    public ListView bookmarkListView;
    public ChapterList tableOfContents;
    public String userKey;
    public ChapterLoader chapterLoader;
    public String bookKey;
    public int buyDate;
    public SeekBar pageSeekBar;
    public int downloadDate;
    public TextView currentPageView;
    public int lastOpenDate;
    public TextView pageDividerView;
    public int expireDate;
    public TextView totalPageView;
    public FBReaderApp myFBReaderApp;
    public Boolean isLandscape = null;
    public boolean chapterHintEnabled = false;
    public boolean dataLoading = false;
    public int currentChapter = 0;
    public int totalPages = 1;
    public int currentPage = 0;
    public int previousPage = 0;
    public String bookTitle = "";
    public final UserManager userManager = AppContainer.y();
    public final MyBookManager bookManager = AppContainer.j();
    public ColorOption selectedColor = ColorOption.DEFAULT;
    /**
     * The hint is enabled only when the stored setting is above 0.
     */
    public boolean showEndHint = SettingManager.getInstance().getEndOfBookHint() > 0;
    public int currentBookmarkPageNumber = 1;
    public int totalBookmarkPageNumber = 1;
    public int bookmarksPerPage = 1;
    public boolean canChangePage = true;
    public boolean bookmarkMode = false;
    public boolean accessGranted = false;
    public int brightnessLevel = -1;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(com.belroto.meb.R.drawable.iconbookmark, "");
    public Handler uiHandler = new Handler();
    public boolean validateBooksOnExit = false;
    public final ConcurrentHashMap<Integer, Book> bookCache = new ConcurrentHashMap<>();
    public ArrayList<EpubPage> convertedPages = new ArrayList<>();
    public final FBReaderApp.Notifier notifier = new AppNotifier(this);
    /**
     * The default font is entry 7, so FontFamily.list() must return at least 8 families.
     */
    public FontFamily currentFontFamily = (fontFamilies = FontFamily.list())[7];
    public FontSizeOption currentFontSizeOption = FontSizeOption.FONT_SIZE_XL;
    public boolean pendingScrollJump = false;
    public boolean einkMode = true;
    public boolean chapterJumpPending = true;
    public boolean swipeToPrevious = false;
    public boolean swipeToNext = false;
    public boolean chapterSwiping = false;
    public int popupOffsetY = 0;
    public Rect contentInsets = new Rect(0, 0, 0, 0);
    public boolean firstLayout = true;
    public CustomDialog endOfBookDialog = null;
    public CustomDialog activeDialog = null;
    public Date lastPageChangeDate = Clock.now();
    public boolean throttleSaves = false;
    public boolean touchLocked = false;
    public ReadingPosition pendingBookmark = null;
    public long lastSyncTime = -1L;
    public boolean loadingInProgress = false;

    private void updatePageNumber() {
        int hintInterval = 2;
        int pageChanged;
        int contentReady;
        boolean atEndOfChapter;
        if (einkMode) {
            this.totalPages = convertedPages.size();
            totalPageView.setVisibility(8);
            pageDividerView.setVisibility(8);
            currentPageView.setGravity(17);
            pageSeekBar.setMax(100);
            int visiblePage;
            // When the last item is visible, the page is pinned to totalPages, so the final page
            // is reported even if the first visible item is earlier.
            if (((LinearLayoutManager) pageRecyclerView.getLayoutManager()).d2() == pageRecyclerView.getAdapter().getItemCount()) {
                visiblePage = this.totalPages;
            } else {
                visiblePage = ((LinearLayoutManager) pageRecyclerView.getLayoutManager()).a2();
            }
            if (visiblePage != currentPage) {
                currentPage = visiblePage;
                // In e-ink mode a page change counts as a save trigger only on every fifth page
                // (5, 10, 15...). This limits database writes while scrolling.
                if (visiblePage % 5 == 0) {
                    pageChanged = 1;
                } else {
                    pageChanged = 0;
                }
            } else {
                pageChanged = 0;
            }
            int progress = pageSeekBar.getProgress();
            // A seek bar at 0 falls back to the page ratio, for example page 30 of 120 gives 25%.
            // An empty page list gives 0 instead of dividing by zero.
            if (progress == 0) {
                int total = this.totalPages;
                if (total > 0) {
                    progress = currentPage * 100 / total;
                } else {
                    progress = 0;
                }
            }
            currentPageView.setText(progress + "%");
            hideLoadingSpinner();
            contentReady = this.totalPages > 0 ? 1 : 0;
            atEndOfChapter = currentPage == 100;
            // With more than 8 chapters the hint repeats every quarter of the book, for example 20
            // chapters gives an interval of 5. Otherwise the interval is 2.
            int chapterCount = tableOfContents.entries.size();
            if (chapterCount > 8) {
                hintInterval = chapterCount / 4;
            }
            // With an interval of 5, the hint shows on chapters 2, 7, 12... while progress is
            // strictly between 40 and 60. Java's % keeps the sign, so chapters below interval/2
            // give a negative remainder and never match.
            if (chapterHintEnabled && (this.currentChapter - hintInterval / 2) % hintInterval == 0 && progress > 40 && progress < 60) {
                chapterHintImage.setVisibility(0);
            } else {
                chapterHintImage.setVisibility(8);
            }
        } else {
            FBView view = getFBView();
            ZLTextView.PagePosition position;
            if (view == null) {
                position = null;
            } else {
                position = view.pagePosition();
            }
            if (position != null) {
                GlobalVariables.logDebug("updatePageNumber " + position.Current + "/" + position.Total);
                updatePageCornerVisibility(position.Current, position.Total);
                int total = position.Total;
                if (total > 0) {
                    // Pages from pagePosition are 1-based, so the seek bar runs from 0 to total-1
                    // and progress is set to current-1.
                    if (this.totalPages != total) {
                        this.totalPages = total;
                        totalPageView.setText("" + this.totalPages);
                        pageSeekBar.setMax(this.totalPages - 1);
                        GlobalVariables.logDebug("updatePageNumber Total page change");
                        pageChanged = 1;
                    } else {
                        pageChanged = 0;
                    }
                    int lastPage = currentPage;
                    int current = position.Current;
                    if (lastPage != current) {
                        currentPage = current;
                        currentPageView.setText("" + currentPage);
                        pageSeekBar.setProgress(currentPage - 1);
                        GlobalVariables.logDebug("updatePageNumber Current page change");
                        pageChanged = 1;
                    }
                    boolean landscape = getResources().getConfiguration().orientation == 2;
                    Boolean lastLandscape = isLandscape;
                    int orientationChanged;
                    // isLandscape starts as null, so the first call always counts as an
                    // orientation change. This applies the title, author and label visibility and
                    // the margins once.
                    if (lastLandscape != null && lastLandscape.booleanValue() == landscape) {
                        orientationChanged = 0;
                    } else {
                        isLandscape = getResources().getConfiguration().orientation == 2;
                        orientationChanged = 1;
                    }
                    if (isLandscape) {
                        if (orientationChanged != 0) {
                            bookTitleView.setVisibility(4);
                            pageInfoLabel.setVisibility(4);
                            bookAuthorView.setVisibility(4);
                        }
                    } else if ((GlobalVariables.isTablet(this) || accessGranted) && orientationChanged != 0) {
                        if (accessGranted) {
                            if (GlobalVariables.isTablet(this)) {
                                bookAuthorView.setVisibility(0);
                            }
                            pageInfoLabel.setVisibility(0);
                        } else {
                            bookAuthorView.setVisibility(4);
                            pageInfoLabel.setVisibility(4);
                        }
                    }
                    atEndOfChapter = view.getEndCursor().isEndOfText();
                    if (orientationChanged != 0) {
                        updateMargins();
                    }
                    pageSeekBar.setEnabled(true);
                    hideLoadingSpinner();
                } else {
                    currentPageView.setText("?");
                    totalPageView.setText("?");
                    pageSeekBar.setEnabled(false);
                    showLoadingSpinner();
                    atEndOfChapter = false;
                    pageChanged = 0;
                }
                pageInfoLabel.setText(getChapterTitle(this.currentChapter) + " - " + currentPageView.getText() + "/" + totalPageView.getText());
                if (currentPage == 1) {
                    int chapter = this.currentChapter;
                    if (chapter == 1 || chapter == 5) {
                        watermarkView.setVisibility(0);
                        watermarkView2.setVisibility(0);
                    } else {
                        watermarkView.setVisibility(8);
                        watermarkView2.setVisibility(8);
                    }
                } else {
                    watermarkView.setVisibility(8);
                    watermarkView2.setVisibility(8);
                }
            } else {
                atEndOfChapter = false;
                pageChanged = 0;
            }
            // A context height of 1 is treated as not yet laid out, and no save is made.
            contentReady = view != null && view.getContextHeight() != 1 ? 1 : 0;
        }
        if (!AppConfig.isEinkReader) {
            // The end-of-book panel appears only on the last page of the last chapter. showEndHint
            // is cleared and persisted, so it shows once.
            if (showEndHint && this.currentChapter == tableOfContents.entries.size() - 1 && currentPage == this.totalPages && atEndOfChapter) {
                if (endOfBookDialog == null) {
                    endOfBookDialog = createEndOfBookDialog();
                }
                bottomPanel.setVisibility(0);
                showEndHint = false;
                SettingManager.getInstance().setEndOfBookHint(showEndHint);
            } else {
                bottomPanel.setVisibility(4);
            }
        }
        // A pending bookmark waits until more than 3 pages exist. On the call that applies it, no
        // save is made, so the position before the jump is not stored.
        ReadingPosition pendingBookmark = this.pendingBookmark;
        if (pendingBookmark != null) {
            if (this.totalPages > 3) {
                this.pendingBookmark = null;
                gotoPosition(pendingBookmark);
            }
        } else if (pageChanged != 0 && contentReady != 0) {
            saveCurrentPageToDb();
        }
    }

    // Second step of the e-ink screen refresh: black flash, then hide the overlay.
    private void finishEinkRefresh() {
        // -16777216 is opaque black (0xFF000000). onEinkRefreshDone runs 500 ms after the overlay
        // is hidden.
        refreshOverlay.setBackgroundColor(-16777216);
        refreshOverlay.setVisibility(8);
        uiHandler.postDelayed(() -> onEinkRefreshDone(), 500L);
    }

    private CallbackResult onLoadFailed(Integer chapterIndex, String message) {
        dataLoading = false;
        loadingInProgress = false;
        dismissLoadingDialog();
        return null;
    }

    private void onHyperlinkPressed(ZLTextHyperlink hyperlink) {
        GlobalVariables.logDebug("onHyperLinkPressed type " + (int) hyperlink.Type + " id " + hyperlink.Id);
        byte type = hyperlink.Type;
        // Type 1 is an in-book anchor, 2 an external link and 3 a footnote. Any other type is
        // ignored.
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    showFootnote(hyperlink.Id);
                }
            } else {
                openExternalLink(hyperlink.Id);
            }
        } else {
            gotoAnchor(hyperlink.Id);
        }
    }

    private CallbackResult onRemotePositionLoaded(Integer requestId, Integer chapter, Integer position) {
        dataLoading = false;
        if (chapter != null && position != null) {
            int currentChapter = this.currentChapter;
            int totalPages = this.totalPages;
            // The saved position is stored in ten-thousandths of the chapter. For example, page 25
            // of 200 gives 1250. A jump happens only when the chapter or that scaled value
            // differs, so a matching remote position does not move the reader.
            int currentPosition = totalPages != 0 ? currentPage * 10000 / totalPages : 0;
            if (currentChapter != chapter.intValue() || currentPosition != position.intValue()) {
                gotoPosition(new ReadingPosition(chapter.intValue(), position.intValue()));
            }
        }
        loadingInProgress = false;
        dismissLoadingDialog();
        return null;
    }

    // First step of the e-ink screen refresh: white flash.
    private void startEinkRefresh() {
        // -1 is opaque white. The overlay stays white for 1000 ms before the black step.
        refreshOverlay.setBackgroundColor(-1);
        uiHandler.postDelayed(() -> finishEinkRefresh(), 1000L);
    }

    private void onContentClick(View view) {
        if (menuLayout.getVisibility() != 0) {
            toggleMenuButton();
        }
    }

    private boolean onContentTouch(ScaleGestureDetector detector, View view, MotionEvent event) {
        // The scale detector gets every event before the lock check, so pinch tracking stays
        // consistent while touch is locked.
        detector.onTouchEvent(event);
        if (touchLocked) {
            return true;
        }
        // Action 1 is ACTION_UP. Chapter swipes are resolved only when the finger lifts, and both
        // swipe flags are always reset afterwards.
        if (event.getAction() == 1) {
            if (swipeToNext) {
                if (this.currentChapter < tableOfContents.entries.size() - 1) {
                    openChapter(this.currentChapter + 1, ReadingPosition.start());
                } else {
                    chapterSwiping = false;
                    if (!AppConfig.isEinkReader) {
                        bottomPanel.setVisibility(4);
                    }
                    onEndOfBookReached();
                }
            }
            if (swipeToPrevious) {
                int chapter = this.currentChapter;
                if (chapter > 0) {
                    // The previous chapter opens at its end, so reading backward continues from
                    // the last page.
                    openChapter(chapter - 1, ReadingPosition.end());
                    if (!AppConfig.isEinkReader) {
                        bottomPanel.setVisibility(4);
                    }
                } else {
                    chapterSwiping = false;
                    showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                }
            }
            swipeToNext = false;
            swipeToPrevious = false;
            pageChangeHideButtonGroup();
        }
        return false;
    }

    private void showColorPopup(View view) {
        colorPopupMenu.setSelected(selectedColor);
        colorPopupMenu.showAt(view, -contentInsets.left, -popupOffsetY);
    }

    public static int getBrightnessLevel(MebEpubFBReaderActivity activity) {
        return activity.brightnessLevel;
    }

    public AnimationSet getShowAnimation() {
        if (showAnimation == null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(300L);
            // The top bar height is read only when the animation is first built. Later height
            // changes do not affect the cached animation.
            TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, -topBarLayout.getHeight(), 0.0F);
            slideIn.setDuration(300L);
            slideIn.setFillAfter(true);
            (showAnimation = new AnimationSet(true)).addAnimation(fadeIn);
            showAnimation.addAnimation(slideIn);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MebEpubFBReaderActivity.this.topBarLayout.setVisibility(0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        return showAnimation;
    }

    public void removeBookmark(int index) {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        // index must be within the list. The list is created empty on first use, so removing from
        // it then is out of range.
        bookmarks.remove(index);
        persistBookmarks();
        refreshBookmarkViews();
    }

    public AnimationSet getHideAnimation() {
        if (hideAnimation == null) {
            // The fade starts at 0.7, not 1.0, so hiding begins slightly translucent.
            AlphaAnimation fadeOut = new AlphaAnimation(0.7F, 0.0F);
            fadeOut.setDuration(300L);
            TranslateAnimation slideOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, -topBarLayout.getHeight());
            slideOut.setDuration(300L);
            slideOut.setFillAfter(true);
            (hideAnimation = new AnimationSet(true)).addAnimation(fadeOut);
            hideAnimation.addAnimation(slideOut);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar becomes INVISIBLE, not GONE, only after the slide ends, so the
                    // layout keeps its space.
                    MebEpubFBReaderActivity.this.topBarLayout.setVisibility(4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
        }
        return hideAnimation;
    }

    public void removeBookmarkEink(int index) {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        // index is relative to the visible bookmark page. For example, page 3 with 4 per page and
        // index 1 removes entry 9.
        bookmarks.remove((currentBookmarkPageNumber - 1) * bookmarksPerPage + index);
        persistBookmarks();
        refreshBookmarkViews();
        pagedBookmarks.clear();
        int size = bookmarks.size();
        int pageCount = totalBookmarkPageNumber;
        // If the remaining bookmarks fit in one page fewer, the page count shrinks, and a reader
        // on the last page moves back one.
        if (size <= (pageCount - 1) * bookmarksPerPage) {
            if (pageCount != 1) {
                int currentNumber = currentBookmarkPageNumber;
                if (currentNumber == pageCount) {
                    currentBookmarkPageNumber = currentNumber - 1;
                }
                totalBookmarkPageNumber = pageCount - 1;
            }
            if (currentBookmarkPageNumber == 1) {
                prevBookmarkPageButton.setVisibility(4);
            }
            if (currentBookmarkPageNumber == totalBookmarkPageNumber) {
                nextBookmarkPageButton.setVisibility(4);
            }
            GlobalVariables.logDebug("removeBookmarkEink currentBookmarkPageNumber = " + currentBookmarkPageNumber + "totalBookmarkPageNumber = " + totalBookmarkPageNumber);
        }
        int pageNumber = currentBookmarkPageNumber;
        int perPage = bookmarksPerPage;
        // The loop fills the current page from (page-1)*perPage up to page*perPage, skipping
        // indexes past the end of the list.
        for (int i = pageNumber * perPage - perPage; i < currentBookmarkPageNumber * bookmarksPerPage; i++) {
            if (i < bookmarks.size()) {
                pagedBookmarks.add(bookmarks.get(i));
            }
        }
        // Rounding-up division, for example 9 bookmarks at 4 per page gives 3 pages. An empty list
        // still counts as one page.
        if (bookmarks.size() != 0) {
            if (bookmarks.size() % bookmarksPerPage == 0) {
                totalBookmarkPageNumber = bookmarks.size() / bookmarksPerPage;
            } else {
                totalBookmarkPageNumber = bookmarks.size() / bookmarksPerPage + 1;
            }
        } else {
            totalBookmarkPageNumber = 1;
        }
        BookmarkAdapter adapter = bookmarkAdapter = new BookmarkAdapter(this, pagedBookmarks);
        bookmarkListView.setAdapter(adapter);
    }

    public void gotoAnchor(String anchor) {
        FBReaderApp app = this.myFBReaderApp;
        if (app == null) {
            return;
        }
        app.gotoAnchor(anchor);
    }

    public final void trimBookCache() {
        // ConcurrentHashMap key iteration is weakly consistent, so removing entries during the
        // loop does not throw.
        for (Integer chapterIndex : ((AbstractMap<Integer, Book>) bookCache).keySet()) {
            evictCachedChapter(chapterIndex);
        }
    }

    public void gotoPosition(ReadingPosition position) {
        if (currentChapter != position.getChapter()) {
            openChapter(position.getChapter(), position);
            // chapterJumpPending marks that the position must be applied once the new chapter has
            // loaded.
            chapterJumpPending = true;
        } else if (einkMode) {
            pendingScrollJump = true;
            // A zero page count becomes 1 so the percentage division below cannot divide by zero.
            if (totalPages == 0) {
                totalPages = 1;
            }
            int page = position.getPageIndex(totalPages);
            int progress = page * 100 / totalPages;
            pageSeekBar.setProgress(progress);
            ((LinearLayoutManager) pageRecyclerView.getLayoutManager()).D2(page, 0);
        } else if (position.hasTextPosition()) {
            // A stored text position is preferred over a page index because it survives changes to
            // page layout.
            myFBReaderApp.gotoBookMark(position, true);
        } else if (currentPage != position.getPageIndex(totalPages)) {
            GlobalVariables.logTag("Check", "jump to bookmark current chapter page: " + currentPage);
            gotoPage(position.getPageIndex(totalPages));
        }
    }

    // Only the current chapter and its direct neighbours stay cached.
    public final boolean evictCachedChapter(int chapterIndex) {
        int current = this.currentChapter;
        if (chapterIndex >= current - 1 && current + 1 >= chapterIndex) {
            return false;
        }
        bookCache.remove(Integer.valueOf(chapterIndex));
        return true;
    }

    public final void openChapter(int chapterIndex, ReadingPosition position) {
        pendingBookmark = null;
        this.currentChapter = chapterIndex;
        // currentChapter is set first, so trimming keeps the neighbours of the new chapter, not
        // the old one.
        trimBookCache();
        Book book = bookCache.get(this.currentChapter);
        if (this.tableOfContents.entries.size() <= 0) {
            ErrorLogger.report("Epub Reader TOC Error BookId " + bookId, new Throwable("TOC Size < 0"));
            showReDownloadMessage();
            return;
        }
        String chapterPath;
        try {
            chapterPath = this.tableOfContents.entries.get(this.currentChapter).getPath();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // An out-of-range chapter index falls back to chapter 0 instead of failing the open.
            this.currentChapter = 0;
            chapterPath = this.tableOfContents.entries.get(0).getPath();
        }
        String fullPath = bookPath + "/" + contentDir + chapterPath;
        // Only "%20" is decoded to a space. Other percent escapes stay in the path.
        if (fullPath.contains("%20")) {
            fullPath = fullPath.replaceAll("%20", " ");
        }
        if (book == null) {
            GlobalVariables.logTag("Check", "gotoChapter create new book nextBook");
            GlobalVariables.logTag("CheckDB", "previousPage = " + previousPage + ", currentRefIndex = " + this.currentChapter);
            // 47 is '/' and 46 is '.', so the name is the file name without its extension. The
            // path must have a '.' after its last '/'.
            String chapterName = chapterPath.substring(chapterPath.lastIndexOf(47) + 1, chapterPath.lastIndexOf(46));
            String content = epubJni.readChapter(fullPath, chapterName, bookTitle, this.bookKey, userKey, buyDate, downloadDate, lastOpenDate, expireDate);
            GlobalVariables.logTag("CheckMebEpubFBReaderActivity", "onCreate SerializerUtil deserializeBook");
            // Only e-ink mode deserializes the chapter. The text view receives the content as
            // read.
            String data = einkMode ? BookSerializer.deserializeBook(content, fullPath) : content;
            book = new Book(fullPath, bookTitle, "utf-8", data);
            // Each new chapter is cached under its index, so revisiting a neighbour avoids another
            // read.
            bookCache.put(this.currentChapter, book);
        }
        book.setChapterIndex(chapterIndex);
        GlobalVariables.logTag("CheckMebEpubFBReaderActivity", "onCreate myFBReaderApp.openBook");
        if (einkMode) {
            GlobalVariables.logDebug("Start Convert");
            ArrayList list = new ArrayList<>();
            ChapterList tableOfContents = this.tableOfContents;
            if (tableOfContents != null) {
                ArrayList<ChapterRef> refs = tableOfContents.refs;
                if (refs != null) {
                    for (ChapterRef ref : refs) {
                        list.add(ChapterPathResolver.resolve(ref.getHref(), bookPath + "/" + chapterLoader.getTextOrdner()));
                    }
                }
            }
            ConvertResult result = PageConverter.convert(book.getRawData(), list);
            convertedPages.clear();
            convertedPages.addAll(result.getPages());
            GlobalVariables.logDebug("End Convert");
            pageAdapter.setPages(convertedPages, result.getStartIndex());
            currentPage = 1;
            totalPages = convertedPages.size();
            // After a backward swipe the list starts at its last item. Otherwise it starts at the
            // converter's start position.
            if (swipeToPrevious) {
                pageRecyclerView.getLayoutManager().x1(pageAdapter.getItemCount() - 1);
            } else {
                ((LinearLayoutManager) pageRecyclerView.getLayoutManager()).D2(pageAdapter.getStartPosition(), 0);
            }
            // Page info is applied after a 300 ms delay, giving the list time to lay out the new
            // pages.
            uiHandler.postDelayed(() -> onPageInfoReady(position), 300L);
        } else {
            currentPage = 0;
            // totalPages -1 cannot match a real total, so the next page update always sees a
            // change and refreshes the labels.
            totalPages = -1;
            myFBReaderApp.openBook(book, position, null, notifier);
        }
        updateTitle();
    }

    public void saveCurrentPageToDb() {
        // In e-ink mode with throttleSaves set, a save is skipped until Clock.hasElapsed reports
        // that 30 units have passed since lastPageChangeDate. Outside e-ink mode, or with
        // throttleSaves off, every call may save.
        int shouldSave = einkMode && !Clock.hasElapsed(Clock.now().getTime() - lastPageChangeDate.getTime(), 30) && throttleSaves ? 0 : 1;
        if (totalPages > 0 && shouldSave != 0) {
            // Without a current user or database helper, the position cannot be stored, so the
            // activity ends with result -1 and may carry the "checkIsMyBooksValidAsync" message.
            // Flag 128 is cleared before finishing.
            if (userManager.getCurrentUser() == null || GlobalVariables.dbHelperObj == null) {
                if (GlobalVariables.dbHelperObj == null) {
                    GlobalVariables.logTag("EpubReaderActivity", "ERROR! loading GlobalVariables.dbHelperObj is NULL!");
                }
                Intent intent = new Intent();
                if (validateBooksOnExit) {
                    intent.putExtra("message", "checkIsMyBooksValidAsync");
                }
                setResult(-1, intent);
                getWindow().clearFlags(128);
                finish();
                return;
            }
            ZLTextView view = getFBView();
            String positionText;
            // E-ink pages have no word cursor, so only the page index and chapter are saved. The
            // text position stays null, while a missing cursor in the text view saves an empty
            // string instead.
            if (einkMode) {
                positionText = null;
            } else if (view != null && view.pagePosition() != null) {
                ZLTextWordCursor startCursor = view.getStartCursor();
                if (startCursor != null) {
                    positionText = new TextPosition(currentChapter, startCursor.getParagraphIndex(), startCursor.getElementIndex(),
                            startCursor.getCharIndex()).toString();
                } else {
                    positionText = "";
                }
            } else {
                positionText = "";
            }
            Calendar calendar = Calendar.getInstance();
            bookManager.saveReadingPosition(bookId, getCurrentPageIndex(), currentChapter, positionText, calendar.getTime());
        } else {
            GlobalVariables.logWarning("saveCurrentPageToDB totalPage <= 0 skip db!!");
        }
    }

    @Override
    public void onChapterClicked(View view, ChapterItem chapterItem) {
        DialogBase dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        navigateToChapterUrl(chapterItem.url);
    }

    public void gotoPage(int page) {
        GlobalVariables.logDebug("MebEpubFBReaderActivity gotoPage " + page);
        myFBReaderApp.gotoPage(page);
    }

    public final void saveFontFamily() {
        if (GlobalVariables.getUser() == null) {
            GlobalVariables.init(this);
        }
        try {
            SQLiteDatabase writableDatabase = GlobalVariables.dbHelperObj.getWritableDatabase();
            try {
                // Values are bound as parameters. The database closes in finally, and SQLite
                // errors are only printed, so a failed save leaves the setting unsaved.
                writableDatabase.execSQL("UPDATE users SET fontFamily = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(currentFontFamily.getKey()), String.valueOf(GlobalVariables.getUser().getUserName())});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void refreshStatusBarVisibility() {
        setStatusBarVisibility(!AppConfig.isEinkReader);
    }

    public final void saveFontSize() {
        if (GlobalVariables.getUser() == null) {
            GlobalVariables.init(this);
        }
        try {
            SQLiteDatabase writableDatabase = GlobalVariables.dbHelperObj.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET fontSize = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(currentFontSizeOption.getId()), String.valueOf(GlobalVariables.getUser().getUserName())});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarVisibility(boolean visible) {
        // The visibility is applied on the UI thread, so this can be called from any thread.
        runOnUiThread(() -> applyStatusBarVisibility(visible));
    }
}
