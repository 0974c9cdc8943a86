package com.belroto.meb;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.fbreader.fbreader.options.ImageOptions;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextImageElement;
import org.geometerplus.zlibrary.text.view.ZLTextImageRegionSoul;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import unnamed.ColorOption;
import unnamed.SettingManager;
import unnamed.FontFamily;
import unnamed.PasscodeLauncher;
import unnamed.ServiceLocator;
import unnamed.FontSizeOption;
import unnamed.ActivityRouter;
import unnamed.FontSizeMapper;
import unnamed.ReaderViewCallback;
import unnamed.ReaderActionListener;
import unnamed.BookmarkLocator;
import unnamed.BookmarkItem;
import unnamed.ChapterItem;
import unnamed.DateTimeUtils;
import unnamed.BookInfo;
import unnamed.ChapterList;
import unnamed.UserApi;
import unnamed.AppConfig;
import unnamed.ReadingPosition;
import unnamed.TitleDialogFragment;
import unnamed.DateUtils;
import unnamed.AppLogger;
import unnamed.ActivityCallback;
import unnamed.DialogFactory;
import unnamed.DebugLog;
import unnamed.ChapterLoader;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    // # constants
    public static final String apiUrl    = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";

    // # views
    public Button actionButton;
    public Button themeButton;
    public ZLAndroidWidget bookWidget;
    public LinearLayout buttonGroup;
    public FrameLayout contentFrame;
    public EinkPaginationRecyclerView einkPaginationView;
    public View contentView;
    public RelativeLayout bottomPanel;
    public ProgressBar progressBar;
    public ZoomImageFragment zoomImageFragment;

    //    # variables
    public String bookKey;
    public String bookKey2;
    public String bookId2;
    public int currentChapter = 0;
    public boolean isInteracting = false;
    public boolean loadingInProgress = false;

    public boolean isBookReady;

    public FBReaderApp fbReaderApp;

    public final UserApi appSettings = ServiceLocator.getUserApi();

    public ArrayList<ChapterItem> tocEntries;
    public ChapterList tableOfContents;
    public TitleDialogFragment popupWindow;

    public ColorOption paragraphAlignment = ColorOption.DEFAULT;

    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean isDirty = false;
    public int brightnessLevel = -1;
    public int handMode = 1;
    public int readingOrientation = 0;

    public ChapterLoader chapterLoader;

    public Config config;

    // Hides the button group again unless running on an e-ink reader
    public Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // E-ink readers keep the button group visible. Elsewhere the menu is hidden only if it
            // is currently shown.
            if (!AppConfig.isEinkReader && MebEpubFBReaderActivity.this.buttonGroup.getVisibility() == View.VISIBLE) {
                MebEpubFBReaderActivity.this.refreshStatusBarVisibility();
            }
        }
    };

    public boolean checkBooksValid = false;

    public FontFamily[] allFontFamilies;
    /**
     * The family list is assigned inside the same initialiser, so index 7 requires
     * FontFamily.getAll() to return at least eight entries.
     */
    public FontFamily currentFontFamily = (allFontFamilies = FontFamily.getAll())[7];
    public FontSizeOption currentFontSize = FontSizeOption.FONT_SIZE_XL;

    public int contentOffsetY = 0;
    public Rect contentPadding = new Rect(0, 0, 0, 0);

    public Date creationTime = DateUtils.now();
    public boolean autoSaveEnabled = false;

    public ReadingPosition pendingBookmark = null;
    public long bookmarkStartTime = -1L;

    // pivot of the current image scale gesture
    public float pivotX = 0.0F;
    public float pivotY = 0.0F;

    // font family dialog
    public DialogFactory<FontFamily> fontFamilyDialog;

    // font size dialog
    public DialogFactory<FontSizeOption> fontSizeDialog;

    @Override
    public void onDestroy() {
        if (fbReaderApp != null) {
            fbReaderApp.removeListener(this);
        }
        ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(true);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onHyperLinkPressed(final ZLTextHyperlink textHyperlink) {
        // Hyperlink callbacks may arrive off the UI thread, so the handling is posted to it.
        this.runOnUiThread(() -> handleHyperlink(textHyperlink));
    }

    @Override
    public void onImagePressed(ZLTextImageRegionSoul imageRegionSoul) {
        String url = getImageUrl(imageRegionSoul);

        Bitmap b = getImageBitmap(imageRegionSoul);

        Drawable drawable = new BitmapDrawable(getResources(), b);

        setCoverImage(drawable, url);

    }

    @Override
    public void onImageScale(float value, float pivotX, float pivotY) {
        // Only enlargement is forwarded. The pivot passed in here is ignored in favour of the one
        // stored when the gesture began.
        if (value > 1f) {
            zoomImageFragment.setScale(value, this.pivotX, this.pivotY);
        }
    }

    @Override
    public void onImageScaleBegin(ZLAndroidImageData data, Rect rect, float pivotX, float pivotY) {
        // Stored so that every later onImageScale call in the same gesture zooms around the
        // starting point.
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        Bitmap b = data.getBitmap(new ZLPaintContext.Size(contentFrame.getWidth(), contentFrame.getHeight()), ZLPaintContext.ScalingType.OriginalSize);

        int imageWidth = b.getWidth();

        int drawWidth = rect.right - rect.left;
        // Ratio between the on-screen width and the bitmap's original width. For example, an image
        // drawn 300 px wide from a 600 px bitmap gives 0.5.
        float scale = (float)drawWidth / (float)imageWidth;
        Matrix m = new Matrix();
        // Scaling is applied before translating, so the zoom view starts with the image exactly
        // over the rectangle where the page drew it.
        m.postScale(scale, scale);
        m.postTranslate(rect.left, rect.top);

        Drawable drawable = new BitmapDrawable(getResources(), b);
        displayZoomImage(drawable, "", m);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fbReaderApp != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (isFullscreen()) {
                        animatePageTurn(ZLViewEnums.PageIndex.previous, ZLViewEnums.Direction.rightToLeft);
                        if (AppConfig.isEinkReader) {
                            countAndRefreshPageOnEink();
                        }
                        return true;
                    }
                    // falls through to the volume up check
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (isFullscreen()) {
                        animatePageTurn(ZLViewEnums.PageIndex.next, ZLViewEnums.Direction.rightToLeft);
                        if (AppConfig.isEinkReader) {
                            countAndRefreshPageOnEink();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                    // In hand mode 1, PAGE_UP turns back and PAGE_DOWN turns forward. The other
                    // hand mode swaps them. These keys are not consumed here and still reach
                    // super.
                    if (handMode == 1) {
                        this.animatePageTurn(ZLViewEnums.PageIndex.previous, ZLViewEnums.Direction.rightToLeft);
                    } else {
                        this.animatePageTurn(ZLViewEnums.PageIndex.next, ZLViewEnums.Direction.rightToLeft);
                    }
                    if (AppConfig.isEinkReader) {
                        countAndRefreshPageOnEink();
                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (handMode == 1) {
                        this.animatePageTurn(ZLViewEnums.PageIndex.next, ZLViewEnums.Direction.rightToLeft);
                    } else {
                        this.animatePageTurn(ZLViewEnums.PageIndex.previous, ZLViewEnums.Direction.rightToLeft);
                    }
                    if (AppConfig.isEinkReader) {
                        countAndRefreshPageOnEink();
                    }
                    break;
            }
        }

        // Back keeps focus on the reading widget on e-ink readers; Menu toggles the menu
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_BACK:
                if (AppConfig.isEinkReader) {
                    this.bookWidget.requestFocus();
                }
                break;
            // Menu is consumed even when no book app is loaded.
            case KeyEvent.KEYCODE_MENU:
                this.toggleMenuButton();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOpenBookCompleted(int reason) {
        DebugLog.debug("MebEpubFBReaderActivity", "onOpenBookCompleted " + reason);
        updatePageNumber();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isBookReady && !isInteracting) {
            sendCurrentReadingPosition();
        }

        this.saveCurrentPageToDb();

        // Marks the activity so that the next onResume reloads the book from the server when
        // isBookReady is set.
        loadingInProgress = true;

        appSettings.setListener(null);
    }

    @Override
    public void onPendingBookmark(ReadingPosition bookmark) {
        // The start time is set only on the first call. Nothing in this class resets it to -1.
        if (bookmarkStartTime < 0L) {
            bookmarkStartTime = DateUtils.now().getTime();
        }
        long timeLeft = bookmarkStartTime - DateUtils.now().getTime();
        timeLeft = TimeUnit.MILLISECONDS.toMillis(timeLeft);
        if (timeLeft < 500) {
            pendingBookmark = bookmark;
        } else {
            pendingBookmark = null;
        }
    }

    @Override
    public void onResume() {
        // Because this is set at the start, the "checkIsMyBooksValidAsync" message is always added
        // when the profile cannot be loaded.
        checkBooksValid = true;
        isPaused = false;
        if (AppLogger.getUserProfile() == null) {
            AppLogger.log("EpubReaderActivity", "GlobalVariables.loadUserProfile");
            AppLogger.loadUserProfile(this);

            // If user profile is still null, hand a result back and close the reader
            if (AppLogger.getUserProfile() == null) {
                Intent i = new Intent();
                if (checkBooksValid) {
                    i.putExtra("message", "checkIsMyBooksValidAsync");
                }

                setResult(Activity.RESULT_OK, i);
                // The screen-on flag is cleared before finishing, so a reader closed for lack of a
                // profile does not keep the display awake.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
                return;
            }
        }
        if (isBookReady && loadingInProgress) {
            loadBookFromServer();
        } else {
            // Add this book to the user's reading history
            this.saveReadingHistory() ;
        }
        AppLogger.log("Check", "onResume");

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BrightnessLevel", brightnessLevel);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop clears the passcode flag and onDestroy sets it again. The passcode screen is
        // launched only when a passcode exists and isDirty was set, and isDirty is then reset so
        // it launches once.
        ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(false);
        AppLogger.log("checkpasscode", "passcode type = " + (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() ? 1 : 0) + " isPasscodeSet = " + ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet());
        if (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() && isDirty) {
            final PasscodeLauncher redispatcher = new PasscodeLauncher(getApplication());
            redispatcher.launch();
            isDirty = false;
        }
    }

    public void onToggleTextSize(View v) {
        // Restarts the 5 second auto-hide, so the menu stays open while sizes are being tried.
        scheduleMenuAutoHide(5000);
        FontSizeOption fontSizeOption;
        switch (v.getId()) {
            case R.id.buttonSSS:
                fontSizeOption = FontSizeOption.FONT_SIZE_SSS;
                break;
            case R.id.buttonSS:
                fontSizeOption = FontSizeOption.FONT_SIZE_SS;
                break;
            case R.id.buttonS:
                fontSizeOption = FontSizeOption.FONT_SIZE_S;
                break;
            case R.id.buttonM:
                fontSizeOption = FontSizeOption.FONT_SIZE_M;
                break;
            case R.id.buttonL:
                fontSizeOption = FontSizeOption.FONT_SIZE_L;
                break;
            case R.id.buttonXL:
                fontSizeOption = FontSizeOption.FONT_SIZE_XL;
                break;
            case R.id.buttonXXL:
                fontSizeOption = FontSizeOption.FONT_SIZE_XXL;
                break;
            case R.id.button3XL:
                fontSizeOption = FontSizeOption.FONT_SIZE_3XL;
                break;
            case R.id.button4XL:
                fontSizeOption = FontSizeOption.FONT_SIZE_4XL;
                break;
            default:
                return;
        }
        applyFontSize(fontSizeOption);
        // Re-notifying the reader with the current book makes it lay out again at the new font
        // size.
        fbReaderApp.onBookUpdated(fbReaderApp.getCurrentBook());
        SQLiteDatabase db;
        if (AppLogger.getUserProfile() == null) {
            AppLogger.loadUserProfile(this);
        }

        try {
            db = AppLogger.dbHelper.getWritableDatabase();
            try {
                // The size is stored as the option's string form, and the update matches rows by
                // user name.
                db.execSQL("UPDATE users SET fontSize = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(fontSizeOption), String.valueOf(AppLogger.getUserProfile().getUserName())});
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public final void updateFontFamilyButton(BookInfo bookInfo) {
        if (AppLogger.getLanguage() == 0) {
            this.actionButton.setText(bookInfo.getLabel());
        } else {
            this.actionButton.setText(bookInfo.getAlternateLabel());
        }
        this.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, bookInfo.getIconRes(), 0, 0);
        // Index 1 of getCompoundDrawables() is the top drawable, which is the icon set just above.
        this.applyThemeFilter(actionButton.getCompoundDrawables()[1]);
    }

    @Override
    public void pageChangeHideButtonGroup() {
        if (this.buttonGroup.getVisibility() == View.VISIBLE) {
            this.refreshStatusBarVisibility();
        }
    }

    @Override
    public void prepareChangeChapter(ZLViewEnums.PageIndex pageIndex) {
        AppLogger.logDebug("MebEpubFBReaderActivity prepareChangeChapter " + pageIndex);
        if (pageIndex == ZLViewEnums.PageIndex.previous) {
            // Stepping back from chapter 0 shows a message instead. The previous chapter opens at
            // its end so reading continues backwards.
            if (currentChapter > 0) {
                openChapter(currentChapter - 1, ReadingPosition.atEnd());
                if (!AppConfig.isEinkReader) {
                    bottomPanel.setVisibility(View.INVISIBLE);
                }
            } else {
                showAlertMessage("Begining of book \n\n หน้าแรกแล้วครับ");
            }
        } else if (pageIndex == ZLViewEnums.PageIndex.next) {
            // The last valid chapter index is size - 1. Going past it shows the end-of-book dialog
            // instead of opening a chapter.
            if (currentChapter < tableOfContents.chapters.size() - 1) {
                openChapter(currentChapter + 1, ReadingPosition.atStart());
            } else {
                if (!AppConfig.isEinkReader) {
                    bottomPanel.setVisibility(View.INVISIBLE);
                }
                showEndOfBookDialog();
            }
        }
    }

    public String getChapterTitle(int currMebChapter) {
        // "-" is the placeholder whenever the contents or a usable title is missing.
        // currMebChapter must still be a valid index into tableOfContents.chapters.
        if (tocEntries == null || tableOfContents == null) {
            return "-";
        }

        ChapterItem chapterEntry = null;
        for (ChapterItem entry : tocEntries) {
            chapterEntry = entry.find(tableOfContents.chapters.get(currMebChapter).getHref());
            if (chapterEntry != null) {
                // walk up to the top-level entry
                while (chapterEntry.parent != null) {
                    chapterEntry = chapterEntry.parent;
                }
                break;
            }
        }
        if (chapterEntry != null) {
            // The literal text "null" is treated as no title.
            if (chapterEntry.title != null && !"".equals(chapterEntry.title) && !"null".equals(chapterEntry.title)) {
                return chapterEntry.title;
            }
        }

        return "-";

    }

    public final void applyReaderOptions() {
        config.setValue(new StringPair("Options", "ImageTappingAction"), String.valueOf(ImageOptions.TapActionEnum.openImageView));
        config.setValue(new StringPair("Style", "Base:alignment"), String.valueOf(1));
        config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(paragraphAlignment.getValue()));
        if (AppConfig.isEinkReader) {
            // E-ink readers turn pages without animation. Other devices use the shift animation.
            config.setValue(new StringPair("Scrolling", "Animation"), String.valueOf(ZLViewEnums.Animation.none));
        } else {
            config.setValue(new StringPair("Scrolling", "Animation"), String.valueOf(ZLViewEnums.Animation.shift));
        }
        config.setValue(new StringPair("Options", "TwoColumnView"), "false");
        // The indent is truncated to whole points. For example, a sizeScaleFactor of 1.5 gives
        // (int) 25.5 = 25pt.
        config.setValue(new StringPair("Style", "p::text-indent"), (int) (sizeScaleFactor * 17.0F) + "pt");

        updateMargins();
    }

    public final void updateThemeButton(ReaderTheme readerTheme) {
        switch (readerTheme) {
            case SEPIA:
                this.themeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodesepia, 0, 0);
                break;
            case NIGHT:
                this.themeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodemoon, 0, 0);
                break;
            case DARK:
                this.themeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodedark, 0, 0);
                break;
            case NORMAL:
            default:
                this.themeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodesun, 0, 0);
                break;
        }
        // Index 1 is the top icon set by the switch, so the theme filter is applied to the new
        // icon.
        this.applyThemeFilter(themeButton.getCompoundDrawables()[1]);
    }

    public int parsePageNumber(String readStatus) {
        int totalPage = 0;
        if (readStatus != null && readStatus.contains(" ") && readStatus.contains("-")) {
            try {
                // Sums the dash-separated numbers before the first space. For example, "3-12
                // pages" gives 3 + 12 = 15. Input without both a space and a dash, or with any
                // non-numeric part, gives 0.
                String[] status = readStatus.split(" ")[0].split("-");
                for (int i = 0; i < status.length; i++) {
                    totalPage += Integer.parseInt(status[i]);
                }
            } catch (NumberFormatException e) {
                totalPage = 0;
            }
        }

        return totalPage;
    }

    public void loadUserConfigFromDB() {
        if (AppLogger.getUserProfile() == null) {
            AppLogger.loadUserProfile(this);
        }
        // isBookReady mirrors the sync setting. onPause and onResume use it to decide whether to
        // send the position and reload from the server.
        isBookReady = SettingManager.getInstance().isSyncEnabled();
        int fontSize = 24;
        String fontFamilyKey = allFontFamilies[7].getKey();
        String colorMode = ReaderTheme.NORMAL.getStrValue();
        int alignment = ColorOption.DEFAULT.getValue();
        int hand = 1;
        int orientation = 0;
        SQLiteDatabase db = null;
        try {
            db = AppLogger.dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM users WHERE user_name = ?;", new String[]{AppLogger.getUserProfile().getUserName()});
            cursor.moveToFirst();
            // With more than one matching row, the values from the last row win. With no rows, the
            // defaults set above remain.
            while (!cursor.isAfterLast()) {
                fontSize = normalizeFontSize(cursor.getInt(cursor.getColumnIndex("fontSize")));
                fontFamilyKey = cursor.getString(cursor.getColumnIndex("fontFamily"));
                // Any useRightHand value other than 1 becomes -1. onKeyDown swaps the PAGE_UP and
                // PAGE_DOWN directions when handMode is not 1.
                hand = cursor.getInt(cursor.getColumnIndex("useRightHand")) == 1 ? 1 : -1;
                colorMode = cursor.getString(cursor.getColumnIndex("colorMode"));
                orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
                // the epubAlignment column may be missing
                int alignmentIndex = cursor.getColumnIndex("epubAlignment");
                if (alignmentIndex >= 0) {
                    alignment = cursor.getInt(alignmentIndex);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLiteException e) {
            AppLogger.logError("loadUserConfigFromDB SQLiteException " + e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // If no ColorOption has the stored value, paragraphAlignment keeps whatever value it
        // already had.
        for (int i = 0; i < ColorOption.ALL.length; i++) {
            ColorOption option = ColorOption.ALL[i];
            if (option.getValue() == alignment) {
                paragraphAlignment = option;
                break;
            }
        }
        config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(paragraphAlignment.getValue()));
        FontFamily fontFamily = FontFamily.fromKey(fontFamilyKey);
        // An unknown or null font family key falls back to family index 7, the same default used
        // by the field initialiser.
        currentFontFamily = fontFamily == null ? allFontFamilies[7] : fontFamily;
        // values below 10 are old size steps and are converted to point sizes
        if (fontSize < 10) {
            currentFontSize = FontSizeMapper.fromSize(fontSize * 4 + 16);
        } else {
            currentFontSize = FontSizeMapper.fromSize(fontSize);
        }
        handMode = hand;
        readerTheme = ReaderTheme.fromStringValue(colorMode);
        // Maps the stored orientation code to a BookInfo value. Code 2 gives LANDSCAPE, code 3
        // gives AUTO, and anything else, including the default 0, gives PORTRAIT.
        readingOrientation = (orientation != 2 ? orientation != 3 ? BookInfo.PORTRAIT : BookInfo.AUTO : BookInfo.LANDSCAPE).getValue();
    }

    public final void changeReaderTheme(ReaderTheme readerTheme) {
        updateThemeButton(readerTheme);
        applyReaderTheme(readerTheme);
        // recreate() rebuilds the activity so the new theme is applied to every view.
        recreate();
    }

    @Override
    public void refresh() {
        AppLogger.logDebug("MebEpubFBReaderActivity refresh");
    }

    @Override
    public void onBookmarkItemClick(View v, BookmarkItem bookmark) {
        BookmarkLocator bookmarkLocator = (BookmarkLocator) bookmark.getData();
        gotoPosition(bookmarkLocator.getPosition());
        this.popupWindow.dismiss();
    }

    public final Bitmap getImageBitmap(ZLTextImageRegionSoul soul) {
        Bitmap b = null;
        ZLTextImageElement i = soul.ImageElement;
        // Returns null when there is no image element or the image data is not Android bitmap
        // data.
        if (i == null) return b;
        ZLImageData d = i.ImageData;
        if ((d instanceof ZLAndroidImageData)) {
            ZLAndroidImageData andriodImageData = (ZLAndroidImageData) d;
            b = andriodImageData.getBitmap(new ZLPaintContext.Size(contentFrame.getWidth(), contentFrame.getHeight()), ZLPaintContext.ScalingType.OriginalSize);
        }
        return b;
    }

    public final void saveReadingHistory() {
        // With an empty book key nothing is recorded.
        if (bookKey.isEmpty()) {
            return;
        }
        SQLiteDatabase db;
        Calendar gcal = GregorianCalendar.getInstance();
        // The reading date is shifted by DateTimeUtils.getTimeOffset() before formatting with the
        // US locale.
        gcal.setTimeInMillis(gcal.getTimeInMillis() + DateTimeUtils.getTimeOffset());
        try {
            db = AppLogger.dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            return;
        }
        try {
            String userName = AppLogger.getUserProfile().getUserName();
            String bookId = bookId2;
            String date = AppLogger.formatDate(gcal.getTime(), Locale.US);
            AppLogger.logDebug("Store reading history of " + userName + " book id:" + bookId + " reading date: " + date);
            // INSERT OR IGNORE leaves any conflicting existing row unchanged instead of raising an
            // error.
            db.execSQL("INSERT OR IGNORE INTO reading_history (user_name,book_id,reading_date) values (?,?,?);",
                    new Object[]{String.valueOf(userName), String.valueOf(bookId), String.valueOf(date)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void showFontFamilyDialog(View v) {
        AppLogger.logDebug("showFontFamilyDialog");
        if (fontFamilyDialog == null) {
            createFontFamilyDialog();
        }

        fontFamilyDialog.setSelected(currentFontFamily);
        // The negative offsets shift the dialog back by the content padding and vertical offset so
        // it lines up with the view.
        fontFamilyDialog.show(v, -contentPadding.left, -contentOffsetY);
    }

    public void showFontSizeDialog(View v) {
        AppLogger.logDebug("showFontSizeDialog");
        if (fontSizeDialog == null) {
            createFontSizeDialog();
        }

        fontSizeDialog.setSelected(currentFontSize);
        fontSizeDialog.show(v, -contentPadding.left, -contentOffsetY);
    }

    @Override
    public void showLoadingSpinner() {
        AppLogger.logDebug("MebEpubFBReaderActivity showLoadingSpinner");
        if (this.progressBar != null) {
            // The progress bar is shown on the UI thread, and only when the bar exists.
            this.runOnUiThread(() -> showProgressBar());
        }
    }

    public final String getImageUrl(ZLTextImageRegionSoul soul) {
        ZLTextImageElement i = soul.ImageElement;
        // Returns null when the region has no image element, so callers get a null url in that
        // case.
        if (i == null) return null;
        String url = i.URL;
        if (url.startsWith("imagefile://")) {
            // the file path ends at the first NUL character
            int rpos = url.indexOf(0);
            String filename = url.substring("imagefile://".length(), rpos >= 0 ? rpos : url.length() - 1);
            url = "file:" + filename;
        }
        return url;
    }
}
