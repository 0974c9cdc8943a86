package com.belroto.meb;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.util.EinkUtilKt;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.fbreader.fbreader.options.PageTurningOptions;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AskAsyncTask;
import unnamed.BaseTheme;
import unnamed.BookEntry;
import unnamed.BookRepository;
import unnamed.BookmarkItem;
import unnamed.BookmarkMenuItem;
import unnamed.CaptureCodeUtil;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.DatabaseHelper;
import unnamed.DateUtils;
import unnamed.FontFamily;
import unnamed.ReaderActionListener;
import unnamed.ReaderViewCallback;
import unnamed.ServiceLocator;
import unnamed.UserDatabaseHelper;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener,
        ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    public static final String API_URL = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";

    public String bookKey2;
    public String bookId2;
    public int bookId;
    public ZLAndroidWidget bookWidget;
    public FrameLayout centerPanel;

    public FBReaderApp fbReaderApp;

    public String bookPath;
    public String bookFilePath;
    public boolean isBookReady;

    public ArrayList<ChapterItem> tocEntries;
    public String selectedText = null;
    public int currentChapter = 0;

    public boolean isInteracting = false;

    public ArrayList<BookmarkItem> bookmarks;

    public int totalPages = 1;
    public int currentPage = 0;

    public final BookRepository bookLibrary = ServiceLocator.getBookRepository();

    public View topBar;

    public LinearLayout buttonGroup;

    public EpubJni epubJni;

    public Typeface readerTypeface;
    public FontFamily[] fontFamilies;
    public ChapterList tableOfContents;

    public ReaderTheme readerTheme = ReaderTheme.NORMAL;

    public Toolbar toolbar;

    public TextView batteryText;

    public float brightness = 0.0F;

    public boolean dataLoading = false;
    public boolean isEndReached = false;
    public View topRightCorner;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");

    public int currentPageNumber = 0;
    //====================== INHERIT METHOD ======================

    @Override
    public int getBatteryLevel() {
        return 99;
    }

    @Override
    public void onImageScaleEnd() {

    }

    @Override
    public void setWindowTitle(String windowTitle) {

    }

    @Override
    public void processException(Exception exception) {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showErrorMessage(String message, String detail) {

    }

    public Button fontButton;

    public ImageView logoImageView;

    public Handler uiHandler = new Handler();

    public View bottomRightWatermark;
    public View bottomLeftCorner;

    public boolean showLogo = false;

    // Two bits per page in bookmarkCount select which corner markers are shown
    public int bookmarkCount = 0;
    public final void updatePageCornerVisibility(int pageNo, int totalPages) {

        // Each page takes two bits of bookmarkCount, and the page pattern repeats every 16 pages,
        // so 16 pages fill all 32 bits. For page 1 the shift is 0 and for page 17 it is also 0;
        // for page 3 the bits read are 4 and 5. pageNo is expected to start at 1, because page 0
        // gives -1 % 16 = -1 in Java and a shift of -2.
        int pageX = ((pageNo - 1) % 16) * 2;
        //1 หลังไว้ถ่วงระบุ ว่าเป็น page จากช่วงของหลัง หรือ ช่วงของหน้า
        int p2 = ((bookmarkCount >> (pageX+1)) & 1);
        // The low bit of the pair controls topBar and bottomRightWatermark, and the high bit
        // controls bottomLeftCorner and topRightCorner. The two groups are toggled independently,
        // so a page can show both, one or neither.
        int p1f = ((bookmarkCount >> pageX) & 1);

        if(p1f > 0){
            if(topBar != null){
                topBar.setVisibility(View.VISIBLE);
            }
            if(bottomRightWatermark != null){
                bottomRightWatermark.setVisibility(View.VISIBLE);
            }
        }else{
            if(topBar != null)
                topBar.setVisibility(View.INVISIBLE);
            if(bottomRightWatermark != null){
                bottomRightWatermark.setVisibility(View.INVISIBLE);
            }
        }

        if(p2 > 0){
            if(bottomLeftCorner != null){
                bottomLeftCorner.setVisibility(View.VISIBLE);
            }
            if(topRightCorner != null){
                topRightCorner.setVisibility(View.VISIBLE);
            }
        }else{
            if(bottomLeftCorner != null){
                bottomLeftCorner.setVisibility(View.INVISIBLE);
            }
            if(topRightCorner != null){
                topRightCorner.setVisibility(View.INVISIBLE);
            }
        }

        // The logo spacing depends on the chapter count. Up to 8 chapters it is every 2 chapters;
        // with more it is chapters/4, so 20 chapters give divNo 5. The logo shows only on the
        // middle page, where totalPages/2 equals pageNo, and tableOfContents must already be
        // loaded or this throws.
        int divNo = 2;
        int chpSize = tableOfContents.chapters.size();
        if(chpSize > 8) divNo = chpSize / 4;
        // For divNo 2 this matches odd chapters (1, 3, 5...), and for divNo 5 it matches chapters
        // 2, 7, 12. Chapter 0 with divNo 5 gives -2 % 5 = -2 in Java, so it never matches.
        if(showLogo && (((currentChapter - divNo/2) % divNo) == 0)){
            if((totalPages /  2) == pageNo){
                logoImageView.setVisibility(View.VISIBLE);
            }else{
                logoImageView.setVisibility(View.GONE);
            }
        }else{
            logoImageView.setVisibility(View.GONE);
        }
    }

    public Runnable hideButtonsTask = new Runnable() {
        @Override
        public void run() {
            if (!AppConfig.isEinkReader) {
                if (buttonGroup.getVisibility() == View.VISIBLE) {
                    refreshStatusBarVisibility();
                }
            }
        }
    };

    public EinkPaginationRecyclerView einkPaginationView;

    public boolean isPageNumberVisible = false;
    public boolean einkMode = true;
    public boolean autoHideEnabled = true;
    public boolean pendingEinkRefresh = true;

    public AnimationSet movingInAnimationSet;
    public AnimationSet movingOutAnimationSet;

    public boolean isDirty = false;
    public int brightnessLevel = -1;

    public boolean isEndReached2 = false;

    public Date creationTime = DateUtils.now();
    public void launchBookById(String bookKey) {
        SQLiteDatabase db = null;
        int bookId = -1;
        int alterIsUse = -1;
        boolean isHasNextIssue = false;

        db = DatabaseHelper.getInstance().openDatabase();
        try {
            String file_type = null;
            String alter_file_type = null;
            String userName;
            Cursor cursor;
            if (db != null) {
                userName = AppLogger.getUser().getUserName();
                cursor = db.rawQuery("SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;", new String[]{userName, bookKey});
                if (cursor != null && cursor.moveToFirst()) {
                    AppLogger.log("next book book_id = " + cursor.getInt(cursor.getColumnIndex("book_id")) + " bookName = " + cursor.getString(cursor.getColumnIndex("book_name")));
                    bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                    String validThrough = cursor.getString(cursor.getColumnIndex("valid_through_date"));
                    String validThroughValidation = cursor.getString(cursor.getColumnIndex("valid_through_validation"));
                    // The stored expiry date is trusted only when its recomputed hash matches the
                    // stored validation value. On a mismatch the date falls back to the epoch, so
                    // isExpired then reports the book as expired.
                    String hash7 = UserDatabaseHelper.computeValidationHash(userName, bookId, validThrough, cursor.getInt(cursor.getColumnIndex("is_sample")));
                    if (!hash7.equals(validThroughValidation))
                        validThrough = "1970-01-01 00:00:00";
                    if (bookLibrary.isExpired(validThrough)) {
                        showAlertMessage("\u0e02\u0e2d\u0e2d\u0e20\u0e31\u0e22 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e2d\u0e32\u0e1a\u0e38\u0e41\u0e25\u0e49\u0e27");
                    } else {
                        file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                        alter_file_type = cursor.getString(cursor.getColumnIndex("alter_file_type"));
                        alterIsUse = cursor.getInt(cursor.getColumnIndex("is_use_alter"));

                        boolean alterIsAvailable = (cursor.getInt(cursor.getColumnIndex("alter_is_available")) == 1);

                        // A negative is_use_alter means the user has made no choice yet, so the
                        // default is taken from the alternate type: 1 when it is mpub and 0
                        // otherwise. isHasNextIssue marks that this default must be saved after
                        // the database is closed.
                        if (alterIsAvailable && alterIsUse < 0) {
                            alterIsUse = "mpub".equals(alter_file_type) ? 1 : 0;
                            isHasNextIssue = true;
                        }

                        String fileType = (alterIsAvailable && alterIsUse > 0) ? alter_file_type
                                : file_type;
                        boolean allowCaptureCode = !(cursor.getInt(cursor.getColumnIndex("allow_capture_code")) == 0);
                        String capture = CaptureCodeUtil.createAllowCaptureCode(AppLogger.getUser().getUserId(), Integer.toString(bookId), allowCaptureCode);
                        Intent intent = null;
                        // Any type other than mpub, including a null alter_file_type when the
                        // alternate is chosen, is routed to the PDF viewer. A null fileType would
                        // throw here.
                        if (fileType.contentEquals("mpub")) {
                            intent = new Intent(getApplicationContext(), ASKEpubViewerActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), ASKPdfViewerActivity.class);
                        }
                        intent.putExtra("bookId", bookId);
                        intent.putExtra("hasStruct", !(cursor.getInt(cursor.getColumnIndex("has_struct")) == 0));
                        intent.putExtra("hasToc", !(cursor.getInt(cursor.getColumnIndex("toc_ver")) == 0));
                        intent.putExtra("isOpenFromPreviousIssue", (totalPages > 0) ? true : false);
                        intent.putExtra("allowCaptureCode", capture);
                        intent.putExtra("valid_through_date", hash7);
                        startActivity(intent);
                        finish();
                        AppLogger.log("the user isHasNextIssue return true");
                    }
                }

                if (cursor != null)
                    cursor.close();
            }
        } finally {
            // The helper's shared connection is released in finally, so an exception during the
            // lookup does not leave it open. The cursor is closed only on the normal path.
            DatabaseHelper.getInstance().closeDatabase();
        }

        // The alternate choice is saved only after closeDatabase, so the repository call does not
        // run while this method still holds the shared connection.
        if (bookId > 0 && isHasNextIssue)
            bookLibrary.setUseAlter(bookId, BookEntry.fromValue(alterIsUse));
    }

    public FBView getFBView() {
        return fbReaderApp != null ? fbReaderApp.getTextView() : null;
    }

    public void loadBookFromServer() {
        if (!dataLoading) {
            if (checkInternetConnection()) {
                dataLoading = true;
                AppLogger.log("userOpenBook");
                bookLibrary.openBook(bookId, (chapter, message) -> onChapterLoadFailed(chapter, message), (chapter, page, offset) -> onPositionRestored(chapter, page, offset));
            }
        }
    }

    @Override
    public void updatePageNumber() {
        if (!isPageNumberVisible) return;

        runOnUiThread(() -> updatePageIndicators());
    }

    //====================== EINK RECYCLERVIEW ======================

    @Override
    public void toggleMenuButton() {
        AppLogger.log("MebEpubFBReaderActivity toggleMenuButton");
        if (buttonGroup.getVisibility() == View.VISIBLE) {
            refreshStatusBarVisibility();
        } else {
            refreshEinkState();
        }
    }

    @Override
    public boolean onBookmarkEditorAction(android.view.View v, int index, BookmarkItem item) {
        if (index == 6) {
            String editedTitle = (String) item.getEditedTitle().getValue();

            if (editedTitle == null || editedTitle.trim().isEmpty() ||
                    editedTitle.equals(item.getTitle().getValue())) {
                String original = (String) item.getTitle().getValue();

                if (original != null) {
                    item.getEditedTitle().setValue(original);
                }
            } else {
                item.getTitle().setValue(editedTitle);
                item.getBookmark().setTitle(editedTitle);
                saveBookmarks();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean forceSetRootViewForNavigationBackground() {
        return true;
    }

    public void changeReaderTheme(ReaderTheme theme) {
        applyThemeAndSave(theme, false);
    }

    public void scheduleMenuAutoHide(int milliseconds) {
        // Removing before posting keeps at most one pending hide, so each call restarts the
        // countdown instead of stacking several hides.
        uiHandler.removeCallbacks(hideButtonsTask);
        uiHandler.postDelayed(hideButtonsTask, milliseconds);
    }

    public AnimationSet getMovingInAnimationSet() {
        // The set is built once and cached, so the slide distance uses buttonGroup's height at the
        // first call. If the height changes later, the animation still uses the first height.
        if (movingInAnimationSet == null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300L);
            TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, (float) buttonGroup.getHeight(), 0.0f);
            slideUp.setDuration(300L);
            slideUp.setFillAfter(true);

            movingInAnimationSet = new AnimationSet(true);
            movingInAnimationSet.addAnimation(fadeIn);
            movingInAnimationSet.addAnimation(slideUp);

            movingInAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AppLogger.log("movingInAnimationSet onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    AppLogger.log("movingInAnimationSet onAnimationStart");
                    // The group is made visible when the animation starts, not when it ends, so it
                    // is shown while it fades in.
                    buttonGroup.setVisibility(View.VISIBLE);
                }
            });
        }

        AppLogger.log("movingInAnimationSet ready " + (movingInAnimationSet != null));

        return movingInAnimationSet;
    }

    public final void animatePageTurn(ZLViewEnums.PageIndex pageIndex, ZLViewEnums.Direction direction) {
        PageTurningOptions pageTurningOptions = fbReaderApp.PageTurningOptions;
        // Once isEndReached is set, every later page turn is ignored. The 800 ms task below only
        // clears the touch flag and leaves isEndReached set.
        if (!isEndReached) {
            boolean flag = false;
            if (pageIndex == ZLViewEnums.PageIndex.next) {
                // The edge is checked before the scroll starts, so the flag means that this turn
                // starts from the last page (or the first page when going back).
                ZLTextWordCursor zltextwordcursor = getFBView().getEndCursor();
                if (zltextwordcursor != null) {
                    flag = zltextwordcursor.isEndOfText();
                }
            } else {
                ZLTextWordCursor zltextwordcursor1 = getFBView().getStartCursor();
                if (zltextwordcursor1 != null) {
                    flag = zltextwordcursor1.isStartOfText();
                }
            }
            bookWidget.startAnimatedScrolling(pageIndex, direction,
                    pageTurningOptions.AnimationSpeed.getValue());
            if (flag) {
                isEndReached = true;
                Handler mhandler = new Handler();
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTouchInProgress(MebEpubFBReaderActivity.this, false);
                    }
                }, 800L);
            }
        }
    }

    public void applyThemeAndSave(ReaderTheme theme, boolean recreateActivity) {
        if (AppLogger.getUser() == null) {
            AppLogger.init(this);
        }
        AppLogger.getUser().setColorMode(theme.getStrValue());


        SQLiteDatabase db = null;
        try {
            // The theme is already set on the in-memory user above, so it applies even when this
            // database write fails. A SQLiteException is only printed.
            db = AppLogger.userDatabase.getWritableDatabase();
            if (db != null) {
                try {
                    db.execSQL("UPDATE users SET colorMode = ? WHERE user_name = ?;",
                            new Object[]{theme.getStrValue(), AppLogger.getUser().getUserName()});
                } finally {
                    db.close();
                }
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }

        // With recreate the new instance applies the theme itself. Otherwise the theme is applied
        // in place and the menu hides after 5 s.
        if (recreateActivity) {
            recreate();
        } else {
            scheduleMenuAutoHide(5000);
            applyTheme(theme);
        }
    }

    public void deleteFileIfExists(StringBuilder stringbuilder, String s) {
        File file = new File(s);
        if (file.exists()) {
            AppLogger.deleteRecursively(file);
        }
    }

    @Override
    public void onBookmarkRemoved(View view, BookmarkItem item) {
        // A null list is replaced with an empty one so remove does not throw. The updated list is
        // saved and then pushed to the e-ink adapter.
        if (bookmarks == null) {
            bookmarks = new ArrayList<BookmarkItem>();
        }
        bookmarks.remove(item);
        refreshBookmarks();
        saveBookmarks();

        einkPaginationView.getBaseAdapter().updateItemWithDiffCallback(bookmarks, false);
    }

    public final BaseTheme resolveBaseTheme() {
        // The reader's dark theme overrides the app setting, and any other reader theme falls back
        // to the app-wide base theme.
        if (readerTheme != null && readerTheme.getBaseTheme() == BaseTheme.Dark) {
            return BaseTheme.Dark;
        }
        return ServiceLocator.getAppSettings().getThemeSettings().getBaseTheme();
    }

    // ── Text-link handler ───

    public void handleHyperlink(String link) {
        AppLogger.logInfo("Check", "\t\t\tprocessExternalHyperLink url " + link);
        if (link.startsWith("file")) {
            // Inside a file link, the anchor marker routes to a footnote instead of chapter
            // navigation. 18 is the length of ".dontloadthisfile#", so the substring is the text
            // after the '#'. An empty fragment is ignored.
            if (link.contains("(ANDROID_ANCHOR_V19)")) {
                if (link.contains(".dontloadthisfile#")) {
                    String fragmentId = link.substring(link.indexOf(".dontloadthisfile#") + 18);
                    if (!"".equals(fragmentId)) {
                        showFootnoteFromLink(fragmentId);
                    }
                }
            } else {
                navigateToChapterUrl(Uri.parse(link).getLastPathSegment());
            }
        } else {
            // Links that do not start with "file" are handed to the system. If no app can handle
            // the link, startActivity throws.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    public ArrayList<ChapterItem> getAllTocEntries() {
        ArrayList<ChapterItem> result = new ArrayList<ChapterItem>();
        // The TOC file is parsed lazily on the first call and then cached in tocEntries. Only two
        // levels are flattened: top-level items followed by their direct children, and deeper
        // children are not included.
        if (tocEntries == null && tableOfContents.tocFile != null) {
            String tocPath = bookPath + "/" + bookFilePath + tableOfContents.tocFile.getPath();
            tocEntries = ChapterItem.parse(tocPath);
        }
        if (tocEntries != null) {
            for (ChapterItem item : tocEntries) {
                if (item != null) {
                    result.add(item);
                    ArrayList<ChapterItem> sub = item.getChildren();
                    if (sub != null) {
                        result.addAll(sub);
                    }
                }
            }
        }
        return result;
    }

    // On an e-ink reader, triggers one screen refresh a second after the book is shown
    public final void performInitialEinkRefresh() {
        if (AppConfig.isEinkReader && pendingEinkRefresh) {
            // When full refresh is not supported, the panel is shown and finishEinkRefresh runs
            // after the delay. Only this branch clears pendingEinkRefresh, so the full-refresh
            // branch can repeat on later calls.
            if (EinkUtilKt.supportsFullRefresh()) {
                uiHandler.postDelayed(() -> EinkUtilKt.requestFullRefresh(), 1000L);
            } else {
                centerPanel.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(() -> finishEinkRefresh(), 1000L);
                pendingEinkRefresh = false;
            }
        }
    }

    // Values below 10 are treated as steps and scaled; larger values are used as they are
    public final int normalizeSize(int size) {
        // A value of 0 gives 16 and 9 gives 52, while 10 and above pass through unchanged. This
        // means 9 maps to 52 but 10 stays at 10.
        return size < 10 ? size * 4 + 16 : size;
    }

    public void sendCurrentReadingPosition() {
        // Page 0 means no position yet, so nothing is sent. isInteracting stays true until the
        // server response arrives, and it is cleared only in the response callback.
        if (currentPage == 0) return;

        if (AppLogger.getUser() == null) {
            AppLogger.init(this);
        }

        JSONObject postObject = new JSONObject();
        String userToken = AppLogger.getUser().getToken();
        try {
            postObject.put("token", userToken);
            postObject.put("book_id", bookId2);
            postObject.put("current_chapter_epub", currentChapter);
            postObject.put("current_position_epub", getCurrentPosition());

            postObject.put("app_id", AppConfig.mode);
            postObject.put("app_type_id", AppConfig.version);
            postObject.put("app_platform", "AND");
            try {
                postObject.put("app_ver", "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.logDebug("Test JSON", "json send :: " + postObject.toString());
        AskAsyncTask task = new AskAsyncTask("userSetCurrentReadingPage", "MyBook", "userSetCurrentReadingPage", postObject, new AskAsyncTask.Listener() {
            @Override
            public void onASKAsyncTaskFinishedResponseString(String taskName, String responseResult) {
                if (AppLogger.getUser() == null) {
                    AppLogger.init(MebEpubFBReaderActivity.this);
                }
                if (taskName.startsWith("userSetCurrentReadingPage")) {
                    isInteracting = false;
                }
            }

            @Override
            public void onASKAsyncTaskFinishedResponseStream(String taskName, InputStream inputStream) {
            }
        }, Boolean.valueOf(false));
        task.execute(new String[]{API_URL});
        isInteracting = true;
    }

    public AnimationSet getMovingOutAnimationSet() {
        if (movingOutAnimationSet == null) {
            // The fade starts from 0.7 instead of 1.0, and the group becomes invisible only when
            // the animation ends. Like the slide-in, the slide distance uses the height cached on
            // the first call.
            AlphaAnimation fadeOutAnim = new AlphaAnimation(0.7f, 0.0f);
            fadeOutAnim.setDuration(300);
            TranslateAnimation translateDown = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, buttonGroup.getHeight());
            translateDown.setDuration(300);
            translateDown.setFillAfter(true);

            movingOutAnimationSet = new AnimationSet(true);
            movingOutAnimationSet.addAnimation(fadeOutAnim);
            movingOutAnimationSet.addAnimation(translateDown);
            movingOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AppLogger.log("movingOutAnimationSet onAnimationEnd");
                    buttonGroup.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    AppLogger.log("movingOutAnimationSet onAnimationStart");
                }
            });
        }
        return movingOutAnimationSet;
    }

    public class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {

        public ArrayList<BookmarkItem> items;
        public Context context;

        public BookmarkAdapter(Context context, ArrayList<BookmarkItem> list) {
            // The superclass gets an all-null array of the right size, so only getCount comes from
            // it. The rows read from items, so list must not change size while the adapter is in
            // use.
            super(context, R.layout.bookmarkdialogrowlayout, new BookmarkItem[list.size()]);
            items = list;
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = convertView;

            if (rowView == null) {
                rowView = inflater.inflate(R.layout.bookmarkdialogrowlayout,
                        parent, false);
            }
            TextView bookmarkRowTextView = (TextView) rowView
                    .findViewById(R.id.bookmarkRowTextView);
            ImageView bookmarkRowImage = rowView
                    .findViewById(R.id.bookmarkRowImage);
            int chapterIndex = items.get(position).getChapterIndex();
            // A chapter index of -1 means the chapter is not stored, and the row falls back to the
            // current chapter.
            if (chapterIndex == -1) {
                chapterIndex = currentChapter;
            }

            if (einkMode) {
                String s2 = getChapterTitle(chapterIndex);
                // In e-ink mode the stored position is divided by 100 and rounded to show a
                // percent, so 4567 shows as 46%. Otherwise the position and page count are shown
                // as a page number.
                bookmarkRowTextView.setText(s2 + " - "
                        + (int) Math.round(items.get(position).getBookmark().getPosition() / 100.00) + "%");
            } else {
                bookmarkRowTextView.setText(getChapterTitle(chapterIndex) + " - " + "p."
                        + items.get(position).getBookmark().getPosition() + "/" + items.get(position).getBookmark().getPageCount());
            }
            bookmarkRowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.isEinkReader) {
                        removeBookmarkPaged(position);
                    } else {
                        removeBookmark(position);
                    }
                }
            });
            if (AppLogger.isTablet(MebEpubFBReaderActivity.this)) {
                bookmarkRowTextView.setTextSize(30);
                rowView.setPadding(25, 0, 25, 0);
                bookmarkRowImage.getLayoutParams().width = (int) AppLogger.dpToPx(48, MebEpubFBReaderActivity.this);
                bookmarkRowImage.getLayoutParams().height = (int) AppLogger.dpToPx(48, MebEpubFBReaderActivity.this);
            }
            if (AppConfig.isEinkReader)
                bookmarkRowTextView.setTextColor(Color.BLACK);
            return rowView;
        }
    }

}
