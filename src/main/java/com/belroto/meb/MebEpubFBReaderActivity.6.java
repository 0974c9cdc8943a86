package com.belroto.meb;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroto.meb.dialog.popupdialog.ReaderThemeSelectorDialog;
import com.belroto.meb.dialog.writecommentdialog.WriteCommentDialog;
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.util.EinkUtilKt;
import com.belroto.meb.view.BindableRecyclerViewAdapter;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.ArrayList;
import java.util.Date;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import unnamed.CommentRequest;
import unnamed.ColorOption;
import unnamed.CommentCallback;
import unnamed.FontFamily;
import unnamed.FontSizeOption;
import unnamed.BaseTheme;
import unnamed.PageSelectListener;
import unnamed.Pair2;
import unnamed.ReaderViewCallback;
import unnamed.ReaderActionListener;
import unnamed.BookmarkLocator;
import unnamed.DisplayScale;
import unnamed.BookmarkItem;
import unnamed.FileFormat;
import unnamed.EndOfBookDialogController;
import unnamed.ChapterList;
import unnamed.BookmarkMenuItem;
import unnamed.AppConfig;
import unnamed.AnchorLocator;
import unnamed.ReadingPosition;
import unnamed.TitleDialogFragment;
import unnamed.DateUtils;
import unnamed.AppLogger;
import unnamed.ActivityCallback;
import unnamed.LocalizationHelper;
import unnamed.DialogFactory;
import unnamed.ExternalLinkHelper;
import unnamed.ResourceUtils;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    public int currentChapter = 0;
    public int navigationMode = 0;
    public int totalPages = 1;
    public String bookId2;
    public String bookKey2;
    public String bookTitle = "";
    public ColorOption paragraphAlignment = ColorOption.DEFAULT;
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean isEditable = false;
    public int einkPageCounter = 0;
    public int einkRefreshInterval;
    public boolean animationsEnabled = true;
    public int bookId;

    public ProgressBar progressBar;

    public ZoomImageFragment zoomImageFragment;
    public FrameLayout contentFrame;
    public ReaderThemeSelectorDialog themeDialog;
    public DialogFactory<FontFamily> fontFamilyDialog;
    public DialogFactory<ColorOption> colorDialog;
    public ChapterList tableOfContents;
    public EinkPaginationRecyclerView einkPaginationView;
    public DialogFactory<FontSizeOption> fontSizeDialog;
    public boolean accessGranted = false;
    public TitleDialogFragment bookmarkDialog;
    public int brightnessLevel = -1;

    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark,"");
    public ArrayList<BookmarkItem> bookmarks;

    public EpubJni epubJni;
    public RelativeLayout rootLayout;


    public ZLAndroidWidget bookWidget;
    public FontFamily[] fontFamilies = FontFamily.all();
    /**
     * Index 7 is the default font family, so FontFamily.all() must return at least eight entries.
     */
    public FontFamily currentFontFamily = fontFamilies[7];
    public Typeface readerTypeface;
    public boolean checkBooksValid = false;
    public boolean einkMode = true;
    public int contentOffsetY = 0;

    public ImageView bookmarkIcon2;
    public TextView currentPageView;
    public TextView totalPageView;
    public TextView batteryText;
    public RelativeLayout bottomBarLayout;
    public PopupWindow footnotePopup;
    public TextView footnoteText;

    public FBReaderApp fbReaderApp;

    public Rect contentPadding = new Rect(0, 0, 0, 0);
    public boolean autoHideEnabled = true;

    public TitleDialogFragment endOfBookDialog = null;
    public TitleDialogFragment activeDialog = null;
    public Date creationTime = DateUtils.now();
    public boolean autoSaveEnabled = false;
    public boolean isBookmarkPending = false;
    public ReadingPosition pendingBookmark = null;
    public long bookmarkStartTime = -1L;

    public float brightness = 0.0f;
    public float pivotY = 0.0f;

    /**
     * Finishes right after the message is shown, so the reader never continues on a damaged file.
     */
    public final void showReDownloadMessage() {
        showAlertMessage("\u0e44\u0e1f\u0e25\u0e4c\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e40\u0e2a\u0e35\u0e22 \u0e43\u0e2b\u0e49\u0e40\u0e2d\u0e32\u0e19\u0e34\u0e49\u0e27\u0e41\u0e15\u0e30\u0e17\u0e35\u0e48\u0e1b\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e35\u0e48\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e04\u0e49\u0e32\u0e07\u0e44\u0e27\u0e49 \u0e08\u0e30\u0e21\u0e35\u0e40\u0e21\u0e19\u0e39\u0e02\u0e36\u0e49\u0e19\u0e21\u0e32 \u0e43\u0e2b\u0e49\u0e40\u0e25\u0e37\u0e2d\u0e01 re-download \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e44\u0e1f\u0e25\u0e4c\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e43\u0e2b\u0e21\u0e48\n\n\u0e2b\u0e32\u0e01 re-download \u0e44\u0e21\u0e48\u0e2b\u0e32\u0e22 \u0e43\u0e2b\u0e49\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d\u0e40\u0e23\u0e32\u0e1c\u0e48\u0e32\u0e19\u0e17\u0e32\u0e07\u0e2b\u0e19\u0e49\u0e32 Contact Us", 3);
        finish();
    }

    /**
     * Sends the inverse of the global e-ink flag, so the button group is shown only on non-e-ink
     * devices.
     */
    public void refreshEinkState() {
        postEinkState( !AppConfig.isEinkReader );
    }

    public void showWriteCommentDialog() {
        // Show write comment dialog
        WriteCommentDialog commentDialog = WriteCommentDialog.newInstance();
        commentDialog.show(getSupportFragmentManager(), Integer.valueOf(this.bookId2), -1, new CommentRequest(this.bookTitle, 0, AppLogger.isTablet(this), false), new CommentCallback() {
            @Override
            public void onCommentPosted(String comment, int rating, int contentId, String userName, boolean nonAnon) {
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, Throwable throwable) {

            }
        });
    }

    /**
     * Posted to the UI thread because callers may arrive from reader or background threads.
     */
    public void postEinkState(final boolean eink) {
        runOnUiThread(() -> showButtonGroup(eink));
    }


    /**
     * Resolves a navigation URL to a table-of-contents entry by prefix match; the first entry
     * whose URL starts the given URL wins, so entry order decides between overlapping prefixes.
     */
    public void navigateToChapterUrl(String navPointUrl) {
        String anchor = null;
        if( navPointUrl == null )
            return;

        AppLogger.debug("CheckTOC", "changeChapterFromURL navPointURL " + navPointUrl);

        int chapterIndex = -1;
        for(int i=0; i<tableOfContents.chapters.size(); i++) {
            if(navPointUrl.startsWith(tableOfContents.chapters.get(i).getUrl())) {
                if(navPointUrl.contains("#")) {
                    chapterIndex = i;
                    // The anchor is the text after "<entry url>#"; for "ch2.xhtml#sec3" against
                    // entry "ch2.xhtml" the anchor is "sec3". Mode 2 marks anchor navigation, mode
                    // 0 whole-chapter navigation.
                    anchor = navPointUrl.substring((tableOfContents.chapters.get(i).getUrl() + "#").length());

                    AppLogger.debug("Check" ,"changeChapterFromURL NavURL: "+navPointUrl + ", spineTocRef: "+tableOfContents.chapters.get(i).getUrl() + ", anchor: " +anchor);
                    navigationMode = 2;
                } else {
                    chapterIndex = i;
                    navigationMode = 0;
                }
                break;
            }
        }


        // Within the current chapter no reload is needed: mode 0 returns to page 0 and mode 2
        // jumps to the anchor directly.
        if(chapterIndex >= 0 && currentChapter == chapterIndex) {
            if(navigationMode == 0) {
                AppLogger.debug("Check" , "changeChapterFromURL tocListView.onItemClick call scrollToPage");
                gotoPageIndex(0);
            } else {
                gotoAnchor(anchor);
            }
            return;
        }

        if(chapterIndex < 0) {
            AppLogger.warn("changeChapterFromURL url is not in toc: " + navPointUrl);
            return;
        } else {
            // Opening another chapter is asynchronous, so the page count is unknown until layout
            // finishes; -1 and "?" mark that state until it is recomputed.
            progressBar.setVisibility(View.VISIBLE);
            if(anchor == null) {
                openChapter( chapterIndex, ReadingPosition.empty() );
            } else {
                AnchorLocator anchorLocator = new AnchorLocator(chapterIndex, anchor );
                openChapter( chapterIndex, anchorLocator );
            }
            totalPages = -1;
            currentPageView.setText("?");
            totalPageView.setText("?");
        }
    }

    /**
     * The dialog is built once and reused. It is never shown while paused, already showing,
     * visible or added, so repeated end-of-book events cannot stack copies or add the fragment
     * twice.
     */
    public void showEndOfBookDialog() {
        if (endOfBookDialog == null) {
            endOfBookDialog = createEndOfBookDialog();
        }
        Dialog eobDialog = endOfBookDialog.getDialog();

        if (isPaused) {
            return;
        }

        if ( eobDialog != null && eobDialog.isShowing() ) {
            return;
        }

        if ( endOfBookDialog.isVisible() || endOfBookDialog.isAdded()) {
            return;
        }

        // Brightness is passed in before showNow so the dialog opens at the reader's current
        // level; -1 is the field's unset default.
        endOfBookDialog.setInitialBrightness(brightnessLevel);
        endOfBookDialog.showNow( getSupportFragmentManager(), "end_of_book_dialog");
    }

    /**
     * Prompts for a rating only for a signed-in, non-guest user with at least 4 non-sample books;
     * every other case saves the page, returns RESULT_CANCELED and finishes.
     */
    public void showRateUsDialog() {
        if(AppLogger.getCurrentUser() == null) {
            AppLogger.loadUser(this);
        }

        boolean success = !AppLogger.getCurrentUser().isGuest();
        if(success) {
            SQLiteDatabase db = AppLogger.dbHelper.getReadableDatabase();
            String query = "SELECT book_id, related_book, related_score FROM mybooks " +
                    "WHERE user_name = ? AND is_sample = 0 ";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(query, new String[]{ String.valueOf(AppLogger.getCurrentUser().getUserName()) });
            } catch (Exception e) {
                AppLogger.error("Check", e.getMessage());
            }
            // Four or more non-sample rows for this user make the prompt eligible; the flag is
            // then stored both in memory and in the users table so the prompt is recorded as
            // shown.
            success = cursor.getCount() >= 4;
            cursor.close();
            db.close();
        }

        if(success) {
            AppLogger.getCurrentUser().setRateAppShown(1);
            try {
                SQLiteDatabase db = AppLogger.dbHelper.getWritableDatabase();
                try {
                    String updateTableSQL = "UPDATE " +
                            "users " +
                            "SET rate_app_shown = 1 " +
                            "WHERE user_name = ?;";
                    db.execSQL(updateTableSQL, new Object[]{ String.valueOf(AppLogger.getCurrentUser().getUserName()) });
                } finally {
                    db.close();
                }
            } catch (SQLiteException sqlEx) {
                sqlEx.printStackTrace();
            }
        } else {
            saveCurrentPageToDb();
            Intent intent = new Intent();
            // The current page travels back to the caller in the result intent so it can restore
            // the reading position.
            intent.putExtra("currentPage", getCurrentPageIndex());
            setResult( RESULT_CANCELED, intent);

            if(checkBooksValid) intent.putExtra("message", "checkIsMyBooksValidAsync");

            // Keep-screen-on is cleared before finishing so the flag does not outlive the reader.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            return;

        }

        AppLogger.debug("Check", "checkRateUs");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_meb);
        builder.setPositiveButton("No, Thanks", this::onDialogBackPressed);
        String appName = AppConfig.appName;
        builder.setNegativeButton("Rate " + appName, this::openStoreForRating);
        builder.setOnCancelListener(this::onDialogCancelled);
        builder.setTitle("Rate " + appName);
        String variant = AppConfig.variant;
        // These variants get the English message; all others get the localized one.
        if( "NIP".equals(variant) || "CUB".equals(variant)|| "ABC".equals(variant)) {
            builder.setMessage("Please help us rate " + appName + ",. It takes less than a minute. Thank you for your support!");
        } else {
            builder.setMessage("\u0e16\u0e49\u0e32\u0e04\u0e38\u0e13\u0e25\u0e2d\u0e07\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 " + appName + " \u0e41\u0e25\u0e49\u0e27 \u0e40\u0e01\u0e34\u0e14\u0e16\u0e39\u0e01\u0e08\u0e23\u0e34\u0e15\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e08\u0e31\u0e07 \u0e2d\u0e22\u0e48\u0e32\u0e25\u0e37\u0e21\u0e42\u0e2b\u0e27\u0e15\u0e43\u0e2b\u0e49\u0e04\u0e30\u0e41\u0e19\u0e19 5 \u0e14\u0e32\u0e27\u0e01\u0e31\u0e19\u0e19\u0e30\u0e04\u0e30 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e41\u0e2d\u0e1a\u0e1b\u0e25\u0e37\u0e49\u0e21\u0e04\u0e38\u0e13\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e41\u0e23\u0e07");
        }
        builder.show();
    }

    public void showFootnoteFromLink(String url) {
        final AutoTextSnippet noteSnippet = fbReaderApp.getFootnoteData(url);
        if (noteSnippet != null) {
            fbReaderApp.Collection.markHyperlinkAsVisited(fbReaderApp.getCurrentBook(), url);
            showFootnotePopup(noteSnippet.getText());
        }
    }

    @Override
    public void openExternalLink(String url, String title, String dismissLabel) {
        ExternalLinkHelper.INSTANCE.openLink(this, url, title, dismissLabel);
    }

    public final void setCoverImage(Drawable mThumbnail, final String overrideTitle) {
        displayZoomImage(mThumbnail, overrideTitle, null);
    }

    @Override
    public void close() {
        this.finish();
    }

    @Override
    public void closeZoomImageFragment() {
        // Hiding the frame ends the zoomed view; the status bar stays hidden to keep the reader
        // full screen.
        setStatusBarVisibility(false);
        contentFrame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void countAndRefreshPageOnEink() {
        if( this.einkRefreshInterval == 0 ) {
            return;
        }

        einkPageCounter++;
        // Equality rather than >= means that if the interval is lowered below the current count,
        // no refresh runs until the counter overflows back around.
        if( einkPageCounter == einkRefreshInterval ) {
            maybeRunEinkRefresh();
            einkPageCounter = 0;
        }
    }

    @Override
    public ZLApplication.SynchronousExecutor createExecutor(String label) {
        return UIUtil.createExecutor(this, label);
    }

    /**
     * A supplied matrix restores a previous zoom and pan with MATRIX scaling; without one the
     * image is centered inside the frame. A null drawable makes the second argument serve as the
     * image URL.
     */
    public final void displayZoomImage(Drawable mThumbnail, final String overrideTitle, Matrix initialMatrix) {
        setStatusBarVisibility(false);
        if(initialMatrix != null) {
            zoomImageFragment.setInitialMatrix(initialMatrix);
            zoomImageFragment.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            zoomImageFragment.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if(mThumbnail != null) {
            zoomImageFragment.setDrawable(mThumbnail, overrideTitle);
        } else {
            zoomImageFragment.setImageUrl(overrideTitle);
        }
        // The background is set twice, once per flag value, so both the transparent and the black
        // state are defined before the frame is shown.
        zoomImageFragment.setBackgroundColor(Color.TRANSPARENT, false);
        zoomImageFragment.setBackgroundColor(Color.BLACK, true);
        contentFrame.setVisibility(View.VISIBLE);


    }

    public final void createColorDialog() {
        DialogFactory.Builder<ColorOption> builder = new DialogFactory.Builder<>(this);

        for (ColorOption option : ColorOption.ALL) {
            builder.add(new DialogFactory.Item<>(option, option.getLabel(), null, true, resolveBaseTheme().getDialogThemeResId()));
        }

        builder.setBaseTheme(resolveBaseTheme());
        DialogFactory<ColorOption> dialog = builder.build();
        this.colorDialog = dialog;

        dialog.setOnItemSelected((index, item) -> {
            this.onFontFamilySelected(index, item);
        });
    }

    /**
     * The popup and its views are built once and reused; the typeface, text and width are
     * reapplied on every call so later font or rotation changes take effect.
     */
    public void showFootnotePopup(String text) {
        if (this.footnotePopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.bottomBarLayout = (RelativeLayout) layoutInflater.inflate(R.layout.footnotepopuplayout, null, false);
            TextView textView = this.bottomBarLayout.findViewById(R.id.popupTextview);
            this.footnoteText = textView;
            textView.setDrawingCacheEnabled(true);
            if(AppLogger.isTablet( this))
                this.footnoteText.setPadding(30, 30, 30, 30);
            this.footnoteText.setTextSize(24.0f * textSizeScaleFactor);
            boolean einkReader = AppConfig.isEinkReader;
            if(einkReader) {
                this.footnoteText.setTextColor( ResourceUtils.getColor( R.color.black ) );
            }
            this.footnotePopup = new PopupWindow(this.bottomBarLayout, 400, 300, true);
            this.footnotePopup.setOutsideTouchable(true);
            this.footnotePopup.setTouchable(true);
            this.footnotePopup.setFocusable(true);
            this.footnotePopup.setTouchInterceptor(this::onPopupTouch);

            // Set background based on mode
            if(einkReader) {
                this.footnotePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.eink_popup));
            } else {
                this.footnotePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup));
            }

            // A non-null background is kept so that outside touches dismiss the popup.
            if (this.footnotePopup.getBackground() == null) {
                this.footnotePopup.setBackgroundDrawable(new BitmapDrawable());
            }
        }

        if (this.readerTypeface != null) {
            this.footnoteText.setTypeface(readerTypeface);
        }

        this.footnoteText.setText(text.trim());
        // Width is 60% of the display width in landscape and 90% in portrait; for a 1000 px
        // display that is 600 or 900 px. Height -2 is WRAP_CONTENT so the popup fits the note
        // text.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.footnotePopup.setWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6d));
        } else {
            this.footnotePopup.setWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9d));
        }

        this.footnotePopup.setHeight(-2);
        this.footnotePopup.showAtLocation(this.bookWidget, Gravity.CENTER, 0, 0);
    }

    public final void showBookmarkDialog() {
        ArrayList<BookmarkItem> initialItems = this.bookmarks;
        BindableRecyclerViewAdapter adapter = new BindableRecyclerViewAdapter(initialItems, this);
        ReaderBookmarkViewModel viewModel = new ReaderBookmarkViewModel();
        viewModel.setAdapter(adapter);
        boolean einkReader = AppConfig.isEinkReader;
        if(!einkReader) {
            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setTitle( LocalizationHelper.getString(R.string.bookmark_text) );
            builder.setData( viewModel, R.layout.reader_bookmark_layout, this );
            // On non-e-ink devices the dialog spans the full width at 70% of the screen height,
            // anchored to the bottom.
            builder.setSize( FrameLayout.LayoutParams.MATCH_PARENT, (int) (AppLogger.getScreenHeight(this) * 0.7) );
            builder.setGravity( Gravity.BOTTOM );
            builder.setBaseTheme( resolveBaseTheme() );
            bookmarkDialog = builder.build();
        } else {
            // On e-ink the list is paged rather than scrolled: usable height is 70% of the
            // viewport minus 200 px, split into 45 px rows. A 1600 px viewport gives 920 px, that
            // is 20 rows per page.
            int maxDialogHeight = (int) (AppLogger.getViewportHeight(this) * 0.7-200);
            int rows = maxDialogHeight / 45;

            ArrayList<EinkPaginationRecyclerView> adapters = new ArrayList<>();
            EinkPaginationRecyclerView rowPaginator = new EinkPaginationRecyclerView(false, rows, adapter, null, true, 1);
            einkPaginationView = rowPaginator;
            adapters.add( rowPaginator );
            BindableRecyclerViewAdapter pageAdapter = new BindableRecyclerViewAdapter(adapters, this);
            viewModel.setEinkAdapter(pageAdapter);
            // Pagination runs once here so the first page is ready before the dialog is shown.
            rowPaginator.notifyPageChange(); // paginate

            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setTitle( LocalizationHelper.getString(R.string.bookmark_text) );
            builder.setData( viewModel, R.layout.reader_bookmark_layout, this );
            builder.setSize( (int) (AppLogger.getScreenWidth(this) * 0.8), (int) (AppLogger.getScreenHeight(this) * 0.7) );
            builder.setGravity( Gravity.CENTER );
            bookmarkDialog = builder.build();
        }
        bookmarkDialog.setRightText( LocalizationHelper.getString( R.string.enter_edit_mode_text ) );
        // The divider appears only on non-e-ink devices.
        bookmarkDialog.setDividerVisible( !einkReader );
        bookmarkDialog.setRightClickListener( this::onBookmarkEditToggleClicked );
    }

    public final void clearOverlay() {
        EinkUtilKt.showPageSelector(this, totalPages, new PageSelectListener() {

            @Override
            public void onPageSelected(int newPageIndex) {
                MebEpubFBReaderActivity.this.gotoPageIndex(newPageIndex);
            }

        });
    }

    /**
     * Returns null for a null position. Without an anchor the title is built from the chapter: in
     * e-ink mode position/100 is shown as a percentage (position 4550 gives "45%"), otherwise as
     * "p.<position>/<total>".
     */
    public final BookmarkItem buildBookmarkItem(ReadingPosition position) {
        BookmarkItem bookmarkItem = null;
        if( position != null ) {
            String positionTitle = position.getAnchor();
            if( positionTitle == null ) {
                if( this.einkMode ) {
                    positionTitle = getChapterTitle(position.getChapterIndex()) + " - " + (position.getPosition() / 100) + "%";
                } else {
                    positionTitle = getChapterTitle(position.getChapterIndex()) + " - p." + position.getPosition() + "/" +position.getTotalPages();
                }
            }

            bookmarkItem = new BookmarkItem(positionTitle, new BookmarkLocator(position));
        }

        return bookmarkItem;
    }

    public final void showThemeSelector(View anchorView) {
        // The theme dialog is created lazily on first use, and its state is refreshed on every
        // show. Alignment and horizontal scrolling are offered only outside e-ink mode, and the
        // offsets shift the dialog against the content padding.
        if( this.themeDialog == null ) createThemeDialog();
        this.themeDialog.setAlignmentVisible(!this.einkMode);
        this.themeDialog.setSelectedTheme(this.readerTheme);
        this.themeDialog.setSelectedAlignment(this.paragraphAlignment);
        this.themeDialog.setUseHorizontalScroll(!this.einkMode);
        this.themeDialog.show(anchorView, -contentPadding.left, -contentOffsetY);
    }

    @Override
    public Pair2<Integer, Boolean> getNavigationColor() {
        // From API 26 onward the navigation bar follows the reader theme: sepia uses a fixed color
        // with light icons, light base themes white, and the rest black. Older versions always get
        // black with the light flag false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReaderTheme readerPref = readerTheme;
            if( readerPref == ReaderTheme.SEPIA ) {
                return new Pair2<Integer, Boolean>(-659492, true);
            } else {
                BaseTheme baseTheme = readerPref.getBaseTheme();
                boolean isLightTheme = baseTheme == BaseTheme.Light;
                if( isLightTheme ) {
                    return new Pair2<Integer, Boolean>(Color.WHITE, true);
                } else {
                    return new Pair2<Integer, Boolean>(Color.BLACK, false);
                }
            }
        } else {
            return new Pair2<Integer, Boolean>(Color.BLACK, false);
        }
    }

    @Override
    public View getViewForNavigationBackgroundInFullScreen() {
        return this.rootLayout;
    }

    @Override
    public ZLViewWidget getViewWidget() {
        return bookWidget;
    }

    public final TitleDialogFragment createEndOfBookDialog() {
        EndOfBookDialogController controller = new EndOfBookDialogController();
        controller.setBookId(bookId);
        controller.setDismissible(isEditable);
        controller.setBaseTheme(resolveBaseTheme());
        return controller.createEndOfBookDialog(this, FileFormat.EPUB);
    }

    public void applyDisplayMode() {
        boolean eink = AppConfig.isEinkReader;
        if(eink) {
            applyEinkDisplay();
        } else {
            applyStandardDisplay();
        }
    }

    @Override
    public void handleCachedCharStorageException() {
        if(FBReaderApp.isHandleCachedCharStorageException()) {
            FBReaderApp.plusCountCachedCharStorageException();
            launchBookById( bookId2 );
            // Each call counts one retry and relaunches the book; after the third counted retry
            // the handling flag and the counter both reset, so the next exception finishes the
            // activity instead of relaunching again.
            if(FBReaderApp.isCountCachedCharStorageException() == 3) {
                FBReaderApp.setHandleCachedCharStorageException(false);
                FBReaderApp.setCountCachedCharStorageException(0);
            }
        } else {
            FBReaderApp.setHandleCachedCharStorageException(true);
            this.finish();
        }
    }

    /**
     * The progress bar is hidden on the UI thread; the null check covers calls that come before
     * the layout is built.
     */
    @Override
    public void hideLoadingSpinner() {
        AppLogger.log("MebEpubFBReaderActivity hideLoadingSpinner");
        if(this.progressBar != null) {
            runOnUiThread(this::hideProgressBar);
        }

    }

    public void createFontFamilyDialog() {
        DialogFactory.Builder<FontFamily> builder = new DialogFactory.Builder<>(this);

        for (FontFamily fontFamily : fontFamilies) {
            String label = "ฟอนต์ " + fontFamily.getName();
            DialogFactory.Item<FontFamily> item = new DialogFactory.Item<>(fontFamily, label, null, true, resolveBaseTheme().getDialogThemeResId());
            item.setSummary(fontFamily.getName());
            // Each font entry is previewed at 22 dp scaled by that font's own scale factor so
            // families appear at comparable visual sizes.
            float sizeDp = AppLogger.dpToPx(22.0f, this) * (float) fontFamily.getScale();
            item.setTextSize(sizeDp);
            builder.add(item);
        }

        builder.setBaseTheme(resolveBaseTheme());
        DialogFactory<FontFamily> dialog = builder.build();
        this.fontFamilyDialog = dialog;

        dialog.setOnItemSelected((index, item) -> {
            this.onLineSpacingSelected(index, item);
        });
    }

    /**
     * After a removal the adapter is refilled from the activity's list, which stays the single
     * source of bookmarks.
     */
    @Override
    public void onBookmarkDeleted(int position, ReaderBookmarkViewModel viewModel) {
        this.removeBookmark(position);
        ArrayList<BookmarkItem> items = this.bookmarks;
        viewModel.getAdapter().updateItems(items, null);

    }

    public void createFontSizeDialog() {
        DialogFactory.Builder<FontSizeOption> builder = new DialogFactory.Builder<>(this);

        FontSizeOption[] fontSizes = new FontSizeOption[]{
                FontSizeOption.FONT_SIZE_SSS,
                FontSizeOption.FONT_SIZE_SS,
                FontSizeOption.FONT_SIZE_S,
                FontSizeOption.FONT_SIZE_M,
                FontSizeOption.FONT_SIZE_L,
                FontSizeOption.FONT_SIZE_XL,
                FontSizeOption.FONT_SIZE_XXL,
                FontSizeOption.FONT_SIZE_3XL,
                FontSizeOption.FONT_SIZE_4XL
        };

        // Labels line up by index with fontSizes, so both arrays must keep the same length and
        // order.
        String[] thaiSizes = new String[]{"SS-Small", "S-Small", "Small", "Medium", "Large", "X-Large", "2X-Large", "3X-Large", "4X-Large"};

        for (int i = 0; i < fontSizes.length; i++) {
            FontSizeOption option = fontSizes[i];
            String label = "ขนาด " + thaiSizes[i];
            DialogFactory.Item<FontSizeOption> item = new DialogFactory.Item<>(option, label, null, true, resolveBaseTheme().getDialogThemeResId());
            item.setSummary( currentFontFamily.getName() );

            // Tablets use the tablet size of each option. The preview size is dp converted to px,
            // times the display scale, times the current family's scale.
            float fontSizeDp = ResourceUtils.isTablet() ? fontSizes[i].getSizeTablet() : fontSizes[i].getSize();
            float textSizePx = AppLogger.dpToPx(fontSizeDp, this) * DisplayScale.scale(1.0f, this) * (float) currentFontFamily.getScale();
            item.setTextSize(textSizePx);
            builder.add(item);
        }

        // The dialog width is 220 dp scaled by the display scale and rounded up to whole pixels.
        float summaryPaddingPx = AppLogger.dpToPx(220.0f, this) * DisplayScale.scale(1.0f, this);
        int dialogWidth = (int) Math.ceil( summaryPaddingPx );

        builder.setBaseTheme(resolveBaseTheme());
        DialogFactory<FontSizeOption> dialog = builder.build();
        this.fontSizeDialog = dialog;
        dialog.setPreferredWidth(dialogWidth);

        dialog.setOnItemSelected((index, item) -> {
            this.onFontSizeSelected(index, item);
        });
    }

}
