package com.belroto.meb;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroto.meb.dialog.popupdialog.ReaderThemeSelectorDialog;
import com.belroto.meb.facebook.FacebookManager;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.view.BindableRecyclerViewAdapter;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import com.belroto.meb.view.viewmodel.BindableRecyclerviewRootModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.Book3;
import unnamed.BookInfo;
import unnamed.BookRepository;
import unnamed.BookmarkItem;
import unnamed.BookmarkLocator;
import unnamed.BookmarkMenuItem;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.ChapterLoader;
import unnamed.ColorOption;
import unnamed.DialogFactory;
import unnamed.EpubPageAdapter;
import unnamed.EventTracker;
import unnamed.FontFamily;
import unnamed.GlobalVariables;
import unnamed.LocalizationHelper;
import unnamed.PagePosition;
import unnamed.ReaderActionListener;
import unnamed.ReaderLogger;
import unnamed.ReaderViewCallback;
import unnamed.ReadingPosition;
import unnamed.ResourceUtils;
import unnamed.ServiceLocator;
import unnamed.SettingManager;
import unnamed.TitleDialogFragment;
import unnamed.TocPopupDialog;
import unnamed.ToastHelper;
import unnamed.User;
import unnamed.UserApi;
import unnamed.UserDatabaseHelper;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage
    , ReaderActionListener
{
    public static final String apiUrl = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";

    public Config config;
    public Button fontFamilyButton;
    public RecyclerView pageRecyclerView;
    public Button themeButton;
    public EpubPageAdapter pageAdapter;
    public Button bookmarkButton;
    public Button contentButton;
    public LinearLayout buttonGroup;
    public DialogFactory<BookInfo> alignmentMenu;
    public FrameLayout contentFrame;
    public TocPopupDialog tocPopupDialog;
    public ReaderThemeSelectorDialog themeDialog;
    public FrameLayout topBarLayout;
    public TextView bookTitleView;
    public TextView bookAuthorView;
    public ImageView bottomWatermarkView;
    public EpubJni epubJni;
    public String rootPath;
    public EinkPaginationRecyclerView einkPaginationView;
    public EinkPaginationRecyclerView tocPaginationView;
    public ArrayList<BookmarkItem> bookmarks;
    public int bookId;
    public String bookIdString;
    public String bookPath;
    public String validThroughDate;
    public RelativeLayout rootLayout;
    public ChapterList tableOfContents;
    public ArrayList<ChapterItem> tocEntries;
    public ChapterLoader chapterLoader;
    public String bookFilePath;
    public ArrayList<ChapterItem> chapterList;
    public TextView totalPageView;
    public TextView batteryText;
    public Boolean isNightMode = null;
    public String epubFilePath = null;
    public boolean isSelectedShow = false;
    public int currentChapter = 0;
    public int totalPages = 1;
    public int currentPage = 0;
    public int savedPage = 0;
    public String bookTitle = "";
    public final UserApi appSettings = ServiceLocator.getUserApi();
    public final BookRepository bookLibrary = ServiceLocator.getBookRepository();
    public ColorOption paragraphAlignment = ColorOption.DEFAULT;
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean isSample = false;
    public boolean facebookLoginReturned = false;
    public int brightnessLevel = -1;
    public boolean isEndReached = false;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");
    public int lastPageIndex = 0;
    public Handler uiHandler = new Handler();
    public boolean checkBooksValid = false;
    public FontFamily currentFontFamily = (fontFamilies = FontFamily.getAll())[7];
    public boolean isBookLoaded = false;
    public boolean einkMode = true;
    public int navigationBarHeight = 0;
    public boolean autoHideEnabled = true;
    public TitleDialogFragment endOfBookDialog = null;
    public TitleDialogFragment tocDialog = null;
    public boolean isFreshStart = false;
    public boolean isBookmarkPending = false;
    public ReadingPosition pendingBookmark = null;
    public long bookmarkStartTime = -1L;
    public float touchDownX = 0.0F;
    public boolean dataLoading = false;

    public final void showTableOfContents()
    {
        ArrayList<ChapterItem> allEntries = getAllTocEntries();
        BindableRecyclerViewAdapter rvAdapter = new BindableRecyclerViewAdapter(allEntries, this);
        BindableRecyclerviewRootModel rootModel = new BindableRecyclerviewRootModel();
        // Rows per page assume about 45 px per row in 70% of the usable height less 200 px of
        // dialog chrome; a 1000 px height gives (700 - 200) / 45 = 11 rows.
        int itemsPerPage = (int) (GlobalVariables.getAvailableHeight(this) * 0.7 - 200.0) / 45;
        ArrayList forEinkLists = new ArrayList<>();
        tocPaginationView = new EinkPaginationRecyclerView(false, itemsPerPage, rvAdapter, null, true, 1);
        forEinkLists.add(tocPaginationView);
        rootModel.setRecyclerViewAdapter(new BindableRecyclerViewAdapter(forEinkLists, this));
        TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
        builder.setTitle(LocalizationHelper.getString(R.string.table_of_content_text));
        builder.setData(rootModel, R.layout.bindable_recyclerview_layout, this);
        int width = (int) (GlobalVariables.getScreenWidth(this) * 0.8);
        int height = (int) (GlobalVariables.getScreenHeight(this) * 0.7);
        builder.setSize(width, height);
        builder.setGravity(17);
        tocDialog = builder.build();
        tocDialog.showNow(getSupportFragmentManager(), "toc_dialog");
        // Called after showNow so the pagination view computes its pages once the dialog is
        // attached.
        tocPaginationView.notifyPageChange();
    }

    public final ReadingPosition createBookmarkFromCurrentPosition() {
        ReaderLogger.log("createMebBookMarkFromCurrentPosition ");
        ReadingPosition pos = null;
        ZLTextView fbView = getFBView();
        if (fbView != null)
        {
            ZLTextWordCursor cursor = fbView.getStartCursor();
            if (cursor != null) {
                pos = new ReadingPosition(currentPage,totalPages,currentChapter, cursor.getParagraphIndex(), cursor.getElementIndex(), cursor.getCharIndex());
            }

            // The totalPages > 0 check keeps the per-ten-thousand division below from dividing by
            // zero.
            if (einkMode && this.totalPages > 0)
            {
                int visible = ((LinearLayoutManager) pageRecyclerView.getLayoutManager()).a2();
                // In e-ink mode the position is the first visible page plus the adapter's page
                // offset, scaled to parts per ten thousand of totalPages; 3 + 2 offset of 50 pages
                // gives 1000. This overrides the text-cursor position built above.
                int perMil = (visible + pageAdapter.getPageOffset()) * 10000 / totalPages;
                pos = new ReadingPosition(currentChapter,perMil);
            }
        }
        // Fallback when there is no view or no cursor: store the chapter with the raw page and
        // page count.
        if (pos==null) {
            ReaderLogger.log("createMebBookMarkFromCurrentPosition from totalPage");
            pos = new ReadingPosition(currentChapter,currentPage,totalPages);
        }
        return pos;

    }

    /**
     * The popup is built once and reused; later calls only move the selection to the current
     * chapter.
     */
    public void showTocPopup()
    {
        if (tocPopupDialog==null) {
            createTocPopup();
        }
        else
        {
            tocPopupDialog.setSelectedPosition(this.currentChapter);
        }
        tocPopupDialog.setBrightnessLevel(this.brightnessLevel);
        // Guards against adding the same fragment twice when the popup is already showing.
        if (!tocPopupDialog.isAdded()) {
            tocPopupDialog.showNow(getSupportFragmentManager(), "toc_dialog");
        }

    }

    public void createAlignmentMenu()
    {
        DialogFactory<BookInfo> options = null;
        if (AppConfig.isEinkReader) {
            options = DialogFactory.create(this, resolveBaseTheme(),new BookInfo[]{BookInfo.DETAIL,BookInfo.RATING});
        } else {
            options = DialogFactory.create(this, resolveBaseTheme(),new BookInfo[]{BookInfo.SHARE, BookInfo.DETAIL, BookInfo.RATING});
        }
        options.setOnItemSelectedListener((position,info)->{
            onAlignmentSelected(position,info);
        });
        alignmentMenu = options;
    }

    public void sortBookmarks() {
        Collections.sort(bookmarks, new Comparator<BookmarkItem>() {
            @Override
            public int compare(BookmarkItem left, BookmarkItem right) {
                if (left == null)
                    return -1;

                if (right == null)
                    return 1;

                ReadingPosition lPos = ((BookmarkLocator) left.getLocator()).getPosition();
                ReadingPosition rPos = ((BookmarkLocator) right.getLocator()).getPosition();

                int lValue = 0;
                int rValue = 0;

                if (lPos.getChapterIndex() == rPos.getChapterIndex()) {
                    if (lPos.hasTextCursor() && rPos.hasTextCursor()) {
                        if (lPos.getParagraphIndex() != rPos.getParagraphIndex()) {
                            lValue = lPos.getParagraphIndex();
                            rValue = rPos.getParagraphIndex();
                        } else {
                            lValue = lPos.getElementIndex();
                            rValue = rPos.getElementIndex();
                        }
                    } else {
                        lValue = lPos.getPageProgress();
                        rValue = rPos.getPageProgress();
                    }
                } else {
                    lValue = lPos.getChapterIndex();
                    rValue = rPos.getChapterIndex();
                }

                // Plain subtraction is used; it holds because these indexes and progress values
                // are non-negative ints well below overflow range.
                return (lValue - rValue);
            }
        });
    }

    public final void createTocPopup() {
        chapterList = getAllTocEntries();
        ArrayList<String> stringList = new ArrayList<>();
        for (ChapterItem item : chapterList) {
            int level = item.level;
            String content = item.title;
            // Level 2 becomes eight leading spaces, so nested entries line up beneath their
            // parents in the plain string list.
            if (level > 0) {
                // Indent nested entries by four spaces per level
                char[] charArray = new char[level * 4];
                Arrays.fill(charArray, ' ');
                content = String.valueOf(charArray) + content;
            }
            stringList.add(content);
        }
        TocPopupDialog.Builder builder = new TocPopupDialog.Builder(resolveBaseTheme());
        builder.setSingleChoice();
        builder.setTitle(LocalizationHelper.getString(R.string.table_of_content_text));
        builder.setItems(stringList, currentChapter);
        builder.setItemLayout(R.layout.recycler_item_default_list_popup_layout);
        builder.setOnItemClickListener((position) -> {
            openChapterAt(position);
        });
        tocPopupDialog = builder.build();
    }

    public void openBook() {
        bookmarkIcon.getTitle().set(bookTitle);

        bookTitleView.setText(bookTitle);

        String authorName = getIntent().getStringExtra("authorName");
        if (authorName == null || "null".equals(authorName)) {
            authorName = "";
        }

        bookAuthorView.setText(authorName);
        bookTitleView.setVisibility(View.INVISIBLE);
        bookAuthorView.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.INVISIBLE);
        buttonGroup.setVisibility(View.INVISIBLE);

        // Without the shared database helper nothing can be read, so the activity returns result
        // -1 and closes before any book setup.
        if(GlobalVariables.dbHelperObj == null)
        {
            GlobalVariables.logDebug("CheckDB","ERROR! loading GlobalVariables.dbHelperObj is NULL!");
            Intent i = new Intent();
            if(this.checkBooksValid)
            {
                i.putExtra("message", "checkIsMyBooksValidAsync" );
            }
            setResult(-1,i);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            return;
        }

        int altertype = Book3.BOOK_ALTER_TYPE_MAIN;
        int bookIdValue = Integer.parseInt(bookIdString);
        Book3 book = bookLibrary.getBookById(bookIdValue);
        if (book!=null)
        {
            book.isUsingAlter();
        }

        bookmarks=new ArrayList<BookmarkItem>();
        PagePosition pos = null;
        SQLiteDatabase writableDB = null;
        String bookmark = "";
        try
        {
            writableDB = GlobalVariables.dbHelperObj.getReadableDatabase();
            User curUser = appSettings.getCachedUser();
            Cursor cursor = writableDB.rawQuery(
                    "SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;",
                    new String[] {(curUser == null) ? "" : curUser.getUserName(),bookIdString});
            // Only the first matching row is read; with no row, bookmarks and position stay empty
            // and the book opens at chapter 0, page 0.
            if(cursor.moveToFirst()) {
                this.savedPage = cursor.getInt(cursor.getColumnIndex("current_page"));
                this.currentChapter = cursor.getInt(cursor.getColumnIndex("current_chapter"));
                cursor.getInt(cursor.getColumnIndex("is_use_alter"));
                pos = new PagePosition(cursor.getString(cursor.getColumnIndex("current_page_position")));
                bookmark = cursor.getString(cursor.getColumnIndex("bookmark"));
                this.isSample = cursor.getInt(cursor.getColumnIndex("is_sample")) != 0;
                this.isSelectedShow = cursor.getInt(cursor.getColumnIndex("selected_show")) != 0;
                String validationHash = cursor.getString(cursor.getColumnIndex("valid_through_validation"));

                int sampleFlag = (isSample)?1:0;
                // The hash of user, book id, validity date and sample flag must equal the stored
                // value, or the date counts as expired.
                String mdKey = UserDatabaseHelper.computeValidationHash(curUser.getUserName(),bookIdValue,validThroughDate,sampleFlag);
                // A stored hash that does not match falls back to an already expired date
                String trackKey = "1970-01-01 00:00:00";
                if (mdKey.equals(validationHash)) {
                    trackKey = this.validThroughDate;
                }
                // onBackPressed saves progress and finishes, but this method keeps running
                // afterwards; the cursor and database are closed here and again below.
                if (bookLibrary.isExpired(trackKey))
                {
                    cursor.close();
                    writableDB.close();
                    ToastHelper.showToast("ขออภัย ไม่สามารถอ่านหนังสือได้ เนื่องจากหนังสือหมดอายุแล้ว", this);
                    onBackPressed();
                }
            } else {
                bookmark = "";
                pos = null;
            }

            cursor.close();
        } catch (SQLiteException e) {
            this.isSample = true;
            this.savedPage = 0;
            this.currentChapter = 0;
            pos = null;
            bookmark = "";
        } finally {
            if(writableDB != null)
                writableDB.close();
        }

        // Books opened from a previous issue always start at the beginning, whatever position was
        // saved.
        if (getIntent().getBooleanExtra("isOpenFromPreviousIssue", false))
        {
            this.savedPage = 0;
            this.currentChapter = 0;
        }

        int altertypeToOpen = Book3.BOOK_ALTER_TYPE_ALTER;
        // The EPUB is unpacked into bookPath before the container file inside it can be read.
        extractZip(this.epubFilePath, this.bookPath);

        this.chapterLoader = new ChapterLoader(this.bookPath + "/META-INF/container.xml");
        File containerFile = new File(this.bookPath + "/" + this.chapterLoader.getRootFilePath());
        // A container that fails to parse or points at a missing root file means the unpacked book
        // is unusable, so a re-download is offered instead.
        if (!this.chapterLoader.isValid || !containerFile.exists()) {
            showReDownloadMessage();
            return;
        }

        GlobalVariables.logDebug("Check", "******** 0" + containerFile.exists());
        this.tableOfContents = new ChapterList(this.bookPath + "/" + this.chapterLoader.getRootFilePath());
        GlobalVariables.logDebug("Check", "******** 1 " + this.chapterLoader.getRootFilePath());

        // rootPath is the directory of the package file with a trailing slash, e.g.
        // "OEBPS/content.opf" gives "OEBPS/"; table-of-contents hrefs resolve against it.
        if(this.chapterLoader.getRootFilePath().contains("/")) {
            this.rootPath = this.chapterLoader.getRootFilePath().substring(0, this.chapterLoader.getRootFilePath().lastIndexOf('/')) + "/";
        } else {
            this.rootPath = "";
        }

        GlobalVariables.logDebug("Check", "******** 2 rootPath '" + this.rootPath + "'");
        GlobalVariables.logDebug("Check", "******** 2 spineTOC.ncxItem '" + this.tableOfContents.ncxItem + "'");

        if(this.tableOfContents.ncxItem != null) {
            this.tocEntries = ChapterItem.parse(this.bookPath + "/" + this.rootPath + this.tableOfContents.ncxItem.getHref());
        }

        GlobalVariables.logDebug("Check", "******** 3");

        // An out-of-range stored position resets to the start. currentChapter equal to the spine
        // size still passes this check.
        if (this.currentChapter < 0 || this.savedPage < 0 || this.currentChapter > this.tableOfContents.spineItems.size()) {
            this.currentChapter = 0;
            this.savedPage = 0;
        }

        // Stored bookmarks use the form "epub#" followed by comma-separated positions; a parse
        // failure drops the remaining bookmarks without stopping the book from opening.
        if(bookmark != null && !"".equals(bookmark) && bookmark.startsWith("epub#")) {
            bookmark = bookmark.replace("epub#", "");
            try {

                if(bookmark.contains(",")) {
                    final String[] bookmarkIds = bookmark.split(",");
                    for(int idx = 0; idx < bookmarkIds.length; idx++) {
                        this.bookmarks.add(buildBookmarkItem(new ReadingPosition(bookmarkIds[idx])));
                    }
                } else {
                    this.bookmarks.add(buildBookmarkItem(new ReadingPosition(bookmark)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These dialogs are built before isBookLoaded is set and the first chapter opens.
        createFontFamilyDialog();
        createAlignmentMenu();
        createBookmarkDialog();
        createThemeSelectorDialog();
        createColorDialog();

        isBookLoaded = true;
        // The saved text cursor is used only outside e-ink mode; e-ink mode reopens by chapter and
        // saved page.
        if (pos!=null && pos.hasTextCursor() && !einkMode) {
            openChapter(currentChapter,pos);
        }
        else {
            openChapter(currentChapter, new ReadingPosition(currentChapter,savedPage));
        }
    }

    public final void createThemeSelectorDialog() {
        themeDialog = new ReaderThemeSelectorDialog(this, resolveBaseTheme().getDialogThemeResId());
        themeDialog.setWindow(getWindow());
        themeDialog.setReaderTheme(readerTheme);
        themeDialog.setParagraphAlignment(paragraphAlignment);
        themeDialog.setAlignmentEnabled(!einkMode);
        themeDialog.setListener(new ReaderThemeSelectorDialog.Listener() {
            @Override
            public void onParagraphAlignmentSelected(ColorOption option) {
                MebEpubFBReaderActivity.this.setParagraphAlignment(option);
                MebEpubFBReaderActivity.this.themeDialog.dismiss();
            }

            @Override
            public void onBrightnessChanged(int level) {
                MebEpubFBReaderActivity.updateBrightnessLevel(MebEpubFBReaderActivity.this, level);
            }

            @Override
            public void onEinkModeChanged(boolean enabled) {
                // Switching e-ink mode recreates the activity so layouts are rebuilt in the new
                // mode.
                if (enabled != SettingManager.getInstance().isEinkMode()) {
                    MebEpubFBReaderActivity.this.themeDialog.dismiss();
                    SettingManager.getInstance().setEinkMode(enabled);
                    MebEpubFBReaderActivity.this.recreate();
                }
            }

            @Override
            public void onThemeSelected(ReaderTheme theme) {
                if (MebEpubFBReaderActivity.getReaderTheme(MebEpubFBReaderActivity.this) != theme) {
                    MebEpubFBReaderActivity.this.themeDialog.dismiss();
                    MebEpubFBReaderActivity.applyReaderTheme(MebEpubFBReaderActivity.this, theme);
                }
            }
        });
    }

    public void extractZip(String zipPath, String targetDir) {
        try {
            File baseDir = new File(targetDir).getCanonicalFile();
            FileInputStream fileStream = new FileInputStream(zipPath);
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fileStream));
            while (true) {
                ZipEntry nextEntry = zipStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                GlobalVariables.logVerbose("Extracting: " + nextEntry);
                String name = nextEntry.getName();
                String[] parts = name.split("/");
                // An entry whose name ends in "/" is a directory; folders are created on demand
                // from file paths below.
                if ("".equals(parts[parts.length - 1])) {
                    continue;
                }
                GlobalVariables.logDebug("ZipCheck", "try to extract file" + name + "::" + parts[parts.length - 1]);
                String outPath;
                if (targetDir.charAt(targetDir.length() - 1) != '/') {
                    outPath = targetDir + "/" + name;
                } else {
                    outPath = targetDir + name;
                }
                // Entries whose canonical path leaves the target directory, such as "../x", are
                // skipped.
                if (!isWithinDirectory(baseDir, new File(outPath))) {
                    GlobalVariables.logDebug("ZipCheck", "skip entry outside target dir: " + name);
                    continue;
                }
                if (outPath.lastIndexOf('/') != -1) {
                    File dir = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                    GlobalVariables.logDebug("ZipCheck", "make dir: " + outPath.substring(0, outPath.lastIndexOf('/')));
                    dir.mkdirs();
                }
                File file = new File(outPath);
                // Files that already exist are left untouched, so extracting over an earlier run
                // does not rewrite them.
                if (!file.isDirectory() && !file.exists()) {
                    GlobalVariables.logInfo("ZipCheck", outPath + " creating.");
                    GlobalVariables.logDebug("ZipCheck", "before extract file" + outPath);
                    byte[] buffer = new byte[2048];
                    FileOutputStream fileOut = new FileOutputStream(outPath);
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOut, 2048);
                    while (true) {
                        int read = zipStream.read(buffer, 0, 2048);
                        if (read == -1) {
                            break;
                        }
                        bufferedOut.write(buffer, 0, read);
                    }
                    bufferedOut.flush();
                    bufferedOut.close();
                }
            }
            zipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/book2" from matching the base
        // "/data/book".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    public int getReadingProgressPercent() {
        int totalPages = this.totalPages;
        int progress = 0;
        if (totalPages > 0) {
            int page = currentPage;
            // The result is in hundredths of a percent: page 25 of 50 gives 5000. Last page of
            // chapter 0 reports 0.
            if (page != totalPages || currentChapter != 0) {
                progress = page * 10000 / totalPages;
            }
        }
        return progress;
    }

    public void saveBookmarksToDb() {
        List<BookmarkItem> list = new ArrayList<>(bookmarks);
        boolean empty = list.isEmpty();
        String joined = "";
        if (!empty) {
            joined = "" + list.get(0).getLocator().toBookmarkString();
            for (int index = 1; index < list.size(); index++) {
                joined = joined + "," + list.get(index).getLocator().toBookmarkString();
            }
        }
        // The "epub#" prefix is always written, even with no bookmarks, matching the format that
        // openBook parses.
        String bookmarkString = "epub#" + joined;
        GlobalVariables.printLog("BookmarkString: " + bookmarkString);
        try {
            SQLiteDatabase writableDatabase = GlobalVariables.dbHelperObj.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE mybooks SET bookmark = ? WHERE user_name = ? AND book_id = ?;",
                        new Object[]{bookmarkString, GlobalVariables.getCurrentUserProfile().getUserName(), bookIdString});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 631) {
            this.onBackPressed();
            return;
        }
        // This request code marks a return from Facebook login; every result is still forwarded to
        // the Facebook manager.
        if(requestCode == 64207) {
            this.facebookLoginReturned = true;
        }

        // Forwards result to Facebook.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.updatePadding();
        if (brightnessLevel >= 0) {
            ResourceUtils.setScreenBrightness(getWindow(),brightnessLevel);
        }
    }

    @Override
    public void onBackPressed() {
        if(GlobalVariables.getCurrentUserProfile() == null) {
            GlobalVariables.loadUserProfile(this);
        }
        GlobalVariables.logDebug("Check", "GlobalVariables.getCurrentUserProfile().getHasRateAppShown() " + GlobalVariables.getCurrentUserProfile().getHasRateAppShown());
        // Until the rate dialog has been shown, Back shows it instead of leaving the reader.
        if(!GlobalVariables.getCurrentUserProfile().getHasRateAppShown())
        {
            showRateUsDialog();
            return;
        }

        // An open zoomed image is closed first, so Back leaves the reader only when no image is
        // shown.
        if (contentFrame.getVisibility()== View.VISIBLE)
        {
            closeZoomImageFragment();
            return;
        }

        GlobalVariables.logDebug("CheckDB", "Exit viewer, currentPage = " + currentPage);
        int progress = getReadingProgressPercent();
        saveCurrentPageToDb();
        bookLibrary.updateReadingProgress(bookId, progress, currentChapter, null);

        Intent i = new Intent();
        i.putExtra("currentPage", progress);
        // The Intent is passed to setResult before the message extra is added; the same object is
        // shared, so the extra is still included in the result.
        setResult(0, i);
        if(this.checkBooksValid)
        {
            i.putExtra("message", "checkIsMyBooksValidAsync" );
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    public void onClickNextPage(EinkPaginationRecyclerView reverseRecyler) {
        reverseRecyler.changePage(true);

    }

    @Override
    public void onClickPrevPage(EinkPaginationRecyclerView reverseRecyler) {

        reverseRecyler.changePage(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh launch; it decides below whether the menu auto-hides or the
        // saved brightness is restored.
        this.isFreshStart = (savedInstanceState == null);

        if(GlobalVariables.getCurrentUserProfile() == null) {
            GlobalVariables.logMessage("GlobalVariables.loadUserProfile");
            GlobalVariables.loadUserProfile(this);
            if(GlobalVariables.getCurrentUserProfile() == null) {
                Intent i = new Intent();
                if (checkBooksValid)
                {
                    i.putExtra("message", "checkIsMyBooksValidAsync" );
                }
                setResult(-1, i);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
                return;
            }
        }

        Window win = getWindow();

        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On non-e-ink devices with no navigation bar, auto-hide is turned off.
        if (autoHideEnabled)
        {
            if (ResourceUtils.hasNavigationBar()) {
                win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setNavigationBarColor(ResourceUtils.getColor(R.color.app_color_base_window_bg_dark));
                navigationBarHeight = ResourceUtils.getNavigationBarHeight(this);
            }
            else
            {
                if (!AppConfig.isEinkReader) {
                    autoHideEnabled = false;
                }
            }

            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                if (!AppConfig.isEinkReader) {
                    win.getAttributes().layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }
            if (AppConfig.isEinkReader){
                navigationBarHeight = ResourceUtils.getNavigationBarHeight(this);
                int uiFlag =  currentapiVersion >= Build.VERSION_CODES.M?View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                win.getDecorView().setSystemUiVisibility(uiFlag);
            }
        }

        // Extras, user settings and saved state must be loaded before settings are applied and the
        // book opens, since openBook reads bookIdString, bookPath and einkMode.
        loadIntentExtras();
        loadUserConfig();
        restoreBundleState(savedInstanceState);

        EventTracker.logEvent(this, "EPUBReader_" + bookId + "_" + bookTitle);
        applyAllSettings();
        updateHeaderImages();
        openBook();

        if (savedInstanceState == null) {
            if (AppConfig.isEinkReader) {
                setStatusBarVisibility(false);
            }
            else
            {
                postEinkState(false);
            }
            scheduleMenuAutoHide(3000);
        }
        else
        {
            // -1 means no saved brightness, and onAttachedToWindow then leaves the window
            // brightness unchanged.
            this.brightnessLevel = savedInstanceState.getInt("BrightnessLevel",-1);
            updatePadding();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ResourceUtils.hasNavigationBar()) {
            ResourceUtils.applyWindowInsets(rootLayout);
        }

        updateThemeButton(readerTheme);

    }

}
