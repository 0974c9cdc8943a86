/*
 * Runs the EPUB reading screen. It reads the book's paths, keys and dates from the launching
 * Intent, restores preferences and the saved position from local SQLite tables, unzips the book
 * and parses its container, spine and table of contents. Chapter text comes from
 * epubJni.readChapter and is cached in bookCache. It is shown either through the FBReader widget
 * or, when einkMode is on, as PageConverter pages in a vertical RecyclerView. openChapter is the
 * only way into a chapter; updatePageNumber then refreshes counters and labels and saves the
 * position. AppConfig.isEinkReader is a separate, device-wide switch.
 */
package com.belroto.meb;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.dialog.popupdialog.ReaderThemeSelectorDialog;
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import org.geometerplus.android.fbreader.AppNotifier;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.AppContainer;
import unnamed.GlobalVariables;
import unnamed.AppLogger;
import unnamed.BasePresenter;
import unnamed.BookInfo;
import unnamed.BookmarkItem;
import unnamed.BookmarkMenuItem;
import unnamed.ChapterAdapter;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.Clock;
import unnamed.AlignmentMode;
import unnamed.DialogFactory;
import unnamed.EpubPage;
import unnamed.EpubPageAdapter;
import unnamed.FontFamily;
import unnamed.FontSizeOption;
import unnamed.LocalizationHelper;
import unnamed.MyBookManager;
import unnamed.OptionsDialog;
import unnamed.PlayStoreHelperKt;
import unnamed.ReaderActionListener;
import unnamed.ReaderViewCallback;
import unnamed.ReadingPosition;
import unnamed.SettingManager;
import unnamed.UserManager;
import android.view.ScaleGestureDetector;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.AbstractMap;
import java.util.Calendar;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import unnamed.BookSerializer;
import unnamed.ChapterLoader;
import unnamed.ChapterPathResolver;
import unnamed.ChapterRef;
import unnamed.ConvertResult;
import unnamed.DialogBase;
import unnamed.ErrorLogger;
import unnamed.GlobalVariables;
import unnamed.PageConverter;
import unnamed.TextPosition;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.StringPair;
import unnamed.AppLogger;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import com.belroto.meb.epub.EpubHandleCallback;
import com.belroto.meb.epub.EpubLayoutManager;
import com.belroto.meb.util.EinkUtilKt;
import com.belroto.meb.view.ThemeBindingHelper;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.Attributes;
import unnamed.BindingInflater;
import unnamed.DateUtils;
import unnamed.EpubElement;
import unnamed.EpubPageListener;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.Overlay;
import unnamed.ReaderLayoutBinding;
import unnamed.ResourceUtils;
import unnamed.TabletLayoutBinding;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import com.belroto.meb.pinlock.BaseActivity;
import com.belroto.meb.store.serie.DialogSharePresenter;
import com.belroto.meb.view.MyBindingAdapterKt;
import unnamed.BookmarkLocator;
import unnamed.BuildConfig;
import unnamed.DatabaseHelper;
import unnamed.DisplayScale;
import unnamed.ExternalLinkHelper;
import unnamed.ItemAdapter;
import unnamed.PagedRenderer;
import unnamed.ReaderHelper;
import unnamed.ResourceHelper;
import unnamed.ShareInfo;
import unnamed.TextBitmaps;
import unnamed.ToastHelper;
import unnamed.UserProfile;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import com.belroto.meb.dialog.writecommentdialog.WriteCommentDialog;
import com.belroto.meb.view.BindableRecyclerViewAdapter;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import unnamed.CommentRequest;
import unnamed.CommentCallback;
import unnamed.BaseTheme;
import com.belroto.meb.util.PagePicked;
import unnamed.ScreenUtil;
import unnamed.BookFormat;
import kotlin.Pair;
import unnamed.FileFormat;
import unnamed.EndOfBookDialogController;
import unnamed.AnchorLocator;
import unnamed.TitleDialogFragment;
import android.view.Window;
import com.belroto.meb.facebook.FacebookManager;
import com.belroto.meb.view.viewmodel.BindableRecyclerviewRootModel;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import unnamed.ScreenTracker;
import unnamed.AppNavigatorKt;
import unnamed.PagePosition;
import unnamed.ServiceLocator;
import unnamed.TocDialog;
import kotlin.Unit;
import unnamed.UserApi;
import unnamed.UserDatabaseHelper;
import android.app.Activity;
import android.view.KeyEvent;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.geometerplus.fbreader.fbreader.options.ImageOptions;
import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextImageElement;
import org.geometerplus.zlibrary.text.view.ZLTextImageRegionSoul;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData;
import unnamed.PasscodeLauncher;
import unnamed.ActivityRouter;
import unnamed.FontSizeMapper;
import unnamed.DateTimeUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.io.InputStream;
import org.geometerplus.fbreader.fbreader.options.PageTurningOptions;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AskAsyncTask;
import unnamed.BookEntry;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback,
        ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    public static final String apiUrl = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";
    public TextView bookTitleView;
    /**
     * FBReader's shared Config. Every reader style and option (margins, colour profile, font,
     * alignment, indent) is written through it as a (group, name) StringPair; in einkMode the code
     * sends font, size and theme to pagedRenderer instead.
     */
    public Config config;
    public Button handButton;
    public ImageButton backButton;
    /**
     * The FBReader widget (R.id.main_view) that draws pages when einkMode is off. initLayout hides
     * it in einkMode, getViewWidget hands it to FBReader, and the footnote popup is centred over
     * it.
     */
    public ZLAndroidWidget bookWidget;
    public Button shareButton;
    /**
     * The RecyclerView R.id.fbReaderRecyclerView. In einkMode it lists the converted pages of the
     * current chapter, and its LinearLayoutManager positions are what updatePageNumber,
     * gotoPosition and the seek bar treat as page numbers.
     */
    public RecyclerView bookmarkRecycler;
    public Button actionButton;
    public ChapterList chapterList;
    public Button brightnessButton;
    public AnimationSet movingInAnimation;
    public AnimationSet movingOutAnimation;
    public Button fontSizeButton;
    public AnimationSet showAnimation;
    public Button themeButton;
    public AnimationSet hideAnimation;
    public Button fontFamilyButton;
    public SettingManager settingManager;
    public LinearLayout buttonGroup;
    /**
     * Book menu built by createAlignmentMenu with SHARE, DETAIL and RATING entries, without SHARE
     * on e-ink readers; a choice goes to onAlignmentSelected.
     */
    public DialogFactory<BookInfo> alignmentMenu;
    public View overlayView;
    /**
     * Font-family list built by createFontFamilyDialog; a choice goes to onLineSpacingSelected,
     * which applies and stores the family.
     */
    public DialogFactory<FontFamily> fontFamilyDialog;
    public FrameLayout contentFrame;
    /**
     * Paragraph-alignment list built by createColorDialog in openBook; showColorPopup shows it and
     * onFontFamilySelected applies the choice.
     */
    public DialogFactory<AlignmentMode> colorDialog;
    public FrameLayout leftPanel;
    public OptionsDialog optionsDialog;
    public FrameLayout zoomContainer;
    /**
     * Theme selector built by createThemeSelectorDialog; its listener changes the theme, the
     * alignment, the brightness level and the light-mode setting.
     */
    public ReaderThemeSelectorDialog themeDialog;
    /**
     * Full-screen image viewer placed in R.id.webview_fullscreen_videoview by initLayout;
     * displayZoomImage fills it and closeZoomImageFragment hides its container again.
     */
    public ZoomImageFragment zoomImageFragment;
    public Button einkAlignButton;
    public Toolbar toolbar;
    public FrameLayout topBarLayout;
    public int totalBookmarkPages;
    public TextView pageInfoLabel;
    public ArrayList<BookmarkItem> bookmarkPageItems;
    public TextView chapterTitleText;
    public ImageButton eReaderBookmarkButton;
    public TextView bookAuthorView;
    public ImageButton eReaderMenuButton;
    public ImageView leftHintImage;
    public ImageView bottomWatermarkView;
    public ImageView rightHintImage;
    public ImageView currentPageImage;
    public ImageView bookCoverImage;
    /**
     * Created in loadIntentExtras from the key extras and the book id minus bookIdOffset.
     * openChapter calls readChapter on it for every chapter that is not already in bookCache.
     */
    public EpubJni epubJni;
    public View topBar;
    /**
     * Taken from the valid_through_date extra and set to an empty string when absent. It is passed
     * to readChapter and checked against the stored validation hash in openBook; an empty value
     * makes saveReadingHistory do nothing.
     */
    public String bookKey;
    public View bottomPanelView;
    public View bottomLeftCorner;
    public View bottomRightCorner;
    public EinkPaginationRecyclerView einkPaginationView;
    public Button settingsButton;
    public View settingsPanel;
    public DialogFactory<FontSizeOption> fontSizeDialog;
    public EinkPaginationRecyclerView einkBookmarkList;
    public RelativeLayout hintLayout;
    public TextView gotoDrawerHintText;
    public ImageView leftArrowImage;
    public ImageView rightArrowImage;
    public Typeface readerTypeface;
    /**
     * All bookmarks of this book, loaded in openBook from the mybooks bookmark column. Every add
     * or removal re-sorts the list with sortBookmarks and rewrites the column with
     * saveBookmarksToDb.
     */
    public ArrayList<BookmarkItem> bookmarks;
    public int selectedChapterIndex;
    public BookmarkAdapter bookmarkAdapter;
    public String bookmarkChapterTitle;
    /**
     * The source file path without its extension. extractZip unpacks the book into this directory,
     * and every chapter, TOC and container path is built under it.
     */
    public String bookPath;
    public ListView bookmarkListView;
    public String authorName;
    public RelativeLayout rootLayout;
    public TitleDialogFragment bookmarkDialog;
    public ProgressBar progressBar;
    /**
     * The einkMode page adapter, also held in adapter. openChapter replaces its pages for each
     * chapter, and the pinch handler reads pages back from it by position.
     */
    public EpubPageAdapter pageAdapter;
    /**
     * Built once by showFootnotePopup and reused for every footnote; only its text and width
     * change between uses.
     */
    public PopupWindow footnotePopup;
    public ArrayList<ChapterItem> chapterItems;
    public String bookCode;
    public RelativeLayout bottomBarLayout;
    public ChapterAdapter chapterAdapter;
    public String bookName;
    public TextView footnoteText;
    /**
     * Top-level TOC entries parsed from the NCX file, or later from tocFile by getAllTocEntries.
     * While null, getChapterTitle returns "-".
     */
    public ArrayList<ChapterItem> tocEntries;
    /**
     * downloadDate, buyDate and lastOpenDate hold the sums parsePageNumber makes from the Intent's
     * date strings. A string that is missing, "0", "null" or empty gives 0. openChapter passes all
     * three to readChapter.
     */
    public int downloadDate;
    /**
     * In FBReader mode its range is 0..totalPages-1 and progress p stands for page p+1. In
     * einkMode its range is 0..100 and it holds the percentage of the chapter.
     */
    public SeekBar pageSeekBar;
    /**
     * Copied from the sync-reading-page setting. When true, onPause sends the position to the
     * server and onResume pulls the server position back.
     */
    public boolean isBookReady;
    public int buyDate;
    public TextView currentPageView;
    public int lastOpenDate;
    public TextView totalPageView;
    public int layoutHeight;
    public TextView chapterNameView;
    public TextView textSizeTextView;
    public TextView selectedChapterView;
    /**
     * The FBReader application object, reused from ZLApplication.Instance() or created in
     * loadIntentExtras. This activity registers there as its window and listener, and removes the
     * listener in onDestroy.
     */
    public FBReaderApp fbReaderApp;
    public Boolean isNightMode = null;
    public String selectedText = null;
    /**
     * Read from the isSample extra; it is only passed to the end-of-book dialog as its dismissible
     * flag.
     */
    public boolean isEditable = false;
    public boolean isPageNumberVisible = false;
    public int loadState = 0;
    /**
     * Index of the open chapter in tableOfContents. openChapter sets it before loading and falls
     * back to 0 when the index is past the end.
     */
    public int currentChapter = 0;
    public boolean isDirty = false;
    public int startPage = 1;
    /**
     * In FBReader mode the 1-based page inside the chapter, and 0 while a chapter is opening. In
     * einkMode it is the first visible item position in bookmarkRecycler.
     */
    public int currentPage = 0;
    public int pendingPage = 0;
    public int columnCount = 0;
    public String searchKeyword = "";
    /**
     * Page turns since the last e-ink flash; countAndRefreshPageOnEink resets it to 0 when it
     * reaches einkRefreshInterval.
     */
    public int einkPageCounter = 0;
    public final UserManager appSettings = AppContainer.getUserManager();
    public final MyBookManager bookLibrary = AppContainer.getBookManager();
    /**
     * Current paragraph alignment. setParagraphAlignment returns early when given this same value,
     * so the field must match what was last applied.
     */
    public AlignmentMode paragraphAlignment = AlignmentMode.DEFAULT;
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean isCurrentPageBookmarked = false;
    /**
     * True while the stored end-of-book hint count is above 0. updatePageNumber clears it, and
     * stores the setting, once the hint panel has been shown at the end of the book.
     */
    public boolean showEndHint = SettingManager.getInstance().getEndOfBookHintCount() > 0;
    public int bookmarkPage = 1;
    public int chapterPage = 1;
    public int tocPage = 1;
    public int navigationMode = 0;
    public boolean animationsEnabled = true;
    public boolean accessGranted = false;
    public boolean isBookLoaded = false;
    /**
     * -1 means no brightness was chosen. onAttachedToWindow applies the level only when it is 0 or
     * more, and onSaveInstanceState keeps it across recreation.
     */
    public int brightnessLevel = -1;
    public boolean isDrawerEntryClicked = false;
    /**
     * Toolbar model bound into both reader layouts. updateTitle and openBook set its title, and
     * initLayout turns on its back and option-menu buttons.
     */
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");
    public BasePresenter toolbarListener = new BasePresenter() {
        @Override
        public void onClickBackButton() {
            MebEpubFBReaderActivity.this.onBackPressed();
        }

        // Opens the bookmark dialog. It leaves edit mode first so the list opens read-only, resets
        // the right-hand label to match, and calls showNow only when the fragment is not already
        // added, so the same fragment is never added twice.
        @Override
        public void onClickView(View view) {
            if (MebEpubFBReaderActivity.this.bookmarkDialog.getContent() instanceof Parcelable) {
                Parcelable parcelable = (Parcelable) MebEpubFBReaderActivity.this.bookmarkDialog.getContent();
                if (parcelable instanceof ReaderBookmarkViewModel) {
                    ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                    if (model.getEditMode().get()) {
                        model.setEditMode(false);
                    }
                }
                MebEpubFBReaderActivity.this.bookmarkDialog.setRightText(LocalizationHelper.getString(R.string.enter_edit_mode_text));
                MebEpubFBReaderActivity activity = MebEpubFBReaderActivity.this;
                activity.bookmarkDialog.setCurrentPage(activity.pendingPage);
                if (MebEpubFBReaderActivity.this.bookmarkDialog.isAdded()) {
                    return;
                }
                MebEpubFBReaderActivity.this.bookmarkDialog.showNow(MebEpubFBReaderActivity.this.getSupportFragmentManager(), "bookmark_dialog");
            }
        }

        @Override
        public void onClickActionButton() {
        }
    };
    // 1 = right-hand mode, -1 = left-hand mode
    public int handMode = 1;
    /**
     * Holds the id of the BookInfo orientation last applied by setOrientation. applyAllSettings
     * and the orientation button read it back through BookInfo.fromId.
     */
    public int currentPageNumber = 0;
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AppConfig.isEinkReader && MebEpubFBReaderActivity.this.readerButtonGroupLayout.getVisibility() == View.VISIBLE) {
                MebEpubFBReaderActivity.this.hideButtonGroup(true);
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so its callbacks run there. It
     * carries the menu auto-hide task and the delayed refresh, position and scroll steps.
     */
    public Handler uiHandler = new Handler();
    public boolean isBookmarkPending = false;
    /**
     * Set by animatePageTurn for 800 ms after a turn starts at a chapter's start or end; while it
     * is set, further turns are ignored.
     */
    public boolean isEndReached = false;
    /**
     * Maps chapter index to Book. openChapter fills it, and evictCachedChapter keeps only the
     * current chapter and its two neighbours. ConcurrentHashMap lets trimBookCache remove keys
     * while it iterates the key set.
     */
    public final ConcurrentHashMap<Integer, Book> bookCache = new ConcurrentHashMap<>();
    /**
     * Pages of the open chapter produced by PageConverter in einkMode; its size becomes
     * totalPages.
     */
    public ArrayList<EpubPage> convertedPages = new ArrayList<>();
    public final FBReaderApp.Notifier appNotifier = new AppNotifier(this);
    public FontFamily[] fontFamilies;
    /**
     * The assignment also fills fontFamilies. Index 7 is the default family everywhere in this
     * class, so FontFamily.getAll() must return at least eight entries.
     */
    public FontFamily currentFontFamily = (fontFamilies = FontFamily.getAll())[7];
    public FontSizeOption currentFontSize = FontSizeOption.FONT_SIZE_XL;
    public boolean positionRestored = false;
    /**
     * True while the einkMode page list is being dragged or is settling. The fling listener
     * returns it, so a fling during that time is consumed and the list does not fling on its own.
     */
    public boolean bookmarkMode = false;
    public boolean isFirstLayout = true;
    public boolean dialogOpen = false;
    /**
     * True from an einkMode pinch that found an image until that gesture ends.
     */
    public boolean imageScaling = false;
    public boolean firstPositionPending = true;
    public boolean pageAnimating = false;
    public boolean touchInProgress = false;
    /**
     * Set before a programmatic scroll of the page list. The next onScrolled call skips its
     * page-number update and clears the flag, so it covers exactly one scroll callback.
     */
    public boolean chapterJumpPending = false;
    public boolean showMenuOnStart = true;
    public int contentOffsetY = 0;
    /**
     * Safe-area insets from updateContentPadding. The popups and the image-fit math subtract them
     * so content lines up with the padded root layout.
     */
    public Rect contentPadding = new Rect(0, 0, 0, 0);
    /**
     * Controls whether opening and closing the menu also clears and sets FLAG_FULLSCREEN. onCreate
     * turns it off on devices without a navigation bar, unless the build is an e-ink reader.
     */
    public boolean autoHideEnabled = true;
    public DialogBase fontDialog = null;
    public DialogBase settingsDialog = null;
    public Date readingStartDate = Clock.now();
    public boolean isClosing = false;
    public boolean isSeeking = false;
    public ReadingPosition pendingPosition = null;
    public long lastTouchTime = -1L;
    public float brightness = 0.0F;
    public float pivotY = 0.0F;
    public boolean isLongPress = false;

    public RecyclerView pageRecyclerView;
    public DialogFactory<AlignmentMode> colorPopupMenu;
    public FrameLayout menuLayout;
    /**
     * The R.id.eink_refresh_screen overlay. startEinkRefresh makes it white, and finishEinkRefresh
     * a second later makes it black and hides it.
     */
    public FrameLayout refreshOverlay;
    /**
     * The current page slice of bookmarks shown by the e-ink bookmark list; removeBookmarkEink
     * rebuilds it.
     */
    public ArrayList<BookmarkItem> pagedBookmarks = new ArrayList<>();
    public ImageButton nextBookmarkPageButton;
    public ImageButton prevBookmarkPageButton;
    public ImageView watermarkView;
    public ImageView watermarkView2;
    public ImageView chapterHintImage;
    public String contentDir;
    public View contentView;
    public RelativeLayout bottomPanel;
    public int bookId;
    /**
     * The book's spine and TOC references parsed from the root file. Its entries, chapters, refs
     * and spineItems lists are all indexed by the same currentChapter number.
     */
    public ChapterList tableOfContents;
    public String userKey;
    public ChapterLoader chapterLoader;
    public TextView pageDividerView;
    public int expireDate;
    public FBReaderApp myFBReaderApp;
    public Boolean isLandscape = null;
    public boolean chapterHintEnabled = false;
    public boolean dataLoading = false;
    /**
     * Page count of the open chapter. It is -1 while FBReader lays out a newly opened chapter; any
     * value of 0 or less makes saveCurrentPageToDb skip saving, and gotoPosition turns 0 into 1.
     */
    public int totalPages = 1;
    public int previousPage = 0;
    public String bookTitle = "";
    public final UserManager userManager = AppContainer.getUserManager();
    public final MyBookManager bookManager = AppContainer.getBookManager();
    public AlignmentMode selectedColor = AlignmentMode.DEFAULT;
    /**
     * Paging state of the e-ink bookmark list: 1-based page number, page count and bookmarks per
     * page. Only removeBookmarkEink uses these three fields.
     */
    public int currentBookmarkPageNumber = 1;
    public int totalBookmarkPageNumber = 1;
    public int bookmarksPerPage = 1;
    public boolean canChangePage = true;
    public boolean validateBooksOnExit = false;
    /**
     * Notifier passed to fbReaderApp.openBook for every chapter opened in FBReader mode.
     */
    public final FBReaderApp.Notifier notifier = new AppNotifier(this);
    public FontSizeOption currentFontSizeOption = FontSizeOption.FONT_SIZE_XL;
    public boolean pendingScrollJump = false;
    public boolean einkMode = true;
    /**
     * Checked when a touch ends in onContentTouch. swipeToPrevious also makes openChapter scroll
     * to the last page of the newly opened chapter.
     */
    public boolean swipeToPrevious = false;
    public boolean swipeToNext = false;
    public boolean chapterSwiping = false;
    public int popupOffsetY = 0;
    public Rect contentInsets = new Rect(0, 0, 0, 0);
    public boolean firstLayout = true;

    /**
     * Built on first use by createEndOfBookDialog and then kept for the life of the activity.
     */
    public TitleDialogFragment endOfBookDialog = null;
    public DialogBase activeDialog = null;
    public Date lastPageChangeDate = Clock.now();
    public boolean throttleSaves = false;
    public boolean touchLocked = false;
    /**
     * A position waiting for the layout. updatePageNumber applies it through gotoPosition once
     * more than three pages are known, and openChapter clears it.
     */
    public ReadingPosition pendingBookmark = null;
    public long lastSyncTime = -1L;
    /**
     * Set in onPause. On the next onResume, together with isBookReady, it makes the reader fetch
     * the server position.
     */
    public boolean loadingInProgress = false;
	/**
	 * Page turns between two e-ink screen flashes, read from settings on e-ink readers only.
	 * Elsewhere it stays 0, which turns flashing off.
	 */
	public int einkRefreshInterval;
	public SettingManager menuPanel;
	public String textPath;

    // Two bits per page in bookmarkCount select which corner markers are shown
    public int bookmarkCount = 0;
	public String bookId2;
	public boolean fullScreen = false;
	public boolean keepScreenOn = true;
	public String categoryName;


    public TextView readerTextSizeTextView;
    public Button readerHandModeButton;
    public ImageButton readerTocButton;
    public Button readerReviewButton;
    public EpubPageAdapter adapter;
    public Button readerShareButton;
    public Button readerLockOrientationButton;
    public Button readerThemeButton;
    public Button einkBrightness;
    /**
     * The bottom button group. Its visibility is what toggleMenuButton and the hide tasks test to
     * know whether the menu is open.
     */
    public LinearLayout readerButtonGroupLayout;
    public View controlPanel;
    public FrameLayout zoomImageContainer;
    public FrameLayout center_container;
    public Button readerFontButton;
    public Toolbar readerTitleBar;
    public TextView bookTitleTextview;
    public TextView bookAuthorTextView;
    public TextView pageNumberTextView;
    public ImageView topWatermarkTextView;
    public ImageView ivCurrentPage;
    public ImageView bottomWatermarkTextView;
    public ImageView ivNextPage;
    public ImageView bottomWatermarkTextView2;
    public View topLeftWatermarkView;
    public View topRightWatermarkView;
    public View bottomLeftWatermarkView;
    public View bottomRightWatermarkView;
    public EinkPaginationRecyclerView einkPagePanel;
    public Button readerFontSizeButton;
    public RelativeLayout gotoDrawerHintlayout;
    public TextView gotoDrawerHintTextView;
    public ImageView gotoDrawercloseBtn;
    public ImageView arrowNaviImage;
    public Typeface typeface;
    public Overlay overlay;
    public ProgressBar epubProgressBar;
    public RelativeLayout secondaryLayout;
    public TextView readerCurrentPageTextView;
    public TextView readerPageDivider;
    public TextView readerTotalPageTextView;
    public TextView readerChapterNameTextView;
    public TextView readerFontSizeTextView;
    public AlignmentMode richTextAlign = AlignmentMode.DEFAULT;
    public int mBrightness = -1;
    /**
     * Set by onResume. While true, each result Intent built when leaving carries the message
     * asking the caller to re-check the user's books.
     */
    public boolean checkBooksValid = false;
    public final ConcurrentHashMap<Integer, Book> booksCache = new ConcurrentHashMap<>();
    public boolean isChapterJump = false;
    public boolean isFlingEnabled = true;
    public boolean isTouchInProgress = false;
    public boolean isPageAnimating = false;
    public boolean autoHideControlBars = true;
    public Date creationTime = Clock.now();
    public float mOrientProp = 0f;
    /**
     * Receives font, font size and theme in einkMode instead of the FBReader Config.
     */
    public PagedRenderer pagedRenderer = new PagedRenderer();
    public Button optionsButton;
    public ReaderHelper readerHelper;
    public ItemAdapter<FontFamily> fontAdapter;
    public Button fontButton;
    public TextView headerLabel;
    public ImageView bottomWatermarkView2;
    public String bookFilePath;
    public String secondaryText;
    public String tertiaryText;
    public TextView statusText;
    public boolean isFinishing = false;
    public String bookKey2;

    public ImageView bookmarkIcon2;
    public TextView batteryText;
    public boolean autoSaveEnabled = false;
    public long bookmarkStartTime = -1L;
    public Button bookmarkButton;
    public Button contentButton;
    public TocDialog tocPopupDialog;
    /**
     * Folder of the OPF file inside the unpacked book, ending in '/', or empty when the OPF is at
     * the root. Chapter and TOC hrefs are resolved against bookPath plus this prefix.
     */
    public String rootPath;
    public EinkPaginationRecyclerView tocPaginationView;
    public String validThroughDate;
    public String epubFilePath = null;
    public boolean isSelectedShow = false;
    public int savedPage = 0;
    public boolean isSample = false;
    public boolean facebookLoginReturned = false;
    public int lastPageIndex = 0;
    public int navigationBarHeight = 0;
    public TitleDialogFragment tocDialog = null;
    public boolean isFreshStart = false;
    public float touchDownX = 0.0F;
    /**
     * True from sendCurrentReadingPosition until its request answers; onPause does not start
     * another one meanwhile.
     */
    public boolean isInteracting = false;
    public TitleDialogFragment popupWindow;
    public int readingOrientation = 0;

    // Hides the button group again unless running on an e-ink reader
    public Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AppConfig.isEinkReader && MebEpubFBReaderActivity.this.readerButtonGroupLayout.getVisibility() == View.VISIBLE) {
                MebEpubFBReaderActivity.this.refreshStatusBarVisibility();
            }
        }
    };

    public FontFamily[] allFontFamilies;

    // pivot of the current image scale gesture
    public float pivotX = 0.0F;

    /**
     * Endpoint built from AppConfig.apiHost; sendCurrentReadingPosition posts the reading position
     * to it.
     */
    public static final String API_URL = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";
    public FrameLayout centerPanel;
    public View topRightCorner;

    public ImageView logoImageView;

    public View bottomRightWatermark;

    public boolean showLogo = false;

    /**
     * Task behind scheduleMenuAutoHide. It closes the button group when it is still visible,
     * except on e-ink readers, where the menu stays open until the user closes it.
     */
    public Runnable hideButtonsTask = new Runnable() {
        @Override
        public void run() {
            if (!AppConfig.isEinkReader) {
                if (readerButtonGroupLayout.getVisibility() == View.VISIBLE) {
                    refreshStatusBarVisibility();
                }
            }
        }
    };
    /**
     * Lets performInitialEinkRefresh run its overlay fallback only once.
     */
    public boolean pendingEinkRefresh = true;

    public AnimationSet movingInAnimationSet;
    public AnimationSet movingOutAnimationSet;

    public boolean isEndReached2 = false;

    static {
        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> {
            for (int index = 0; index < group.getChildCount(); index++) {
                ToggleButton child = (ToggleButton) group.getChildAt(index);
                child.setChecked(child.getId() == checkedId);
            }
        };
    }

    /**
     * Static accessors through which the anonymous listeners in initLayout reach fields; each
     * setter stores the value and returns it.
     */
    public static int setBrightnessLevel(MebEpubFBReaderActivity activity, int brightnessLevel) {
        activity.brightnessLevel = brightnessLevel;
        return brightnessLevel;
    }

    /**
     * getPinchScale and setPinchScale use the brightness field, which onScaleBegin fills with the
     * gesture's focus X.
     */
    public static float getPinchScale(MebEpubFBReaderActivity activity) {
        return activity.brightness;
    }

    /**
     * Wired to the current-page label on e-ink readers; it opens the go-to-page dialog through
     * clearOverlay.
     */
    private void onActionButtonClicked(View view) {
        clearOverlay();
    }

    public static boolean setPageAnimating(MebEpubFBReaderActivity activity, boolean value) {
        activity.pageAnimating = value;
        return value;
    }

    public static float setPinchScale(MebEpubFBReaderActivity activity, float value) {
        activity.brightness = value;
        return value;
    }

    /**
     * Wired to the page-number layout on e-ink readers; it opens the same go-to-page dialog.
     */
    private void onSecondActionClicked(View view) {
        clearOverlay();
    }

    public static void setBackgroundImage(MebEpubFBReaderActivity activity, Drawable drawable, String name) {
        activity.setCoverImage(drawable, name);
    }

    public static boolean isBookmarkMode(MebEpubFBReaderActivity activity) {
        return activity.bookmarkMode;
    }

    /**
     * Close button of the drawer hint; it removes the hint layout from the screen.
     */
    private void onHintCloseClicked(View view) {
        gotoDrawerHintlayout.setVisibility(View.GONE);
    }

    public static boolean setDialogOpen(MebEpubFBReaderActivity activity, boolean value) {
        activity.dialogOpen = value;
        return value;
    }

    public static boolean setImageScaling(MebEpubFBReaderActivity activity, boolean value) {
        activity.imageScaling = value;
        return value;
    }

    /** The book menu's choices: share the book, open its detail page, or review it. */
    private void onAlignmentSelected(int position, BookInfo info) {
        if (info == BookInfo.SHARE) {
            shareBook();
        } else if (info == BookInfo.DETAIL) {
            AppNavigatorKt.navigateToDeepLinkBookDetail(this, bookId);
        } else if (info == BookInfo.RATING) {
            showWriteCommentDialog();
        }
    }

    public static boolean setBookmarkMode(MebEpubFBReaderActivity activity, boolean value) {
        activity.bookmarkMode = value;
        return value;
    }

    public static boolean setDrawerEntryClicked(MebEpubFBReaderActivity activity, boolean value) {
        activity.isDrawerEntryClicked = value;
        return value;
    }

    public static ReaderTheme getCurrentTheme(MebEpubFBReaderActivity activity) {
        return activity.readerTheme;
    }

    private void onDisplayTapped(View view) {
        if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        applyDisplayMode();
    }

    public static void applyTheme(MebEpubFBReaderActivity activity, ReaderTheme theme) {
        activity.changeReaderTheme(theme);
    }

    /**
     * getScrollOffset and setScrollOffset use pivotY, which onScaleBegin fills with the gesture's
     * focus Y.
     */
    public static float getScrollOffset(MebEpubFBReaderActivity activity) {
        return activity.pivotY;
    }

    /**
     * The rate dialog's "No, Thanks" button. showRateUsDialog has already marked the rating as
     * shown, so onBackPressed now saves the position and closes the reader.
     */
    private void onDialogBackPressed(DialogInterface dialog, int which) {
        onBackPressed();
    }

    /**
     * Share button. It restarts the 5-second menu auto-hide, then opens the share dialog.
     */
    private void onAutoHideClicked(View view) {
        scheduleMenuAutoHide(5000);
        shareBook();
    }

    public static float setScrollOffset(MebEpubFBReaderActivity activity, float value) {
        activity.pivotY = value;
        return value;
    }

    public static RecyclerView getBookmarkRecycler(MebEpubFBReaderActivity activity) {
        return activity.bookmarkRecycler;
    }

    /**
     * Rate button of the rate dialog. On Lollipop or later, with Play services present, it starts
     * the in-app review. Otherwise it opens the store page through the market: scheme, and through
     * the web address when no app handles that. Request code 631 makes onActivityResult close the
     * reader when the store returns.
     */
    private void onOpenStoreClicked(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PlayStoreHelperKt.checkPlayServicesAvailable(this)) {
            PlayStoreHelperKt.inAppReview(this);
        } else {
            try {
                startActivityForResult(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + AppConfig.packageName)), 631);
            } catch (ActivityNotFoundException e) {
                startActivityForResult(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + AppConfig.packageName)), 631);
            }
        }
    }

    private void onMenuPanelClicked(View view) {
        scheduleMenuAutoHide(5000);
        toggleMenuButton();
    }

    public static ChapterList getChapterList(MebEpubFBReaderActivity activity) {
        return activity.chapterList;
    }

    public static boolean setSeeking(MebEpubFBReaderActivity activity, boolean value) {
        activity.isSeeking = value;
        return value;
    }

    /**
     * Cancelling the rate dialog leaves the reader the same way as the No button.
     */
    private void onDialogCancelled(DialogInterface dialog) {
        onBackPressed();
    }

    /**
     * Orientation button. On e-ink readers it flips straight between PORTRAIT and LANDSCAPE,
     * forcing the change and saving it. Elsewhere it opens alignmentMenu anchored on the button,
     * unless the book is still loading.
     */
    private void onAlignmentMenuClicked(BookInfo wc, View view) {
        if (AppConfig.isEinkReader) {
            if (wc.getId() == BookInfo.PORTRAIT.getId()) {
                setOrientation(BookInfo.LANDSCAPE, true, true);
            } else if (wc.getId() == BookInfo.LANDSCAPE.getId()) {
                setOrientation(BookInfo.PORTRAIT, true, true);
            }
        } else {
            if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            alignmentMenu.setSelected(BookInfo.fromId(currentPageNumber));
            alignmentMenu.show(view, -contentPadding.left, -contentOffsetY);
        }
    }

    public static Rect getPageBounds(MebEpubFBReaderActivity activity) {
        return activity.contentPadding;
    }

    public static void setBackgroundImageWithMatrix(MebEpubFBReaderActivity activity, Drawable drawable, String name, Matrix matrix) {
        activity.displayZoomImage(drawable, name, matrix);
    }

    /**
     * The selected AlignmentMode sets the paragraph alignment, and its title becomes the text of
     * einkAlignButton.
     */
    private void onFontFamilySelected(int which, AlignmentMode hc) {
        setParagraphAlignment(hc);
        einkAlignButton.setText(hc.getTitle());
        if (colorDialog != null) {
            colorDialog.dismiss();
        }
    }

    /**
     * Ignored while the loading spinner is shown; otherwise the font list opens anchored on the
     * button.
     */
    private void onFontFamilyMenuClicked(View view) {
        if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        showFontFamilyDialog(view);
    }

    public static boolean isChapterJumpPending(MebEpubFBReaderActivity activity) {
        return activity.chapterJumpPending;
    }

    /**
     * Right-hand label of the bookmark dialog. It flips the view model's edit mode and relabels
     * the button to match the new state.
     */
    private void onBookmarkEditToggleClicked(View view) {
        if (bookmarkDialog.getContent() instanceof Parcelable) {
            Parcelable parcelable = (Parcelable) bookmarkDialog.getContent();
            if (parcelable instanceof ReaderBookmarkViewModel) {
                ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                model.setEditMode(!model.getEditMode().get());
                bookmarkDialog.setRightText(LocalizationHelper.getString(model.getEditMode().get() ? R.string.done_edit_mode_text : R.string.enter_edit_mode_text));
            }
        }
    }

    public static boolean setChapterJumpPending(MebEpubFBReaderActivity activity, boolean value) {
        activity.chapterJumpPending = value;
        return value;
    }

    private void onFontSizeMenuClicked(View view) {
        if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        showFontSizeDialog(view);
    }

    /**
     * A font family was chosen. applyFont changes the fonts on screen, saveFontFamily stores its
     * key in the users table, and then the list closes.
     */
    private void onLineSpacingSelected(int which, FontFamily lc) {
        applyFont(lc);
        saveFontFamily();
        if (fontFamilyDialog != null) {
            fontFamilyDialog.dismiss();
        }
    }

    public static boolean setTouchInProgress(MebEpubFBReaderActivity activity, boolean value) {
        activity.touchInProgress = value;
        return value;
    }

    /**
     * Theme button. On e-ink readers it toggles between DARK and NORMAL, and changeReaderTheme
     * recreates the activity. Elsewhere it opens the theme selector, unless the book is still
     * loading.
     */
    private void onThemeToggleClicked(View view) {
        if (AppConfig.isEinkReader) {
            if (readerTheme == ReaderTheme.DARK) {
                changeReaderTheme(ReaderTheme.NORMAL);
            } else {
                changeReaderTheme(ReaderTheme.DARK);
            }
        } else {
            if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            showThemeSelector(view);
        }
    }

    /**
     * A font size was chosen: it is applied, its id is stored in the users table, and the list
     * closes.
     */
    private void onFontSizeSelected(int which, FontSizeOption nc) {
        applyFontSize(nc);
        saveFontSize();
        if (fontSizeDialog != null) {
            fontSizeDialog.dismiss();
        }
    }

    private void onOrientationSelected(int which, BookInfo wc) {
        setOrientation(wc, true, false);
    }

    /**
     * Hand-mode button. It flips handMode between 1 and -1, tells FBReader whether left-hand mode
     * is on, and relabels the button with the matching icon.
     */
    private void onHandModeClicked(View view) {
        scheduleMenuAutoHide(5000);
        if (epubProgressBar != null && epubProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // useRightHand is the stored form of handMode: 1 for the right hand, 0 for the left.
        int useRightHand = 1;
        int newHandMode;
        if (handMode == 1) {
            newHandMode = -1;
        } else {
            newHandMode = 1;
        }
        handMode = newHandMode;
        fbReaderApp.setLeftHandModeEnable(newHandMode == -1);
        if (handMode == 1) {
            readerHandModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconrighthandnew, 0, 0);
            // Language 0 gets the escaped label; any other language gets the English one.
            if (AppLogger.getLanguage() == 0) {
                readerHandModeButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e02\u0e27\u0e32");
            } else {
                readerHandModeButton.setText("RightHand");
            }
        } else {
            readerHandModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconlefthandnew, 0, 0);
            if (AppLogger.getLanguage() == 0) {
                readerHandModeButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e0b\u0e49\u0e32\u0e22");
            } else {
                readerHandModeButton.setText("LeftHand");
            }
        }
        applyThemeFilter(readerHandModeButton.getCompoundDrawables()[1]);
        if (handMode != 1) {
            useRightHand = 0;
        }
        // The profile is reloaded when needed, since the next line writes into it.
        if (GlobalVariables.getCurrentUser() == null) {
            GlobalVariables.loadUserProfile(this);
        }
        GlobalVariables.getCurrentUser().setUseRightHand(useRightHand);
        try {
            // Persists the choice. An SQLite error is only printed, and the change then lives in
            // memory only.
            SQLiteDatabase writableDatabase = AppLogger.userDatabase.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET useRightHand = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(useRightHand), GlobalVariables.getCurrentUser().getUsername()});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * TOC popup row picked. It closes the options dialog if one exists, then opens the entry's
     * link through navigateToChapterUrl.
     */
    private void onTocItemSelected(int position) {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        navigateToChapterUrl(tocEntries.get(position).link);
    }

    /**
     * Opens the menu. With animate it slides the button group up and the top bar down; without it,
     * both simply become visible.
     */
    private void showButtonGroup(boolean animate) {
        AppLogger.log("MebEpubFBReaderActivity showButtonGroup");
        if (animate) {
            readerButtonGroupLayout.startAnimation(getMovingInAnimationSet());
            topBarLayout.startAnimation(getShowAnimation());
        } else {
            topBarLayout.setVisibility(View.VISIBLE);
            readerButtonGroupLayout.setVisibility(View.VISIBLE);
        }
        // Leaving fullscreen shows the status bar while the menu is open; hideButtonGroup sets the
        // flag again.
        if (autoHideEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updatePageNumber();
    }

    /**
     * Runs 300 ms after an einkMode chapter is laid out. It clears chapterJumpPending so scrolling
     * updates the page number again, then refreshes the labels.
     */
    private void onPositionLoaded(ReadingPosition position) {
        chapterJumpPending = false;
        if (firstPositionPending) {
            firstPositionPending = false;
            onPositionLoaded(position);
        }
        updatePageNumber();
    }

    private void showProgressBar() {
        epubProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu. Both views stay in the layout as INVISIBLE rather than GONE, so later
     * animations keep their size.
     */
    private void hideButtonGroup(boolean animate) {
        AppLogger.log("MebEpubFBReaderActivity hideButtonGroup");
        // On e-ink readers the keyboard opened from the page field is closed first.
        if (AppConfig.isEinkReader) {
            getApplicationContext();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (readerCurrentPageTextView != null) {
                    imm.hideSoftInputFromWindow(readerCurrentPageTextView.getWindowToken(), 0);
                }
            }
            // Close keyboard if open
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (animate) {
            readerButtonGroupLayout.startAnimation(getMovingOutAnimationSet());
            topBarLayout.startAnimation(getHideAnimation());
        } else {
            readerButtonGroupLayout.setVisibility(View.INVISIBLE);
            topBarLayout.setVisibility(View.INVISIBLE);
        }
        // Sets fullscreen again where opening the menu cleared it.
        if (autoHideEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Every close of the menu starts the white-then-black refresh flash.
        startEinkRefresh();
    }

    private void hideProgressBar() {
        epubProgressBar.setVisibility(View.GONE);
    }

    /**
     * Touches outside the footnote popup close it and are consumed; all other touches pass on.
     */
    private boolean onPopupTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            footnotePopup.dismiss();
            return true;
        }
        return false;
    }

    private void enableAnimations() {
        animationsEnabled = true;
    }

    /**
     * Recomputes the page position for the active rendering mode and updates the labels, seek bar,
     * hint arrow, watermarks and end-of-book panel. It then either jumps to pendingBookmark or
     * saves the position. pageChanged and contentReady are 0/1 flags that decide the save.
     */
    private void updatePageNumber() {
        int hintInterval = 2;
        int pageChanged;
        int contentReady;
        boolean atEndOfChapter;
        // einkMode: the total comes from the converted pages, and progress is shown as a
        // percentage only.
        if (einkMode) {
            this.totalPages = convertedPages.size();
            readerTotalPageTextView.setVisibility(View.GONE);
            readerPageDivider.setVisibility(View.GONE);
            readerCurrentPageTextView.setGravity(Gravity.CENTER);
            pageSeekBar.setMax(100);
            int visiblePage;
            // visiblePage is the first visible item position, or totalPages when the last visible
            // position equals the adapter's item count.
            if (((LinearLayoutManager) bookmarkRecycler.getLayoutManager()).findLastVisibleItemPosition() == bookmarkRecycler.getAdapter().getItemCount()) {
                visiblePage = this.totalPages;
            } else {
                visiblePage = ((LinearLayoutManager) bookmarkRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            }
            if (visiblePage != currentPage) {
                currentPage = visiblePage;
                // A page change counts only when the new page is a multiple of 5. Scrolling from
                // page 9 to 10 triggers a save, but 10 to 11 does not.
                if (visiblePage % 5 == 0) {
                    pageChanged = 1;
                } else {
                    pageChanged = 0;
                }
            } else {
                pageChanged = 0;
            }
            // The seek bar holds the percentage. When it is 0, the value is derived from the page:
            // page 30 of 120 gives 30 * 100 / 120 = 25%.
            int progress = pageSeekBar.getProgress();
            if (progress == 0) {
                int total = this.totalPages;
                if (total > 0) {
                    progress = currentPage * 100 / total;
                } else {
                    progress = 0;
                }
            }
            readerCurrentPageTextView.setText(progress + "%");
            hideLoadingSpinner();
            contentReady = this.totalPages > 0 ? 1 : 0;
            atEndOfChapter = currentPage == 100;
            // Hint interval is 2, or a quarter of the chapters when there are more than 8. With 20
            // chapters it is 5, and (chapter - 2) % 5 == 0 picks chapters 2, 7, 12 and 17. The
            // arrow shows only between 41% and 59% of those chapters, and only when
            // chapterHintEnabled is set.
            int chapterCount = tableOfContents.entries.size();
            if (chapterCount > 8) {
                hintInterval = chapterCount / 4;
            }
            if (chapterHintEnabled && (this.currentChapter - hintInterval / 2) % hintInterval == 0 && progress > 40 && progress < 60) {
                arrowNaviImage.setVisibility(View.VISIBLE);
            } else {
                arrowNaviImage.setVisibility(View.GONE);
            }
        } else {
            // FBReader mode: pagePosition gives Current and Total for the chapter. A null view or
            // position leaves every label unchanged and saves nothing.
            FBView view = getFBView();
            ZLTextView.PagePosition position;
            if (view == null) {
                position = null;
            } else {
                position = view.pagePosition();
            }
            if (position != null) {
                AppLogger.debug("updatePageNumber " + position.Current + "/" + position.Total);
                // Corner markers depend on the page number, so they are set on every update.
                updatePageCornerVisibility(position.Current, position.Total);
                int total = position.Total;
                // A Total above 0 means layout is done. The seek bar's max is Total - 1, so
                // progress p shows page p + 1, the same mapping the seek bar listener uses for
                // gotoPage.
                if (total > 0) {
                    if (this.totalPages != total) {
                        this.totalPages = total;
                        readerTotalPageTextView.setText("" + this.totalPages);
                        pageSeekBar.setMax(this.totalPages - 1);
                        AppLogger.debug("updatePageNumber Total page change");
                        pageChanged = 1;
                    } else {
                        pageChanged = 0;
                    }
                    int lastPage = currentPage;
                    int current = position.Current;
                    if (lastPage != current) {
                        currentPage = current;
                        readerCurrentPageTextView.setText("" + currentPage);
                        pageSeekBar.setProgress(currentPage - 1);
                        AppLogger.debug("updatePageNumber Current page change");
                        pageChanged = 1;
                    }
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The first call finds
                    // isLandscape null and counts as a change, so the header labels and margins
                    // are set once and afterwards only when the orientation flips.
                    boolean landscape = getResources().getConfiguration().orientation == 2;
                    Boolean lastLandscape = isLandscape;
                    int orientationChanged;
                    if (lastLandscape != null && lastLandscape.booleanValue() == landscape) {
                        orientationChanged = 0;
                    } else {
                        isLandscape = getResources().getConfiguration().orientation == 2;
                        orientationChanged = 1;
                    }
                    // Landscape hides the title, page-number and author labels.
                    if (isLandscape) {
                        if (orientationChanged != 0) {
                            bookTitleTextview.setVisibility(View.INVISIBLE);
                            pageNumberTextView.setVisibility(View.INVISIBLE);
                            bookAuthorTextView.setVisibility(View.INVISIBLE);
                        }
                    } else if ((AppLogger.isTablet(this) || accessGranted) && orientationChanged != 0) {
                        // Portrait on a tablet, or with the page-number setting on, after an
                        // orientation change. With the setting the page label shows and tablets
                        // also show the author; tablets without the setting hide both.
                        if (accessGranted) {
                            if (AppLogger.isTablet(this)) {
                                bookAuthorTextView.setVisibility(View.VISIBLE);
                            }
                            pageNumberTextView.setVisibility(View.VISIBLE);
                        } else {
                            bookAuthorTextView.setVisibility(View.INVISIBLE);
                            pageNumberTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                    atEndOfChapter = view.getEndCursor().isEndOfText();
                    // Margins depend on the page-number setting and the device. They are written
                    // into Config again only when the orientation changes.
                    if (orientationChanged != 0) {
                        updateMargins();
                    }
                    pageSeekBar.setEnabled(true);
                    hideLoadingSpinner();
                } else {
                    // A Total of 0 or less means FBReader has not paginated yet. The labels show
                    // "?", seeking is disabled, the spinner shows, and nothing is saved.
                    readerCurrentPageTextView.setText("?");
                    readerTotalPageTextView.setText("?");
                    pageSeekBar.setEnabled(false);
                    showLoadingSpinner();
                    atEndOfChapter = false;
                    pageChanged = 0;
                }
                pageNumberTextView.setText(getChapterTitle(this.currentChapter) + " - " + readerCurrentPageTextView.getText() + "/" + readerTotalPageTextView.getText());
                // The watermark views appear only on page 1 of chapters 1 and 5.
                if (currentPage == 1) {
                    int chapter = this.currentChapter;
                    if (chapter == 1 || chapter == 5) {
                        topLeftWatermarkView.setVisibility(View.VISIBLE);
                        bottomWatermarkTextView2.setVisibility(View.VISIBLE);
                    } else {
                        topLeftWatermarkView.setVisibility(View.GONE);
                        bottomWatermarkTextView2.setVisibility(View.GONE);
                    }
                } else {
                    topLeftWatermarkView.setVisibility(View.GONE);
                    bottomWatermarkTextView2.setVisibility(View.GONE);
                }
            } else {
                atEndOfChapter = false;
                pageChanged = 0;
            }
            // The FBReader view counts as laid out when it exists and its context height is not 1.
            contentReady = view != null && view.getContextHeight() != 1 ? 1 : 0;
        }
        // The end-of-book panel shows at most once: the hint must be pending on the last page of
        // the last chapter at the end of the text, and the hint setting is then cleared. Other
        // updates keep the panel INVISIBLE; e-ink readers never touch it here.
        if (!AppConfig.isEinkReader) {
            if (showEndHint && this.currentChapter == tableOfContents.entries.size() - 1 && currentPage == this.totalPages && atEndOfChapter) {
                if (endOfBookDialog == null) {
                    endOfBookDialog = createEndOfBookDialog();
                }
                bottomPanel.setVisibility(View.VISIBLE);
                showEndHint = false;
                SettingManager.getInstance().setShowEndOfBookHint(showEndHint);
            } else {
                bottomPanel.setVisibility(View.INVISIBLE);
            }
        }
        // A waiting bookmark takes precedence over saving. It is applied once more than three
        // pages exist, so FBReader has a laid-out chapter to jump in; until then nothing is saved
        // either.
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
        refreshOverlay.setBackgroundColor(Color.BLACK);
        refreshOverlay.setVisibility(View.GONE);
    }

    /**
     * Failure callback of bookLibrary.userOpenBook. It clears both loading flags and the loading
     * dialog, and returns null in place of Kotlin's Unit.
     */
    private Unit onLoadFailed(Integer chapterIndex, String message) {
        dataLoading = false;
        loadingInProgress = false;
        dismissLoadingDialog();
        return null;
    }

    /**
     * FBReader hyperlink taps arrive here on the UI thread. Type 1 goes to gotoAnchor, type 2 to
     * handleHyperlink and type 3 to the footnote popup; other types are ignored.
     */
    private void onHyperlinkPressed(ZLTextHyperlink hyperlink) {
        AppLogger.debug("onHyperLinkPressed type " + (int) hyperlink.Type + " id " + hyperlink.Id);
        byte type = hyperlink.Type;
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    showFootnoteFromLink(hyperlink.Id);
                }
            } else {
                handleHyperlink(hyperlink.Id);
            }
        } else {
            gotoAnchor(hyperlink.Id);
        }
    }

    /**
     * Success callback of bookLibrary.userOpenBook; the first argument is not used. The server
     * position is per 10,000 of the chapter, and the local one is computed the same way: page 25
     * of 100 gives 2500. The reader jumps only when the chapter or that number differs, and stays
     * put when either value is null.
     */
    private Unit onRemotePositionLoaded(Integer requestId, Integer chapter, Integer position) {
        dataLoading = false;
        if (chapter != null && position != null) {
            int currentChapter = this.currentChapter;
            int totalPages = this.totalPages;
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
        refreshOverlay.setBackgroundColor(Color.WHITE);
        uiHandler.postDelayed(() -> finishEinkRefresh(), 1000L);
    }

    /**
     * Tap on an einkMode page. 0 is View.VISIBLE, so the menu opens only while the top bar is
     * hidden; taps with the menu open do nothing here.
     */
    private void onContentClick(View view) {
        if (topBarLayout.getVisibility() != 0) {
            toggleMenuButton();
        }
    }

    /**
     * Touch listener of the einkMode page list. The scale detector sees every event first, so
     * pinches still work when touchLocked is set; the touch itself is then consumed.
     */
    private boolean onContentTouch(ScaleGestureDetector detector, View view, MotionEvent event) {
        detector.onTouchEvent(event);
        if (touchLocked) {
            return true;
        }
        // Chapter swipes are resolved only when the finger lifts, and both swipe flags are always
        // reset afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (swipeToNext) {
                // Swipe past the chapter's end: the next chapter opens at its start, or, on the
                // last chapter, the end-of-book dialog shows.
                if (this.currentChapter < tableOfContents.entries.size() - 1) {
                    openChapter(this.currentChapter + 1, ReadingPosition.start());
                } else {
                    chapterSwiping = false;
                    if (!AppConfig.isEinkReader) {
                        bottomPanel.setVisibility(View.INVISIBLE);
                    }
                    showEndOfBookDialog();
                }
            }
            if (swipeToPrevious) {
                // Swipe before the chapter's start: the previous chapter opens at its end, or, on
                // the first chapter, the start-of-book alert shows.
                int chapter = this.currentChapter;
                if (chapter > 0) {
                    openChapter(chapter - 1, ReadingPosition.end());
                    if (!AppConfig.isEinkReader) {
                        bottomPanel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    chapterSwiping = false;
                    showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                }
            }
            swipeToNext = false;
            swipeToPrevious = false;
            // Every lifted finger also closes the menu when it is open.
            pageChangeHideButtonGroup();
        }
        // Returning false lets the RecyclerView handle the same touch for scrolling.
        return false;
    }

    /**
     * Shows the alignment list with the current alignment marked, offset by contentInsets and
     * popupOffsetY.
     */
    private void showColorPopup(View view) {
        colorDialog.setSelected(paragraphAlignment);
        colorDialog.showAt(view, -contentInsets.left, -popupOffsetY);
    }

    public static int getBrightnessLevel(MebEpubFBReaderActivity activity) {
        return activity.brightnessLevel;
    }

    /**
     * Top bar slide-in, built once: a 300 ms fade from 0 to 1 plus a slide from one bar height
     * above. The bar's height is read on the first call only.
     */
    public AnimationSet getShowAnimation() {
        if (showAnimation == null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(300L);
            TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, -topBarLayout.getHeight(), 0.0F);
            slideIn.setDuration(300L);
            slideIn.setFillAfter(true);
            (showAnimation = new AnimationSet(true)).addAnimation(fadeIn);
            showAnimation.addAnimation(slideIn);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The bar becomes VISIBLE as the animation starts, so the slide is seen.
                    MebEpubFBReaderActivity.this.topBarLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        return showAnimation;
    }

    /**
     * Removes by index into the sorted bookmarks list, then saves and re-sorts it. The index must
     * be inside the list, otherwise remove throws.
     */
    public void removeBookmark(int index) {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        bookmarks.remove(index);
        saveBookmarksToDb();
        updateBookmarkList();
    }

    /**
     * Top bar slide-out, built once: a fade from 0.7 to 0 plus a slide up by the bar height. The
     * bar turns INVISIBLE when the animation ends.
     */
    public AnimationSet getHideAnimation() {
        if (hideAnimation == null) {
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
                    MebEpubFBReaderActivity.this.topBarLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
        }
        return hideAnimation;
    }

    /**
     * Removes a bookmark shown on the current page of the paged e-ink list; index counts within
     * that page.
     */
    public void removeBookmarkEink(int index) {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        // The list index is (page - 1) * perPage + index: on page 3 with 5 per page, row 1 is list
        // index 11.
        bookmarks.remove((currentBookmarkPageNumber - 1) * bookmarksPerPage + index);
        saveBookmarksToDb();
        updateBookmarkList();
        pagedBookmarks.clear();
        int size = bookmarks.size();
        int pageCount = totalBookmarkPageNumber;
        // If the remaining bookmarks fit in one page fewer, the page count drops, and a reader on
        // the old last page moves back one. For example, 3 pages of 5 with 10 left become 2 pages.
        // The arrows hide on the first and last page.
        if (size <= (pageCount - 1) * bookmarksPerPage) {
            if (pageCount != 1) {
                int currentNumber = currentBookmarkPageNumber;
                if (currentNumber == pageCount) {
                    currentBookmarkPageNumber = currentNumber - 1;
                }
                totalBookmarkPageNumber = pageCount - 1;
            }
            if (currentBookmarkPageNumber == 1) {
                prevBookmarkPageButton.setVisibility(View.INVISIBLE);
            }
            if (currentBookmarkPageNumber == totalBookmarkPageNumber) {
                nextBookmarkPageButton.setVisibility(View.INVISIBLE);
            }
            AppLogger.debug("removeBookmarkEink currentBookmarkPageNumber = " + currentBookmarkPageNumber + "totalBookmarkPageNumber = " + totalBookmarkPageNumber);
        }
        int pageNumber = currentBookmarkPageNumber;
        int perPage = bookmarksPerPage;
        // Rebuilds the slice from (page - 1) * perPage up to page * perPage, stopping at the end
        // of the list.
        for (int i = pageNumber * perPage - perPage; i < currentBookmarkPageNumber * bookmarksPerPage; i++) {
            if (i < bookmarks.size()) {
                pagedBookmarks.add(bookmarks.get(i));
            }
        }
        // The page count is a ceiling division, with 1 for an empty list: 11 bookmarks at 5 per
        // page give 3.
        if (bookmarks.size() != 0) {
            if (bookmarks.size() % bookmarksPerPage == 0) {
                totalBookmarkPageNumber = bookmarks.size() / bookmarksPerPage;
            } else {
                totalBookmarkPageNumber = bookmarks.size() / bookmarksPerPage + 1;
            }
        } else {
            totalBookmarkPageNumber = 1;
        }
        // A new adapter is needed because BookmarkAdapter fixes its row count when it is built.
        BookmarkAdapter adapter = bookmarkAdapter = new BookmarkAdapter(this, pagedBookmarks);
        bookmarkListView.setAdapter(adapter);
    }

    /**
     * Does nothing until fbReaderApp exists.
     */
    public void gotoAnchor(String anchor) {
        FBReaderApp app = this.fbReaderApp;
        if (app == null) {
            return;
        }
        app.gotoAnchor(anchor);
    }

    /**
     * Runs evictCachedChapter for every cached index; ConcurrentHashMap's iterator tolerates the
     * removals made during the loop.
     */
    public final void trimBookCache() {
        for (Integer chapterIndex : ((AbstractMap<Integer, Book>) bookCache).keySet()) {
            evictCachedChapter(chapterIndex);
        }
    }

    /**
     * Jumps to a saved position. Another chapter is opened with the position, and
     * chapterJumpPending makes the next scroll callback skip its page update.
     */
    public void gotoPosition(ReadingPosition position) {
        if (currentChapter != position.getChapter()) {
            openChapter(position.getChapter(), position);
            chapterJumpPending = true;
        } else if (einkMode) {
            pendingScrollJump = true;
            // Same chapter in einkMode: totalPages 0 becomes 1 to avoid dividing by zero. The page
            // becomes a percentage for the seek bar: page 45 of 90 gives 50.
            if (totalPages == 0) {
                totalPages = 1;
            }
            int page = position.getPageIndex(totalPages);
            int progress = page * 100 / totalPages;
            pageSeekBar.setProgress(progress);
            ((LinearLayoutManager) bookmarkRecycler.getLayoutManager()).scrollToPositionWithOffset(page, 0);
        } else if (position.hasTextPosition()) {
            // FBReader mode: a position with a text cursor jumps exactly there; without one, the
            // reader moves by page number, and only when the page differs.
            fbReaderApp.gotoBookMark(position, true);
        } else if (currentPage != position.getPageIndex(totalPages)) {
            AppLogger.log("Check", "jump to bookmark current chapter page: " + currentPage);
            gotoPage(position.getPageIndex(totalPages));
        }
    }

    // Only the current chapter and its direct neighbours stay cached.
    public final boolean evictCachedChapter(int chapterIndex) {
        int current = this.currentChapter;
        // Keeps chapterIndex when it is within one of the current chapter. With current 5, indexes
        // 4, 5 and 6 stay; any other is removed and the method returns true.
        if (chapterIndex >= current - 1 && current + 1 >= chapterIndex) {
            return false;
        }
        bookCache.remove(Integer.valueOf(chapterIndex));
        return true;
    }

    /**
     * The only way a chapter is opened. It sets currentChapter, trims the cache, loads or reuses
     * the Book, and renders it with position as the starting point.
     */
    public final void openChapter(int chapterIndex, ReadingPosition position) {
        // A bookmark waiting for the old chapter's layout must not be applied to the new one.
        pendingBookmark = null;
        this.currentChapter = chapterIndex;
        // currentChapter is set before trimming, so the neighbours of the new chapter are the ones
        // kept.
        trimBookCache();
        Book book = bookCache.get(this.currentChapter);
        // An empty TOC means the book files are unusable. It is logged and the re-download message
        // is shown, which also finishes the activity.
        if (this.tableOfContents.entries.size() <= 0) {
            ErrorLogger.log("Epub Reader TOC Error BookId " + bookId, new Throwable("TOC Size < 0"));
            showReDownloadMessage();
            return;
        }
        String chapterPath;
        try {
            // An index past the end of the spine falls back to the first chapter.
            chapterPath = this.tableOfContents.entries.get(this.currentChapter).getPath();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            this.currentChapter = 0;
            chapterPath = this.tableOfContents.entries.get(0).getPath();
        }
        String fullPath = bookPath + "/" + rootPath + chapterPath;
        // Only the %20 escape is turned into a space; other escapes stay as they are.
        if (fullPath.contains("%20")) {
            fullPath = fullPath.replaceAll("%20", " ");
        }
        if (book == null) {
            AppLogger.log("Check", "gotoChapter create new book nextBook");
            AppLogger.log("CheckDB", "previousPage = " + previousPage + ", currentRefIndex = " + this.currentChapter);
            // The chapter name is the file name between the last '/' (47) and the last '.' (46):
            // "Text/ch01.xhtml" gives "ch01".
            String chapterName = chapterPath.substring(chapterPath.lastIndexOf(47) + 1, chapterPath.lastIndexOf(46));
            // Chapter text comes from epubJni with the book's key and date values, and is fetched
            // only on a cache miss.
            String content = epubJni.readChapter(fullPath, chapterName, bookTitle, this.bookKey, userKey, buyDate, downloadDate, lastOpenDate, expireDate);
            AppLogger.log("CheckMebEpubFBReaderActivity", "onCreate SerializerUtil deserializeBook");
            // einkMode deserializes the text before wrapping it in a Book; FBReader mode takes it
            // as returned.
            String data = einkMode ? BookSerializer.deserializeBook(content, fullPath) : content;
            book = new Book(fullPath, bookTitle, "utf-8", data);
            bookCache.put(this.currentChapter, book);
        }
        book.setChapterIndex(chapterIndex);
        AppLogger.log("CheckMebEpubFBReaderActivity", "onCreate fbReaderApp.openBook");
        // einkMode: the chapter is converted into EpubPage items. Each spine href is resolved
        // against the text folder and passed to the converter.
        if (einkMode) {
            AppLogger.debug("Start Convert");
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
            AppLogger.debug("End Convert");
            // The adapter gets the pages and the converter's start index. currentPage restarts at
            // 1, and totalPages becomes the page count.
            pageAdapter.setPages(convertedPages, result.getStartIndex());
            currentPage = 1;
            totalPages = convertedPages.size();
            // After a backward swipe the list opens at its last page; otherwise it opens at the
            // adapter's start position.
            if (swipeToPrevious) {
                bookmarkRecycler.getLayoutManager().scrollToPosition(pageAdapter.getItemCount() - 1);
            } else {
                ((LinearLayoutManager) bookmarkRecycler.getLayoutManager()).scrollToPositionWithOffset(pageAdapter.getStartPosition(), 0);
            }
            // onPositionLoaded runs after a 300 ms delay, once the scroll above has been
            // requested.
            uiHandler.postDelayed(() -> onPositionLoaded(position), 300L);
        } else {
            // FBReader mode: 0 and -1 mark the chapter as not yet paginated. The next
            // updatePageNumber therefore sees a change, and saving is skipped until then. FBReader
            // then opens the book at position.
            currentPage = 0;
            totalPages = -1;
            fbReaderApp.openBook(book, position, null, notifier);
        }
        // The title and chapter labels follow the new chapter.
        updateTitle();
    }

    /**
     * Stores the current page, the chapter and, in FBReader mode, the exact text position for this
     * book through bookManager.
     */
    public void saveCurrentPageToDb() {
        // In einkMode with throttleSaves set, saving is skipped while Clock.hasElapsed(time since
        // lastPageChangeDate, 30) is false; every other case saves.
        int shouldSave = einkMode && !Clock.hasElapsed(Clock.now().getTime() - lastPageChangeDate.getTime(), 30) && throttleSaves ? 0 : 1;
        if (totalPages > 0 && shouldSave != 0) {
            // Without a current user or database helper, the position cannot be stored, so the
            // activity ends with RESULT_OK and may carry the "checkIsMyBooksValidAsync" message.
            // FLAG_KEEP_SCREEN_ON is cleared before finishing.
            if (userManager.getCurrentUser() == null || AppLogger.userDatabase == null) {
                if (AppLogger.userDatabase == null) {
                    AppLogger.log("EpubReaderActivity", "ERROR! loading AppLogger.userDatabase is NULL!");
                }
                Intent intent = new Intent();
                if (validateBooksOnExit) {
                    intent.putExtra("message", "checkIsMyBooksValidAsync");
                }
                setResult(RESULT_OK, intent);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
                return;
            }
            ZLTextView view = getFBView();
            String positionText;
            // Position text is null in einkMode. In FBReader mode it holds the chapter, paragraph,
            // element and character of the page's start cursor, or is empty when no cursor or page
            // position exists.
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
            bookManager.saveReadingPosition(bookId, currentPage, currentChapter, positionText, calendar.getTime());
        } else {
            // Skipped while totalPages is 0 or less, which includes the -1 set while a chapter
            // opens.
            AppLogger.warn("saveCurrentPageToDB totalPage <= 0 skip db!!");
        }
    }

    /**
     * TOC row picked in the chapter dialog. It closes activeDialog, then opens the row's URL.
     */
    @Override
    public void onChapterClicked(View view, ChapterItem chapterItem) {
        DialogBase dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        navigateToChapterUrl(chapterItem.url);
    }

    /**
     * Page numbers go to FBReader as given; the seek bar passes progress + 1.
     */
    public void gotoPage(int page) {
        AppLogger.debug("MebEpubFBReaderActivity gotoPage " + page);
        fbReaderApp.gotoPage(page);
    }

    /**
     * Stores currentFontFamily's key in the user's row; SQLite errors are only printed.
     */
    public final void saveFontFamily() {
        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.init(this);
        }
        try {
            SQLiteDatabase writableDatabase = AppLogger.userDatabase.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET fontFamily = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(currentFontFamily.getKey()), String.valueOf(GlobalVariables.getCurrentUser().getUsername())});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the menu, animated except on e-ink readers, through setStatusBarVisibility and
     * hideButtonGroup.
     */
    public void refreshStatusBarVisibility() {
        setStatusBarVisibility(!AppConfig.isEinkReader);
    }

    /**
     * Stores currentFontSizeOption's id in the user's row; SQLite errors are only printed.
     */
    public final void saveFontSize() {
        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.init(this);
        }
        try {
            SQLiteDatabase writableDatabase = AppLogger.userDatabase.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET fontSize = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(currentFontSizeOption.getId()), String.valueOf(GlobalVariables.getCurrentUser().getUsername())});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs hideButtonGroup on the UI thread; the flag is hideButtonGroup's animate argument.
     */
    public void setStatusBarVisibility(boolean visible) {
        runOnUiThread(() -> hideButtonGroup(visible));
    }

	/**
	 * Applies and stores a paragraph alignment. The same value returns at once. Otherwise FBReader
	 * mode rewrites the CSS override and reflows the book, and the value goes to both the users
	 * table and the in-memory profile.
	 */
	public void setParagraphAlignment(AlignmentMode option) {
		if (this.paragraphAlignment == option) return;
		this.paragraphAlignment = option;
		if (!einkMode) {
			config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(option.getValue()));
			fbReaderApp.onBookUpdated(fbReaderApp.getCurrentBook());
		}
		if (GlobalVariables.getCurrentUser() == null)
			GlobalVariables.loadUserProfile(this);
		try {
			SQLiteDatabase sql = AppLogger.userDatabase.getWritableDatabase();
			try {
				sql.execSQL("UPDATE users SET epubAlignment = ? WHERE user_name = ?;",
						new Object[] { this.paragraphAlignment.getValue(), GlobalVariables.getCurrentUser().getUsername() });
				GlobalVariables.getCurrentUser().setEpubAlignment(this.paragraphAlignment.getValue());
			}
			finally {
				sql.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the launch Intent into fields and prepares FBReader. It must run before
	 * loadUserConfigFromDB and openBook, which read bookId2, bookPath, einkMode and config.
	 */
	public void loadIntentExtras() {
		bookTitle = getIntent().getStringExtra("bookName");
		this.categoryName = getIntent().getStringExtra("categoryName");
		authorName = getIntent().getStringExtra("publisherName");
		// bookIdStr is the book id as text; bookId becomes -1 when it is not a number.
		bookId2 = getIntent().getExtras().getString("bookIdStr");
		bookKey = getIntent().getStringExtra("valid_through_date");
		isEditable = getIntent().getBooleanExtra("isSample",false);
		// accessGranted mirrors the user's show-page-number setting and needs the current user to
		// be loaded.
		accessGranted = isShowPageNumber();
		if (bookKey == null)
			bookKey = "";
		try {
			bookId = Integer.parseInt(bookId2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			bookId = -1;
		}
		String buyDateStr = getIntent().getStringExtra("buyDate");
		// Date extras that are "0", "null", empty or missing give 0; any other value is reduced by
		// parsePageNumber, so "1-2-3 x" gives 6. A missing buyDate also ends at 0, since
		// parsePageNumber returns 0 for null.
		if (!"0".equals(buyDateStr) && !"null".equals(buyDateStr) && !"".equals(buyDateStr))
			buyDate = parsePageNumber(buyDateStr);
		else
			buyDate = 0;
		String layoutHeightStr = getIntent().getStringExtra("localBuyDate");
		if (!"0".equals(layoutHeightStr) && !"null".equals(layoutHeightStr) && !"".equals(layoutHeightStr) && layoutHeightStr != null)
			layoutHeight = parsePageNumber(layoutHeightStr);
		else
			layoutHeight = 0;
		String downloadDateStr = getIntent().getStringExtra("downloadDate");
		if (!"0".equals(downloadDateStr) && !"null".equals(downloadDateStr) && !"".equals(downloadDateStr) && downloadDateStr != null)
			downloadDate = parsePageNumber(downloadDateStr);
		else
			downloadDate = 0;
		String lastOpenDateStr = getIntent().getStringExtra("lastOpenDate");
		if (!"0".equals(lastOpenDateStr) && !"null".equals(lastOpenDateStr) && !"".equals(lastOpenDateStr) && lastOpenDateStr != null)
			lastOpenDate = parsePageNumber(lastOpenDateStr);
		else
			lastOpenDate = 0;
		getIntent().getIntExtra("series_id", 0);
		getIntent().getIntExtra("series_issue_id", 0);
		epubFilePath = getIntent().getExtras().getString("source");
		AppLogger.log("Check", "mpub source: " + epubFilePath);
		String preOptKey = getIntent().getExtras().getString("preOptKey");
		String optKey = getIntent().getExtras().getString("optKey");
		int bookIdOffset = getIntent().getExtras().getInt("bookIdOffset");
		// The book id minus the bookIdOffset extra, as text, is one of the epubJni keys.
		String nextKey = "" + (Integer.parseInt(bookId2) - bookIdOffset);
		epubJni = new EpubJni(preOptKey, optKey, nextKey, getIntent().getStringExtra("categoryIdStr"), getIntent().getStringExtra("publisherIdStr"));
		// Cuts the extension: "/a/book.epub" gives "/a/book". The source path must contain a '.'.
		bookPath = epubFilePath.substring(0, epubFilePath.lastIndexOf('.'));
		String allowCaptureCode = getIntent().getStringExtra("allowCaptureCode");
		AppLogger.log("book " + bookId2 + " allowCaptureCode '" + allowCaptureCode);
		AppLogger.log("MebEpubFBReaderActivity onCreate TempDirectoryOption " + MyApplication.instanceCount + " '" + Paths.TempDirectoryOption.getValue() + "'");

		String userCode = GlobalVariables.getCurrentUser().getUserId();

		try {
			// bookmarkCount holds the numeric user id, whose bits updatePageCornerVisibility
			// reads. A non-numeric id leaves it 0, which hides every corner marker.
			this.bookmarkCount = Integer.parseInt(userCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (!unnamed.Book.evaluateCaptureCode(userCode, bookId2, allowCaptureCode)) {
			// blocks screenshots of the page
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		menuPanel = SettingManager.getInstance();
		// On e-ink readers the refresh interval comes from settings; elsewhere it stays 0, which
		// disables flashing.
		if (AppConfig.isEinkReader) {
			einkRefreshInterval = menuPanel.getRefreshPageCountEpub();
			int illustrationRefreshInterval = menuPanel.getRefreshPageCountEpub() / 2;
		}
		// Eink mode is the settings page's EPUB light mode.
		einkMode = menuPanel.isEpubLightMode();
		fullScreen = menuPanel.isFullScreen();
		config = Config.Instance();
		// Reader options go into Config before loadUserConfigFromDB runs. The alignment written
		// here is therefore the default, and loadUserConfigFromDB overwrites it.
		applyReaderOptions();
		// FBReaderApp is a singleton. An existing instance is reused; otherwise one is created
		// with a new BookCollectionShadow.
		fbReaderApp = (FBReaderApp) ZLApplication.Instance();
		if (fbReaderApp == null) {
			AppLogger.log("checkFBReader","fbReaderApp *** new with BookCollectionShadow");
			fbReaderApp = new FBReaderApp(new BookCollectionShadow());
		} else {
			AppLogger.log("checkFBReader","fbReaderApp *** Instance");
		}
		keepScreenOn = menuPanel.isKeepScreenOn();
		// Keep-screen-on follows the setting. The exit paths in this class clear the flag before
		// finishing.
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// setWindow and initWindow register this activity as FBReader's window before the listener
		// is added.
		fbReaderApp.setWindow(this);
		fbReaderApp.initWindow();
		fbReaderApp.addListener(this);
	}

    /**
     * Inflates the reader layout and wires up its views, gestures and the page list.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initLayout(Bundle savedInstanceState) {
        // The theme must be set before the layout is inflated, and it depends on the reader theme
        // loaded from the database.
        setTheme(resolveBaseTheme().getActivityThemeResId());

        bookmarkIcon.getShowBackButton().set(true);
        bookmarkIcon.getShowOptionMenuButton().set(true);

        // Tablets and phones get different layouts. Both bind the toolbar model and listener, and
        // their root becomes controlPanel.
        if (AppLogger.isTablet(this)) {
            TabletLayoutBinding binding = (TabletLayoutBinding) BindingInflater.inflate(getLayoutInflater(), R.layout.mebfbreaderlayouttablet, null, false);
            binding.setBookmarkMenuItem(bookmarkIcon);
            binding.setToolbarListener(toolbarListener);
            controlPanel = binding.getRoot();
        } else {
            ReaderLayoutBinding binding = (ReaderLayoutBinding) BindingInflater.inflate(getLayoutInflater(), R.layout.mebfbreaderlayout, null, false);
            binding.setBookmarkMenuItem(bookmarkIcon);
            binding.setToolbarListener(toolbarListener);
            controlPanel = binding.getRoot();
        }


        // The base layout holds view_container plus the refresh and image containers; controlPanel
        // is added into view_container at the end.
        setContentView(R.layout.base_reader_layout);
        // Without a user profile nothing can be loaded or saved, so the reader finishes with
        // RESULT_OK.
        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.log("Check","GlobalVariables.loadUserProfile");
            GlobalVariables.loadUserProfile(this);
            if (GlobalVariables.getCurrentUser() == null) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Intent ret = new Intent();
                if (checkBooksValid)
                    ret.putExtra("message", "checkIsMyBooksValidAsync");
                setResult(RESULT_OK, ret);
                finish();
                return;
            }

        }

        bookWidget = controlPanel.findViewById(R.id.main_view);

        bookmarkRecycler = controlPanel.findViewById(R.id.fbReaderRecyclerView);

        // einkMode wiring. The RecyclerView gets pinch-to-zoom for images, tap and fling handling,
        // a vertical EpubLayoutManager, the page adapter, and a scroll listener that keeps the
        // page counter and seek bar in step.
        if (einkMode) {

            View.OnClickListener cl = (view) -> {
                onContentClick(view);
            };
            ScaleGestureDetector.OnScaleGestureListener sOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
                // Reads the image width from the "width" attribute or, failing that, from the inline style.
                public final String getWidthValue(Attributes attributes) {
                    String widthValue = attributes.getValue("width");
                    if (widthValue == null) {
                        String styleValue = attributes.getValue("style");
                        if (styleValue != null) {
                            // Matches width only at the start or after whitespace: the style
                            // "height:10px; width: 50%;" yields "50%", while "max-width:" does not
                            // match.
                            Pattern pattern = Pattern.compile("(?:\\s+|\\A)width\\s*:\\s*(.*?)(?:;|\\s|$)");
                            Matcher matcher = pattern.matcher(styleValue);
                            if (matcher.find()) {
                                widthValue = matcher.group(1);
                            }
                        }
                    }
                    return widthValue;
                }

                // onScale passes the factor to onImageScale and returns false. The detector then
                // keeps measuring against the gesture's start, so the factor grows through the
                // pinch.
                @Override
                public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                    AppLogger.log("EpubFBReader", "onScale = " + scaleGestureDetector.getScaleFactor());

                    MebEpubFBReaderActivity.this.onImageScale(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

                    return false;
                }

                // At pinch start, this finds the page under the focus point and its first img
                // element. If one exists, the image is loaded and shown in the zoom viewer, placed
                // over its spot on the page, so the zoom continues from there.
                @Override
                public boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
                    setPinchScale(MebEpubFBReaderActivity.this, scaleGestureDetector.getFocusX());
                    setScrollOffset(MebEpubFBReaderActivity.this, scaleGestureDetector.getFocusY());
                    View child = getBookmarkRecycler(MebEpubFBReaderActivity.this).findChildViewUnder(getPinchScale(MebEpubFBReaderActivity.this), getScrollOffset(MebEpubFBReaderActivity.this));
                    if (child != null) {
                        // Adapter position minus 1 is the page index in pageAdapter.
                        final int pos = getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager().getPosition(child) - 1;
                        // The page's content box is the child view minus the right-padding
                        // dimension on both sides.
                        float mPadding = getResources().getDimension(R.dimen.epub_span_content_padding_right);
                        final float left = child.getLeft() + (mPadding);
                        final float right = child.getRight() - (mPadding);
                        final float top = child.getTop();
                        final float bottom = child.getBottom();
                        AppLogger.log("EpubFBReader", "onScaleBegin pos = " + pos + " focus " + getPinchScale(MebEpubFBReaderActivity.this) + "," + getScrollOffset(MebEpubFBReaderActivity.this));
                        EpubPage page = MebEpubFBReaderActivity.this.pageAdapter.getPage(pos);
                        if (page != null) {
                            String url = null;
                            String widthValue = null;

                            for (EpubElement imgElement : page.getElements()) {
                                if ("img".equals(imgElement.getTagName())) {
                                    final Attributes attributes = imgElement.getAttributes();
                                    url = attributes.getValue("src");
                                    widthValue = getWidthValue(attributes);
                                    break;
                                }
                            }
                            if (url != null) {
                                setImageScaling(MebEpubFBReaderActivity.this, true);

                                String finalWidthValue = widthValue;
                                ImageLoader.with(AppLogger.appContext()).load(url).into(new ImageLoadCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable drawable, String url) {
                                        final Matrix imageMatrix = new Matrix();

                                        int imgWidth = drawable.getIntrinsicWidth();
                                        int imgHeight = drawable.getIntrinsicHeight();
                                        float max_width = (float) (right - left);
                                        float max_height = (float) (bottom - top);


                                        // A width attribute narrows the box: "120px" sets it to
                                        // 120 dp in pixels, and "50%" halves it. Parse errors
                                        // leave the box as it was.
                                        if (finalWidthValue != null) {
                                            if (finalWidthValue.contains("px")) {
                                                String pixelValue = finalWidthValue.replace("px", "");
                                                try {
                                                    max_width = AppLogger.dpToPx((Integer.parseInt(pixelValue)), MebEpubFBReaderActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (finalWidthValue.contains("%")) {
                                                String percentValue = finalWidthValue.replace("%", "");
                                                try {
                                                    max_width *= (Integer.parseInt(percentValue) / 100f);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }


                                        // Fits the image in the box: it is scaled to the box
                                        // width, or to the box height when that is the tighter
                                        // limit. A 200x400 image in a 400x600 box would be 800
                                        // high at 2.0, so 1.5 is used; the image is then 300 wide
                                        // and centred 50 px in from the left.
                                        float proportion = max_width / (float) imgWidth;
                                        if ((float) imgHeight * proportion > max_height) {
                                            proportion = max_height / (float) imgHeight;
                                        }
                                        // The offsets centre the scaled image in the box. The top
                                        // safe-area inset is subtracted because the zoom viewer is
                                        // padded by it.
                                        float driftY = (float) (bottom - top - (float) imgHeight * proportion) / 2f + top - getPageBounds(MebEpubFBReaderActivity.this).top;

                                        float driftX = (float) (right - left - (float) imgWidth * proportion) / 2f + left;


                                        imageMatrix.postScale(proportion, proportion);
                                        imageMatrix.postTranslate(driftX, driftY);
                                        setBackgroundImageWithMatrix(MebEpubFBReaderActivity.this, null, url, imageMatrix);
                                    }

                                    @Override
                                    public boolean isSafeToAssignImage() {
                                        return true;
                                    }

                                    @Override
                                    public void onFailure(Exception e, String messageDefinition) {

                                    }

                                });
                                // True only when an image exists, so onScale and onScaleEnd follow
                                // only for image pinches.
                                return true;
                            }else{
                                return false;
                            }
                        }
                    }
                    return false;
                }

                // Pinch ended: the zoom viewer stays open, and only the scaling flag is cleared.
                @Override
                public void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
                    AppLogger.log("EpubFBReader", "onScaleEnd");
                    setImageScaling(MebEpubFBReaderActivity.this, false);
                }
            };

            final ScaleGestureDetector gestureDetector = new ScaleGestureDetector(this, sOnScaleGestureListener);

            bookmarkRecycler.setOnTouchListener((final View v, final MotionEvent event) -> onContentTouch(gestureDetector,v, event));
            // Returns bookmarkMode. While the list is being dragged or settling, a fling is
            // consumed and the list does not fling on its own.
            bookmarkRecycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(final int velocityX, final int velocityY) {
                    return isBookmarkMode(MebEpubFBReaderActivity.this);
                }
            });
            // Scroll states drive three flags: idle clears them all, dragging sets pageAnimating
            // and bookmarkMode, and settling sets dialogOpen and bookmarkMode.
            EpubLayoutManager mDirectorLayoutManager = new EpubLayoutManager(this, new EpubPageListener() {
                @Override
                public void onStateIdle() {
                    setDialogOpen(MebEpubFBReaderActivity.this, false);
                    setPageAnimating(MebEpubFBReaderActivity.this, false);
                    setBookmarkMode(MebEpubFBReaderActivity.this, false);
                }

                @Override
                public void onStateDragging() {
                    setDialogOpen(MebEpubFBReaderActivity.this, false);
                    setPageAnimating(MebEpubFBReaderActivity.this, true);
                    setBookmarkMode(MebEpubFBReaderActivity.this, true);
                }

                @Override
                public void onStateSettling() {
                    setDialogOpen(MebEpubFBReaderActivity.this, true);
                    setPageAnimating(MebEpubFBReaderActivity.this, false);
                    setBookmarkMode(MebEpubFBReaderActivity.this, true);
                }
            });

            // 1 is the vertical orientation, so pages are stacked top to bottom.
            mDirectorLayoutManager.setOrientation(1);
            bookmarkRecycler.setLayoutManager(mDirectorLayoutManager);
            // Page callbacks: scroll requests jump to a page, footnotes open the popup, image taps
            // open the zoom viewer by URL, and URL taps are ignored here.
            pageAdapter = adapter = new EpubPageAdapter(cl, MebEpubFBReaderActivity.this, new EpubHandleCallback() {
                @Override
                public void onScrollToPage(final int pos) {
                    ((LinearLayoutManager) getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                }

                @Override
                public void onShowFootnote(final String footnote) {
                    showFootnotePopup(footnote);
                }

                @Override
                public void onClickUrl(final String url) {
                }

                @Override
                public void onClickImage(final String url) {
                    setBackgroundImage(MebEpubFBReaderActivity.this, null, url);
                }
            }, currentFontFamily);

            bookmarkRecycler.setAdapter(adapter);
            bookmarkRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                // Scroll percentage is offset * 100 / (range - extent): offset 500 with range 3000
                // and extent 1000 gives 25. When all content fits, the divisor is 0; offset 0 then
                // yields NaN, which the int cast turns into 0.
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (!isChapterJumpPending(MebEpubFBReaderActivity.this)) {
                        int scrollOffset = recyclerView.computeVerticalScrollOffset();
                        int height =  recyclerView.computeVerticalScrollExtent();
                        int contentHeight =  recyclerView.computeVerticalScrollRange();
                        final int scrollPercentage = (int) (scrollOffset * 100.0 / (float) (contentHeight - height));

                        int position = ((LinearLayoutManager) getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager()).findFirstVisibleItemPosition();

                        // The page number is recomputed only when the first visible page changed.
                        if (currentPage != position) {
                            updatePageNumber();
                        }
                        pageSeekBar.setProgress(scrollPercentage);
                    }

                    // chapterJumpPending covers one scroll callback and is cleared on every call.
                    setChapterJumpPending(MebEpubFBReaderActivity.this, false);
                }

            });
            // The FBReader widget is not used in einkMode.
            bookWidget.setVisibility(View.GONE);

        }

        rootLayout = controlPanel.findViewById(R.id.epubRootLayout);


        rootLayout.setDrawingCacheEnabled(true);

        rootLayout.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        topBarLayout = controlPanel.findViewById(R.id.epubBookTopBar);
        readerTitleBar = controlPanel.findViewById(R.id.readerTitleBar);


        // A positive contentOffsetY grows the top bar by that offset and pushes the title bar down
        // by it.
        if (contentOffsetY > 0) {
            topBarLayout.getLayoutParams().height = (int) (contentOffsetY + ScreenUtil.getDimension(R.dimen.tool_bar_with_option_menu_height));
            ((FrameLayout.LayoutParams) readerTitleBar.getLayoutParams()).setMargins(0, contentOffsetY, 0, 0);
        }

        readerFontSizeButton = (Button) controlPanel.findViewById(R.id.readerFontSizeButton);
        readerFontSizeButton.setTextColor(ThemeBindingHelper.linkColor());
        TextView view2 = (TextView) controlPanel.findViewById(R.id.readerFontSizeArrow);
        view2.setTextColor(ThemeBindingHelper.linkColor());
        pageSeekBar = (SeekBar) controlPanel.findViewById(R.id.readerPageSeekBar);
        applyThemeFilter(pageSeekBar.getProgressDrawable());

        readerFontSizeTextView = (TextView) controlPanel.findViewById(R.id.readerFontTextView);


        readerTextSizeTextView = (TextView) controlPanel.findViewById(R.id.readerTextSizeTextView);
        readerCurrentPageTextView = (TextView) controlPanel.findViewById(R.id.readerCurrentPageTextView);
        readerPageDivider = (TextView) controlPanel.findViewById(R.id.readerPageDivider);
        readerTotalPageTextView = (TextView) controlPanel.findViewById(R.id.readerTotalPageTextView);
        readerChapterNameTextView = (TextView) controlPanel.findViewById(R.id.readerChapterNameTextView);
        readerHandModeButton = (Button) controlPanel.findViewById(R.id.readerHandModeButton);
        applyThemeFilter(readerHandModeButton.getCompoundDrawables()[1]); // Top drawable
        readerHandModeButton.setTextColor(ThemeBindingHelper.linkColor());

        readerThemeButton = (Button) controlPanel.findViewById(R.id.readerThemeButton);
        applyThemeFilter(readerThemeButton.getCompoundDrawables()[1]); // Top drawable
        readerThemeButton.setTextColor(ThemeBindingHelper.linkColor());

        einkAlignButton = controlPanel.findViewById(R.id.einkAlignButton);
        // E-ink readers get the brightness button and the alignment button; the alignment button
        // shows the current alignment label and opens the alignment list.
        if (AppConfig.isEinkReader) {
            einkBrightness = (Button) controlPanel.findViewById(R.id.einkBrightness);
            einkBrightness.setVisibility(View.VISIBLE);
            einkBrightness.setText(R.string.brightness_text);
            einkBrightness.setOnClickListener((view) -> {
                EinkUtilKt.showBrightnessDialog();
            });

            einkAlignButton.setVisibility(View.VISIBLE);
            einkAlignButton.setText(richTextAlign.getLabel());
            einkAlignButton.setOnClickListener(this::showColorPopup);
        }
        epubProgressBar = controlPanel.findViewById(R.id.epubProgressBar);

        readerTocButton = controlPanel.findViewById(R.id.readerTocButton);
        readerTocButton.setColorFilter(ThemeBindingHelper.linkColor());

        readerReviewButton = (Button) controlPanel.findViewById(R.id.readerReviewButton);
        applyThemeFilter(readerReviewButton.getCompoundDrawables()[1]); // Top drawable
        readerReviewButton.setTextColor(ThemeBindingHelper.linkColor());

        readerShareButton = (Button) controlPanel.findViewById(R.id.readerShareButton);
        applyThemeFilter(readerShareButton.getCompoundDrawables()[1]); // Top drawable
        readerShareButton.setTextColor(ThemeBindingHelper.linkColor());

        readerFontSizeTextView.setText(LocalizationHelper.getString(R.string.font_text) + ":");


        if (readerTextSizeTextView != null)
            readerTextSizeTextView.setText(LocalizationHelper.getString(R.string.size_text) + ":");
        readerReviewButton.setText(LocalizationHelper.getString(R.string.review_shorttext));
        readerShareButton.setText(LocalizationHelper.getString(R.string.share_shorttext));
        readerThemeButton.setText(LocalizationHelper.getString(R.string.theme_text));

        readerLockOrientationButton = (Button) controlPanel.findViewById(R.id.readerLockOrientationButton);
        applyThemeFilter(readerLockOrientationButton.getCompoundDrawables()[1]); // Top drawable
        readerLockOrientationButton.setTextColor(ThemeBindingHelper.linkColor());

        readerButtonGroupLayout = (LinearLayout) controlPanel.findViewById(R.id.epubButtonGroup);

        readerFontButton = (Button) controlPanel.findViewById(R.id.readerFontButton);
        // Index 7 is the default font family.
        readerFontButton.setText(fontFamilies[7].getName());
        readerFontButton.setTextColor(ThemeBindingHelper.linkColor());

        TextView fontArrow = (TextView) controlPanel.findViewById(R.id.readerFontArrow);
        fontArrow.setTextColor(ThemeBindingHelper.linkColor());


        bookTitleTextview = (TextView) controlPanel.findViewById(R.id.bookTitleTextview);
        pageNumberTextView = (TextView) controlPanel.findViewById(R.id.pageNumberTextView);
        // Label sizes scale with sizeScaleFactor. For any non-zero factor, the margin expressions
        // reduce to -4 on tablets and 2 on phones.
        pageNumberTextView.getLayoutParams().height = (int) (this.sizeScaleFactor * 24.0F);
        pageNumberTextView.setTextSize((int) (sizeScaleFactor * 24.0F));
        if (AppLogger.isTablet(this)) {
            ((RelativeLayout.LayoutParams) pageNumberTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * -4.0F / sizeScaleFactor);
        } else {
            ((RelativeLayout.LayoutParams) pageNumberTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * 2.0F / sizeScaleFactor);
        }
        bookAuthorTextView = (TextView) controlPanel.findViewById(R.id.bookAuthorTextView);
        bookAuthorTextView.getLayoutParams().height = (int) (this.sizeScaleFactor * 16.0F);
        bookAuthorTextView.setTextSize((int) (sizeScaleFactor * 16.0F));

        ((RelativeLayout.LayoutParams) bookAuthorTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * 2.0F / sizeScaleFactor);
        if (AppLogger.isTablet(this))
            bookAuthorTextView.setVisibility(View.INVISIBLE);
        else
            bookAuthorTextView.setVisibility(View.GONE);

        // Header labels, top bar and buttons start hidden; onCreate opens or closes the menu
        // later.
        pageNumberTextView.setVisibility(View.INVISIBLE);
        bookTitleTextview.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.INVISIBLE);
        readerButtonGroupLayout.setVisibility(View.INVISIBLE);


        ivCurrentPage = (ImageView) controlPanel.findViewById(R.id.epubCurrentPage);
        ivCurrentPage.setBackgroundColor(Color.BLACK);
        ivNextPage = (ImageView) controlPanel.findViewById(R.id.epubNextPage);
        ivNextPage.setBackgroundColor(Color.WHITE);
        // On e-ink readers the current-page label and the page-number layout both open the
        // go-to-page dialog, and review and share are hidden.
        if (AppConfig.isEinkReader) {

            readerCurrentPageTextView.setBackground(ResourceUtils.getDrawable(R.drawable.button_round_corner_eink_radius5dp));
            readerCurrentPageTextView.setEnabled(true);
            readerCurrentPageTextView.setOnClickListener((view) -> onActionButtonClicked(view));
            readerReviewButton.setVisibility(View.GONE);
            readerShareButton.setVisibility(View.GONE);
            contentView = controlPanel.findViewById(R.id.pageNumberLayout);
            contentView.setOnClickListener((view) -> onSecondActionClicked(view));
        }

        leftPanel = (FrameLayout) findViewById(R.id.view_container);

        center_container = (FrameLayout) findViewById(R.id.eink_refresh_screen);


        // Corner marker size in pixels is round(screen width / 1000) + 1, so 1080 px gives 2 and
        // 2560 px gives 4.
        int size = Math.round((float) GlobalVariables.getScreenWidth(this) / 1000f) + 1;
        topLeftWatermarkView = controlPanel.findViewById(R.id.topLeftWatermarkView);
        topLeftWatermarkView.getLayoutParams().width = size;
        topLeftWatermarkView.getLayoutParams().height = size;
        topRightWatermarkView = controlPanel.findViewById(R.id.topRightWatermarkView);
        topRightWatermarkView.getLayoutParams().width = size;
        topRightWatermarkView.getLayoutParams().height = size;
        bottomLeftWatermarkView = controlPanel.findViewById(R.id.bottomLeftWatermarkView);
        bottomLeftWatermarkView.getLayoutParams().width = size;
        bottomLeftWatermarkView.getLayoutParams().height = size;
        bottomRightWatermarkView = controlPanel.findViewById(R.id.bottomRightWatermarkView);
        bottomRightWatermarkView.getLayoutParams().width = size;
        bottomRightWatermarkView.getLayoutParams().height = size;

        topWatermarkTextView = controlPanel.findViewById(R.id.topWatermarkTextView);
        bottomWatermarkTextView = controlPanel.findViewById(R.id.bottomWatermarkTextView);
        bottomWatermarkTextView2 = controlPanel.findViewById(R.id.bottomWatermarkTextView2);

        gotoDrawerHintlayout = controlPanel.findViewById(R.id.gotoDrawerHintlayout);
        arrowNaviImage = controlPanel.findViewById(R.id.arrowNavi);
        gotoDrawerHintTextView = controlPanel.findViewById(R.id.gotoDrawerHintTextView);
        gotoDrawercloseBtn = controlPanel.findViewById(R.id.gotoDrawercloseBtn);
        backButton = controlPanel.findViewById(R.id.readerBackButton);
        bottomPanel = controlPanel.findViewById(R.id.pageNumberLayout);
        logoImageView = controlPanel.findViewById(R.id.readerLogoImage);
        refreshOverlay = findViewById(R.id.eink_refresh_screen);
        gotoDrawerHintlayout.setPadding((int) (this.sizeScaleFactor * 10.0F), (int) (15.0F * this.sizeScaleFactor), (int) (this.sizeScaleFactor * 10.0F), 0);
        ((RelativeLayout.LayoutParams) gotoDrawerHintTextView.getLayoutParams()).setMargins(0, 0, 0, (int) (this.sizeScaleFactor * 18.0F));
        if (AppLogger.isTablet(this))
            gotoDrawerHintTextView.setTextSize(sizeScaleFactor * 25.0F);
        else
            gotoDrawerHintTextView.setTextSize(sizeScaleFactor * 27.0F);
        arrowNaviImage.setImageResource(R.drawable.ic_arrow_left);
        // The hint arrow starts (screen width - 120 * scale) px to the right of its place and
        // slides left into it.
        Animation leftAnimation = new TranslateAnimation(getWindowManager().getDefaultDisplay().getWidth() - this.sizeScaleFactor * 120.0F, 0f, 0f, 0f);
        leftAnimation.setDuration(1200);           //设置动画持续周期
        leftAnimation.setRepeatCount(-1);          //设置重复次数


        arrowNaviImage.startAnimation(leftAnimation);

        arrowNaviImage.getLayoutParams().width = (int) (this.sizeScaleFactor * 30.0F);
        arrowNaviImage.getLayoutParams().height = (int) (this.sizeScaleFactor * 30.0F);
        ((RelativeLayout.LayoutParams) arrowNaviImage.getLayoutParams()).setMargins((int) (this.sizeScaleFactor * 20.0F), (int) (40.0F * this.sizeScaleFactor), 0, (int) (this.sizeScaleFactor * 20.0F));
        gotoDrawercloseBtn.getLayoutParams().width = (int) (this.sizeScaleFactor * 25.0F);
        gotoDrawercloseBtn.getLayoutParams().height = (int) (this.sizeScaleFactor * 25.0F);
        gotoDrawercloseBtn.setOnClickListener((view) -> onHintCloseClicked(view));

        // controlPanel sits in a new RelativeLayout inside view_container.
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.addView(controlPanel);

        leftPanel.addView(mainLayout);

        zoomImageContainer = (FrameLayout) findViewById(R.id.webview_fullscreen_videoview);

        // The zoom fragment is added once here and kept hidden until an image is shown.
        zoomImageFragment = ZoomImageFragment.newInstance("");
        zoomImageFragment.setListener(MebEpubFBReaderActivity.this);
        androidx.fragment.app.FragmentTransaction transactionCompat = getSupportFragmentManager().beginTransaction();
        transactionCompat.replace(R.id.webview_fullscreen_videoview, zoomImageFragment);
        transactionCompat.commit();
        zoomImageContainer.setVisibility(View.INVISIBLE);


    }

    /**
     * Bookmark title field focus. Gaining focus copies the saved name into the edit field. Losing
     * focus commits a changed, non-blank title to the item and its locator and saves all
     * bookmarks; otherwise the field reverts.
     */
    @Override
    public void onTitleEdited(View v, boolean hasFocus, BookmarkItem item) {
        if (!hasFocus) {
            String newTitle = (String) item.getEditingName().get();
            if (newTitle != null && !newTitle.trim().isEmpty() && !newTitle.equals(item.getName().get())) {
                item.getName().set(newTitle);
                item.getLocator().setTitle(newTitle);
                saveBookmarksToDb();
            } else {
                String oldTitle = (String) item.getName().get();
                if (oldTitle != null) {
                    item.getEditingName().set(oldTitle);
                }
            }
        } else {
            item.getEditingName().set(item.getName().get());
        }
    }

    public final boolean isFullscreen() {
        return fullScreen;
    }

    /**
     * Requests the orientation from the BookInfo, then refreshes the localized strings.
     */
    public final void applyOrientation(BookInfo info) {
        setRequestedOrientation(info.getRequestedOrientation());
        LocalizationHelper.refresh();
    }

    /**
     * Reads show_page_number_epub from the current user's row. A value above 0 means on, and a
     * missing row means off.
     */
    public boolean isShowPageNumber() {
        SQLiteDatabase db = AppLogger.userDatabase.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM users WHERE user_name = ?;", new String[]{GlobalVariables.getCurrentUser().getUsername()});
        int showPageNumber = 0;
        if (cursor.moveToFirst()) {
            showPageNumber = cursor.getInt(cursor.getColumnIndex("show_page_number_epub"));
        }
        cursor.close();
        return showPageNumber > 0;
    }

    public final void applyThemeFilter(Drawable drawable) {
        MyBindingAdapterKt.setEnableThemeFilter(drawable, true);
    }

    /**
     * Applies a font family. It sets the typeface used by the footnote popup, then the renderer
     * font in einkMode, or FBReader's fontFamily and lineSpacing keys. A line spacing of 0 or less
     * removes the key.
     */
    public void applyFont(FontFamily font) {
        this.currentFontFamily = font;
        if (font.getAssetFile() == null) {
            this.readerTypeface = Typeface.DEFAULT;
        } else {
            this.readerTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + this.currentFontFamily.getAssetFile());
        }
        if (this.einkMode) {
            this.pagedRenderer.setFont(this.currentFontFamily);
        } else {
            config.setValue(new StringPair("Style", "Base:fontFamily"), this.currentFontFamily.getName());
            if (this.currentFontFamily.getLineSpacing() > 0) {
                config.setValue(new StringPair("Style", "Base:lineSpacing"), this.currentFontFamily.getLineSpacing() + "");
            } else {
                config.unsetValue(new StringPair("Style", "Base:lineSpacing"));
            }
        }
        // Font size depends on the family's scale, so it is recomputed with the new family.
        applyFontSize(this.currentFontSize);
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        this.readerFontButton.setText(font.getName());
    }

    /**
     * Adds a bookmark at the current position unless an existing one already matches it, then
     * refreshes the dialog's list.
     */
    @Override
    public void onAddBookmark(View view, ReaderBookmarkViewModel model) {
        ReadingPosition position = createBookmarkFromCurrentPosition();
        for (BookmarkItem item : this.bookmarks) {
            if (((BookmarkLocator) item.getLocator()).getTarget().matches(position)) {
                AppLogger.log("Check", "addbookmark already add in mebBookmark " + position + " : " + item);
                return;
            }
        }
        addBookmark(position);
        model.getAdapter().updateItems(this.bookmarks, null);
    }

    /**
     * Applies an orientation. Repeating the current one without force only reapplies it when it is
     * the default. Otherwise the id is stored, the orientation requested and the button updated;
     * with saveToDatabase, the user's row is updated as well.
     */
    public void setOrientation(BookInfo info, boolean saveToDatabase, boolean force) {
        if (this.currentPageNumber == info.getId() && !force) {
            if (this.currentPageNumber == BookInfo.getDefault().getId()) {
                applyOrientation(info);
            }
            return;
        }
        this.currentPageNumber = info.getId();
        applyOrientation(info);
        updateFontFamilyButton(info);
        if (saveToDatabase) {
            UserProfile currentUser = this.appSettings.getCurrentUser();
            if (currentUser != null) {
                currentUser.setOrientation(info.getId());
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
                    if (db != null) {
                        // On a failed update the database is closed before the error is rethrown;
                        // the normal path closes it after the block.
                        try {
                            db.execSQL("UPDATE users SET orientation = ? WHERE user_name = ?;",
                                    new Object[]{info.getId(), currentUser.getUsername()});
                        } catch (Throwable e) {
                            DatabaseHelper.getInstance().closeDatabase();
                            throw e;
                        }
                    }
                    DatabaseHelper.getInstance().closeDatabase();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes page margins into Config in pixels. With sizeScaleFactor 2 on a phone and the
     * page-number setting on, top is 30, bottom 50, and left and right 50. The setting enlarges
     * the bottom margin.
     */
    public final void updateMargins() {
        boolean reduced = this.isNightMode != null && this.isNightMode;
        int leftMargin = (int) (this.sizeScaleFactor * 25.0f);
        int rightMargin = (int) (this.sizeScaleFactor * 25.0f);
        int topMargin;
        int bottomMargin;
        if (AppLogger.isTablet(this)) {
            topMargin = (int) ((reduced ? 20 : 25) * this.sizeScaleFactor);
            bottomMargin = (int) (this.sizeScaleFactor * 12.0f);
        } else {
            topMargin = (int) ((reduced ? 10 : 15) * this.sizeScaleFactor);
            bottomMargin = (int) (this.sizeScaleFactor * 5.0f);
        }
        if (this.accessGranted) {
            if (AppLogger.isTablet(this)) {
                bottomMargin = (int) ((reduced ? 15 : 35) * this.sizeScaleFactor);
            } else {
                bottomMargin = (int) ((reduced ? 15 : 25) * this.sizeScaleFactor);
            }
        }
        config.setValue(new StringPair("Options", "TopMargin"), String.valueOf(topMargin));
        config.setValue(new StringPair("Options", "BottomMargin"), String.valueOf(bottomMargin));
        config.setValue(new StringPair("Options", "LeftMargin"), String.valueOf(leftMargin));
        config.setValue(new StringPair("Options", "RightMargin"), String.valueOf(rightMargin));
    }

    @Override
    public void openLink(String url) {
        ExternalLinkHelper.open(this, url);
    }

    @Override
    public void openBookLink(String url, String bookName, String bookId) {
        ExternalLinkHelper.open(this, url);
    }

    /**
     * Pads the root layout by the safe-area insets except the top, which becomes a top margin on
     * the FBReader widget. The zoom viewer is padded on all four sides.
     */
    public final void updateContentPadding() {
        Rect rect = ScreenUtil.getSafeAreaInsets(this, true);
        this.contentPadding = rect;
        RelativeLayout layout = this.rootLayout;
        if (layout != null) {
            layout.setPadding(rect.left, 0, rect.right, rect.bottom);
            if (this.contentPadding.top != 0) {
                ((RelativeLayout.LayoutParams) this.bookWidget.getLayoutParams()).setMargins(0, this.contentPadding.top, 0, 0);
            }
        }
        ZoomImageFragment fragment = this.zoomImageFragment;
        if (fragment != null) {
            Rect padding = this.contentPadding;
            fragment.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Computes the font size in pixels as 1 dp times sizeScaleFactor times the option's size times
     * the family's scale. It then hands the size to the active renderer and reflows the book.
     */
    public void applyFontSize(FontSizeOption fontSize) {
        double va = AppLogger.dpToPx(1.0f, this) * this.sizeScaleFactor;
        this.currentFontSize = fontSize;
        FontFamily fontFamily = this.currentFontFamily;
        double d = 1.0d;
        if (fontFamily != null) {
            d = fontFamily.getScale();
        }
        int actualFontSize = ResourceUtils.isTablet() ? (int) (((double) fontSize.getSizeTablet()) * d * va) : (int) (((double) fontSize.getSize()) * d * va);
        if (this.einkMode) {
            // The renderer takes density-independent units, pixels * 160 / densityDpi, so 48 px at
            // 320 dpi becomes 24.
            this.pagedRenderer.setFontSize(actualFontSize * 160 * 100 / ResourceHelper.getDensityDpi(this) / 100);
        } else {
            config.setValue(new StringPair("Style", "Base:fontSize"), actualFontSize + "");
        }
        updateFontSizeLabel(fontSize);
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
    }

    /**
     * Sets the button label for each size; any other value leaves the label unchanged.
     */
    public final void updateFontSizeLabel(FontSizeOption fontSize) {
        switch (fontSize) {
            case FONT_SIZE_3XL:
                this.readerFontSizeButton.setText("3X-Large");
                return;
            case FONT_SIZE_4XL:
                this.readerFontSizeButton.setText("4X-Large");
                return;
            case FONT_SIZE_L:
                this.readerFontSizeButton.setText("Large");
                return;
            case FONT_SIZE_M:
                this.readerFontSizeButton.setText("Medium");
                return;
            case FONT_SIZE_S:
                this.readerFontSizeButton.setText("Small");
                return;
            case FONT_SIZE_SS:
                this.readerFontSizeButton.setText("S-Small");
                return;
            case FONT_SIZE_SSS:
                this.readerFontSizeButton.setText("SS-Small");
                return;
            case FONT_SIZE_XL:
                this.readerFontSizeButton.setText("X-Large");
                return;
            case FONT_SIZE_XXL:
                this.readerFontSizeButton.setText("2X-Large");
                return;
            default:
                return;
        }
    }

    /**
     * Applies a reader theme. It sets the renderer theme in einkMode or the FBReader colour
     * profile otherwise, the header label colours, the page list background, and on e-ink builds
     * the theme button label. Only FBReader mode needs the reflow at the end.
     */
    public void applyTheme(ReaderTheme theme) {
        AppLogger.log("setThemeMode " + theme.getStrValue());
        this.readerTheme = theme;
        switch (theme) {
            case DARK:
                if (this.einkMode)
                    this.pagedRenderer.setTheme(theme);
                else
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultDarkMode");
                this.bookTitleTextview.setTextColor(Color.parseColor("#66FEFCF1"));
                this.pageNumberTextView.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookTitleTextview.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookmarkRecycler.setBackgroundColor(Color.BLACK);
                if (BuildConfig.isEinkReader)
                    this.readerThemeButton.setText(LocalizationHelper.getString(R.string.dark_theme_text));
            break;
            case NIGHT:
                if (this.einkMode) {
                    this.pagedRenderer.setTheme(theme);
                } else {
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultDark");
                }
                this.bookTitleTextview.setTextColor(Color.parseColor("#66FEFCF1"));
                this.pageNumberTextView.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookTitleTextview.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookmarkRecycler.setBackgroundColor(Color.BLACK);
                if (BuildConfig.isEinkReader)
                    this.readerThemeButton.setText(LocalizationHelper.getString(R.string.night_theme_text));
                break;
            case SEPIA:
                if (this.einkMode)
                    this.pagedRenderer.setTheme(theme);
                else
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultSepia");
                this.bookTitleTextview.setTextColor(Color.parseColor("#88292929"));
                this.pageNumberTextView.setTextColor(Color.parseColor("#88292929"));
                this.bookTitleTextview.setTextColor(Color.parseColor("#88292929"));
                this.bookmarkRecycler.setBackgroundColor(Color.argb(255, 245, 239, 220));
                if (BuildConfig.isEinkReader)
                    this.readerThemeButton.setText(LocalizationHelper.getString(R.string.sepia_theme_text));
                break;
            case NORMAL:
                if (this.einkMode) {
                    this.pagedRenderer.setTheme(theme);
                } else {
                    config.setValue(new StringPair("Options", "ColorProfile"), BuildConfig.isEinkReader ? "einkDefaultLight" : "defaultLight");
                }
                this.bookTitleTextview.setTextColor(Color.parseColor("#88292929"));
                this.pageNumberTextView.setTextColor(Color.parseColor("#88292929"));
                this.bookTitleTextview.setTextColor(Color.parseColor("#88292929"));
                this.bookmarkRecycler.setBackgroundColor(Color.WHITE);
                if (BuildConfig.isEinkReader)
                    this.readerThemeButton.setText(LocalizationHelper.getString(R.string.normal_theme_text));
                break;
            default:
                break;
        }
        if (!this.einkMode) {
            this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        }
    }

    /**
     * The toolbar title is "book : chapter"; the page label reuses the current counter texts.
     */
    public void updateTitle() {
        this.bookmarkIcon.getTitle().set(this.bookTitle + " : " + getChapterTitle(this.currentChapter));
        this.readerChapterNameTextView.setText(getChapterTitle(this.currentChapter));
        this.pageNumberTextView.setText(getChapterTitle(this.currentChapter) + " - " + ((Object) this.readerCurrentPageTextView.getText()) + "/" + ((Object) this.readerTotalPageTextView.getText()));
    }

    /**
     * Applies all loaded preferences to the views and renderer and wires the menu buttons. It runs
     * after initLayout has found every view.
     */
    public void applyAllSettings() {
        applyFont(this.currentFontFamily);
        this.readerFontButton.setText(this.currentFontFamily.getName());
        applyFontSize(this.currentFontSize);
        updateFontSizeLabel(this.currentFontSize);
        if (this.handMode == 1) {
            this.readerHandModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconrighthandnew, 0, 0);
            if (AppLogger.getLanguage() == 0) {
                this.readerHandModeButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e02\u0e27\u0e32");
            } else {
                this.readerHandModeButton.setText("RightHand");
            }
        } else {
            this.readerHandModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconlefthandnew, 0, 0);
            if (AppLogger.getLanguage() == 0) {
                this.readerHandModeButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e0b\u0e49\u0e32\u0e22");
            } else {
                this.readerHandModeButton.setText("LeftHand");
            }
        }
        applyThemeFilter(this.readerHandModeButton.getCompoundDrawables()[1]);
        this.fbReaderApp.setLeftHandModeEnable(this.handMode == -1);
        applyTheme(this.readerTheme);
        // currentPageNumber holds the orientation id; on e-ink builds id 1 is replaced by
        // EINK_ORIENTATION and saved.
        BookInfo bookInfo = BookInfo.fromId(this.currentPageNumber);
        this.readerLockOrientationButton.setText(bookInfo.getLabel());
        if (BuildConfig.isEinkReader && bookInfo.getId() == 1) {
            setOrientation(BookInfo.EINK_ORIENTATION, true, true);
        } else {
            setOrientation(bookInfo, false, true);
        }
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        // The button group and title bar consume every touch, so taps on them do not reach the
        // page underneath.
        this.readerButtonGroupLayout.setOnTouchListener((v, event) -> true);
        this.readerTitleBar.setOnTouchListener((v, event) -> true);
        this.pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes in einkMode or on e-ink builds only refresh the labels. In
                // FBReader mode a user drag jumps to page progress + 1.
                if (MebEpubFBReaderActivity.this.einkMode || BuildConfig.isEinkReader) {
                    MebEpubFBReaderActivity.this.updatePageNumber();
                } else if (fromUser) {
                    AppLogger.log("MebEpubFBReaderActivity pageSeekBar onProgressChanged " + progress);
                    MebEpubFBReaderActivity.this.gotoPage(progress + 1);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing in einkMode scrolls to page totalPages * progress / 100 (60 for 30% of
                // 200) and recomputes the labels 500 ms later. E-ink builds then also call
                // gotoPage.
                int progress = seekBar.getProgress();
                if (MebEpubFBReaderActivity.this.einkMode) {
                    setChapterJumpPending(MebEpubFBReaderActivity.this, true);
                    ((LinearLayoutManager) MebEpubFBReaderActivity.getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager()).scrollToPositionWithOffset(MebEpubFBReaderActivity.this.totalPages * progress / 100, 0);
                    MebEpubFBReaderActivity.this.uiHandler.postDelayed(new Runnable() {

                        @Override // java.lang.Runnable
                        public void run() {
                            MebEpubFBReaderActivity.this.updatePageNumber();
                        }
                    }, 500);
                }
                if (BuildConfig.isEinkReader) {
                    MebEpubFBReaderActivity.this.gotoPage(progress + 1);
                }
            }
        });
        // Hand mode does not apply to the scrolling list, so the button is hidden in einkMode.
        if (this.einkMode) {
            this.readerHandModeButton.setVisibility(View.GONE);
        } else {
            this.readerHandModeButton.setOnClickListener(v -> onHandModeClicked(v));
        }

        this.backButton.setOnClickListener(v -> onBackPressed());
        this.einkAlignButton.setOnClickListener(v -> showColorPopup(v));
        this.readerShareButton.setOnClickListener(v -> onAutoHideClicked(v));
        this.readerLockOrientationButton.setOnClickListener(v -> onAlignmentMenuClicked(BookInfo.fromId(currentPageNumber), v));
        this.readerFontButton.setOnClickListener(v -> onFontFamilyMenuClicked(v));
        this.readerFontSizeButton.setOnClickListener(v -> onFontSizeMenuClicked(v));
        this.readerThemeButton.setOnClickListener(v -> onThemeToggleClicked(v));
    }

    /**
     * Draws the three watermark images: the user's display name, the app version with the platform
     * API level, and a small line with the title's first ten characters plus a mix of the user and
     * book ids.
     */
    public final void updateHeaderImages() {
        UserProfile userProfile = GlobalVariables.getCurrentUser();
        String userName = userProfile.getDisplayName();
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }

        // Text size is 32 * scale px, but never below 36.
        int textSize = (int) (this.sizeScaleFactor * 32.0f);
        int minSize = 36;
        if (textSize < minSize) {
            textSize = minSize;
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");

        String appAndVersion = version + " " + Build.VERSION.SDK_INT;
        // Interleave the user id and the book id character by character
        StringBuilder secretId = new StringBuilder();
        String bookIdText = Integer.toString(this.bookId);

        String userId = userProfile.getUserId();
        int maxLength = Math.max(bookIdText.length(), userId.length());
        // Interleaves the user id and the book id one character each, then the longer one's
        // remainder: "123" and 45 give "14253".
        for (int i = 0; i < maxLength; i++) {
            if (i < userId.length()) {
                secretId.append(userId.charAt(i));
            }
            if (i < bookIdText.length()) {
                secretId.append(bookIdText.charAt(i));
            }
        }

        String shortTitle = bookTitle.substring(0, Math.min(10, bookTitle.length()));
        String combinedInfo = shortTitle + "-" + secretId.toString();

        // The text is black unless the resolved base theme is Dark, when white is used instead.
        int textColor = Color.BLACK;
        if (BaseTheme.Dark == this.resolveBaseTheme()) {
            textColor = Color.WHITE;
        }

        Bitmap userNameBitmap = TextBitmaps.textAsBitmap(userName, typeface, textSize, textColor);
        this.topWatermarkTextView.setImageDrawable(new BitmapDrawable(this.getResources(), userNameBitmap));

        Bitmap versionInfoBitmap = TextBitmaps.textAsBitmap(appAndVersion, typeface, textSize, textColor);
        this.bottomWatermarkTextView.setImageDrawable(new BitmapDrawable(this.getResources(), versionInfoBitmap));

        Bitmap combinedInfoBitmap = TextBitmaps.textAsBitmap(combinedInfo, typeface, (int) (this.sizeScaleFactor * 6.0f), textColor);
        this.bottomWatermarkTextView2.setImageDrawable(new BitmapDrawable(this.getResources(), combinedInfoBitmap));
    }

    /**
     * Opens the share dialog. Clearing the listener and isDirty means a following onStop does not
     * launch the passcode screen.
     */
    public void shareBook() {
        BaseActivity.setListener(null);
        this.isDirty = false;
        if (this.isFinishing) {
            return;
        }
        // Sharing needs a connection; without one only an alert shows.
        if (checkInternetConnection()) {
            DialogSharePresenter presenter = new DialogSharePresenter(this, false);
            ShareInfo shareData = new ShareInfo(this.bookTitle, this.bookId2, false);
            TitleDialogFragment.Builder dialogBuilder = new TitleDialogFragment.Builder();
            dialogBuilder.setData(shareData, R.layout.dialog_share, presenter);
            dialogBuilder.cancelOnTouchOutside();
            dialogBuilder.setTitle(LocalizationHelper.getString(R.string.share_shorttext));
            dialogBuilder.setGravity(Gravity.CENTER);
            dialogBuilder.build().show(getSupportFragmentManager(), "");
            return;
        }
        showAlertMessage("No internet connection. Cannot connect to Facebook");
    }

    /**
     * Appends the bookmark, re-sorts the list and saves it.
     */
    public void addBookmark(ReadingPosition position) {
        if (this.bookmarks == null) {
            this.bookmarks = new ArrayList<>();
        }
        this.bookmarks.add(buildBookmarkItem(position));
        updateBookmarkList();
        saveBookmarksToDb();
        AppLogger.log("addBookmark " + position.toString());
    }

    /**
     * Shows the damaged-book alert and finishes the reader.
     */
    public final void showReDownloadMessage() {
        showAlertMessage("\u0e44\u0e1f\u0e25\u0e4c\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e40\u0e2a\u0e35\u0e22 \u0e43\u0e2b\u0e49\u0e40\u0e2d\u0e32\u0e19\u0e34\u0e49\u0e27\u0e41\u0e15\u0e30\u0e17\u0e35\u0e48\u0e1b\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e35\u0e48\u0e21\u0e35\u0e1b\u0e31\u0e0d\u0e2b\u0e32\u0e04\u0e49\u0e32\u0e07\u0e44\u0e27\u0e49 \u0e08\u0e30\u0e21\u0e35\u0e40\u0e21\u0e19\u0e39\u0e02\u0e36\u0e49\u0e19\u0e21\u0e32 \u0e43\u0e2b\u0e49\u0e40\u0e25\u0e37\u0e2d\u0e01 re-download \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14\u0e44\u0e1f\u0e25\u0e4c\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e43\u0e2b\u0e21\u0e48\n\n\u0e2b\u0e32\u0e01 re-download \u0e44\u0e21\u0e48\u0e2b\u0e32\u0e22 \u0e43\u0e2b\u0e49\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d\u0e40\u0e23\u0e32\u0e1c\u0e48\u0e32\u0e19\u0e17\u0e32\u0e07\u0e2b\u0e19\u0e49\u0e32 Contact Us", 3);
        finish();
    }

    /**
     * Opens the menu, animated except on e-ink readers.
     */
    public void refreshEinkState() {
        postEinkState( !AppConfig.isEinkReader );
    }

    /**
     * Opens the comment dialog for this book. Both callbacks are empty, so results are not handled
     * here.
     */
    public void showWriteCommentDialog() {
        // Show write comment dialog
        WriteCommentDialog commentDialog = WriteCommentDialog.newInstance();
        commentDialog.show(getSupportFragmentManager(), Integer.valueOf(this.bookId2), -1, new CommentRequest(this.bookTitle, 0, AppLogger.isTablet(this), false), new CommentCallback() {
            @Override
            public void onSuccess(String comment, int rating, int contentId, String userName, boolean nonAnon) {
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, Throwable throwable) {

            }
        });
    }

    public void postEinkState(final boolean eink) {
        runOnUiThread(() -> showButtonGroup(eink));
    }


    /**
     * Opens a TOC link. The first chapter whose URL is a prefix of navPointUrl wins, and a part
     * after '#' is an anchor. With chapter URL "Text/ch2.xhtml", the link "Text/ch2.xhtml#sec3"
     * gives anchor "sec3" and navigationMode 2.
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


        // Same chapter: without an anchor it goes to page 0, with one it goes to the anchor.
        if(chapterIndex >= 0 && currentChapter == chapterIndex) {
            if(navigationMode == 0) {
                AppLogger.debug("Check" , "changeChapterFromURL tocListView.onItemClick call scrollToPage");
                gotoPage(0);
            } else {
                gotoAnchor(anchor);
            }
            return;
        }

        // A link outside the TOC is only logged.
        if(chapterIndex < 0) {
            AppLogger.warn("changeChapterFromURL url is not in toc: " + navPointUrl);
            return;
        } else {
            // Another chapter opens at its start or at the anchor, and the counters show "?" until
            // its layout is known.
            epubProgressBar.setVisibility(View.VISIBLE);
            if(anchor == null) {
                openChapter( chapterIndex, ReadingPosition.empty() );
            } else {
                AnchorLocator anchorLocator = new AnchorLocator(chapterIndex, anchor );
                openChapter( chapterIndex, anchorLocator );
            }
            totalPages = -1;
            readerCurrentPageTextView.setText("?");
            readerTotalPageTextView.setText("?");
        }
    }

    /**
     * Shows the end-of-book dialog, but not while paused and not while it is already showing or
     * added.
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

        endOfBookDialog.setBrightness(brightnessLevel);
        endOfBookDialog.showNow( getSupportFragmentManager(), "end_of_book_dialog");
    }

    /**
     * Called from onBackPressed. A non-guest with at least four non-sample books gets the rate
     * dialog and has it marked shown; anyone else has the position saved and the reader closed at
     * once.
     */
    public void showRateUsDialog() {
        if(GlobalVariables.getCurrentUser() == null) {
            GlobalVariables.loadUserProfile(this);
        }

        boolean success = !GlobalVariables.isGuestUser;
        if(success) {
            SQLiteDatabase db = AppLogger.userDatabase.getReadableDatabase();
            String query = "SELECT book_id, related_book, related_score FROM mybooks " +
                    "WHERE user_name = ? AND is_sample = 0 ";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(query, new String[]{ String.valueOf(GlobalVariables.getCurrentUser().getUsername()) });
            } catch (Exception e) {
                AppLogger.error("Check", e.getMessage());
            }
            // The threshold is four owned, non-sample books.
            success = cursor.getCount() >= 4;
            cursor.close();
            db.close();
        }

        // Marking the dialog shown first means its buttons, which call onBackPressed, go straight
        // to the normal exit.
        if(success) {
            GlobalVariables.getCurrentUser().setRateAppShown(1);
            try {
                SQLiteDatabase db = AppLogger.userDatabase.getWritableDatabase();
                try {
                    String updateTableSQL = "UPDATE " +
                            "users " +
                            "SET rate_app_shown = 1 " +
                            "WHERE user_name = ?;";
                    db.execSQL(updateTableSQL, new Object[]{ String.valueOf(GlobalVariables.getCurrentUser().getUsername()) });
                } finally {
                    db.close();
                }
            } catch (SQLiteException sqlEx) {
                sqlEx.printStackTrace();
            }
        } else {
            saveCurrentPageToDb();
            Intent intent = new Intent();
            intent.putExtra("currentPage", currentPage);
            setResult( RESULT_CANCELED, intent);

            if(checkBooksValid) intent.putExtra("message", "checkIsMyBooksValidAsync");

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            return;

        }

        AppLogger.debug("Check", "checkRateUs");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_meb);
        builder.setPositiveButton("No, Thanks", this::onDialogBackPressed);
        String appName = AppConfig.appName;
        builder.setNegativeButton("Rate " + appName, this::onOpenStoreClicked);
        builder.setOnCancelListener(this::onDialogCancelled);
        builder.setTitle("Rate " + appName);
        // Three app variants get the English message; the rest get the escaped one.
        String variant = AppConfig.variant;
        if( "NIP".equals(variant) || "CUB".equals(variant)|| "ABC".equals(variant)) {
            builder.setMessage("Please help us rate " + appName + ",. It takes less than a minute. Thank you for your support!");
        } else {
            builder.setMessage("\u0e16\u0e49\u0e32\u0e04\u0e38\u0e13\u0e25\u0e2d\u0e07\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 " + appName + " \u0e41\u0e25\u0e49\u0e27 \u0e40\u0e01\u0e34\u0e14\u0e16\u0e39\u0e01\u0e08\u0e23\u0e34\u0e15\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e08\u0e31\u0e07 \u0e2d\u0e22\u0e48\u0e32\u0e25\u0e37\u0e21\u0e42\u0e2b\u0e27\u0e15\u0e43\u0e2b\u0e49\u0e04\u0e30\u0e41\u0e19\u0e19 5 \u0e14\u0e32\u0e27\u0e01\u0e31\u0e19\u0e19\u0e30\u0e04\u0e30 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e41\u0e2d\u0e1a\u0e1b\u0e25\u0e37\u0e49\u0e21\u0e04\u0e38\u0e13\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e41\u0e23\u0e07");
        }
        builder.show();
    }

    /**
     * Looks up the footnote text for the link id. When found, it marks the link visited and shows
     * the text in the popup.
     */
    public void showFootnoteFromLink(String url) {
        final AutoTextSnippet noteSnippet = fbReaderApp.getFootnoteData(url);
        if (noteSnippet != null) {
            fbReaderApp.Collection.markHyperlinkAsVisited(fbReaderApp.getCurrentBook(), url);
            showFootnotePopup(noteSnippet.getText());
        }
    }

    @Override
    public void openExternalLink(String url, String title, String dismissLabel) {
        ExternalLinkHelper.openLink(this, url, title, dismissLabel);
    }

    /**
     * Shows an image in the zoom viewer fitted inside the view, with no initial matrix.
     */
    public final void setCoverImage(Drawable mThumbnail, final String overrideTitle) {
        displayZoomImage(mThumbnail, overrideTitle, null);
    }

    @Override
    public void close() {
        this.finish();
    }

    /**
     * Closes the menu and hides the zoom viewer.
     */
    @Override
    public void closeZoomImageFragment() {
        setStatusBarVisibility(false);
        zoomImageContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts page turns on e-ink readers and flashes the screen every einkRefreshInterval turns:
     * with 5, turns 5, 10 and 15 flash. 0 disables counting.
     */
    @Override
    public void countAndRefreshPageOnEink() {
        if( this.einkRefreshInterval == 0 ) {
            return;
        }

        einkPageCounter++;
        if( einkPageCounter == einkRefreshInterval ) {
            startEinkRefresh();
            einkPageCounter = 0;
        }
    }

    @Override
    public ZLApplication.SynchronousExecutor createExecutor(String label) {
        return UIUtil.createExecutor(this, label);
    }

    /**
     * Fills and shows the zoom viewer. With a matrix the image starts where it sat on the page;
     * without one it is fitted inside the view. A drawable is shown directly; otherwise the title
     * argument is loaded as a URL.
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
        zoomImageFragment.setBackgroundColor(Color.TRANSPARENT, false);
        zoomImageFragment.setBackgroundColor(Color.BLACK, true);
        zoomImageContainer.setVisibility(View.VISIBLE);


    }

    /**
     * One list entry per AlignmentMode, themed like the reader; a choice goes to
     * onFontFamilySelected.
     */
    public final void createColorDialog() {
        DialogFactory.Builder<AlignmentMode> builder = new DialogFactory.Builder<>(this);

        for (AlignmentMode option : AlignmentMode.ALL) {
            builder.add(new DialogFactory.Item<>(option, option.getLabel(), null, true, resolveBaseTheme().getDialogThemeResId()));
        }

        builder.setBaseTheme(resolveBaseTheme());
        DialogFactory<AlignmentMode> dialog = builder.build();
        this.colorDialog = dialog;

        dialog.setOnItemSelected((index, item) -> {
            this.onFontFamilySelected(index, item);
        });
    }

    /**
     * Shows footnote text in a popup centred over the page widget, building the popup on first
     * use.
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
            this.footnoteText.setTextSize(24.0f * sizeScaleFactor);
            boolean einkReader = AppConfig.isEinkReader;
            if(einkReader) {
                this.footnoteText.setTextColor( ResourceUtils.getColor( R.color.black ) );
            }
            // Outside touches are allowed, and onPopupTouch closes the popup on them.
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

            // Ensures the popup always has a background drawable.
            if (this.footnotePopup.getBackground() == null) {
                this.footnotePopup.setBackgroundDrawable(new BitmapDrawable());
            }
        }

        if (this.readerTypeface != null) {
            this.footnoteText.setTypeface(readerTypeface);
        }

        this.footnoteText.setText(text.trim());
        // Width is 60% of the screen in landscape and 90% in portrait; height -2 is WRAP_CONTENT.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.footnotePopup.setWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6d));
        } else {
            this.footnotePopup.setWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9d));
        }

        this.footnotePopup.setHeight(-2);
        this.footnotePopup.showAtLocation(this.bookWidget, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds, but does not show, the bookmark dialog over the bookmarks list. Most devices get a
     * bottom sheet 70% of the screen high; e-ink readers get a centred, paged list.
     */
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
            builder.setSize( FrameLayout.LayoutParams.MATCH_PARENT, (int) (GlobalVariables.getScreenHeight(this) * 0.7) );
            builder.setGravity( Gravity.BOTTOM );
            builder.setBaseTheme( resolveBaseTheme() );
            bookmarkDialog = builder.build();
        } else {
            // Rows per e-ink page are (70% of screen height - 200) / 45, so a 1600 px screen gives
            // 20 rows.
            int maxDialogHeight = (int) (GlobalVariables.getScreenHeight(this) * 0.7-200);
            int rows = maxDialogHeight / 45;

            ArrayList<EinkPaginationRecyclerView> adapters = new ArrayList<>();
            EinkPaginationRecyclerView rowPaginator = new EinkPaginationRecyclerView(false, rows, adapter, null, true, 1);
            einkPaginationView = rowPaginator;
            adapters.add( rowPaginator );
            BindableRecyclerViewAdapter pageAdapter = new BindableRecyclerViewAdapter(adapters, this);
            viewModel.setPagerAdapter(pageAdapter);
            rowPaginator.notifyPageChange(); // paginate

            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setTitle( LocalizationHelper.getString(R.string.bookmark_text) );
            builder.setData( viewModel, R.layout.reader_bookmark_layout, this );
            builder.setSize( (int) (GlobalVariables.getScreenWidth(this) * 0.8), (int) (GlobalVariables.getScreenHeight(this) * 0.7) );
            builder.setGravity( Gravity.CENTER );
            bookmarkDialog = builder.build();
        }
        bookmarkDialog.setRightText( LocalizationHelper.getString( R.string.enter_edit_mode_text ) );
        bookmarkDialog.setDividerVisible( !einkReader );
        bookmarkDialog.setRightClickListener( this::onBookmarkEditToggleClicked );
    }

    /**
     * Opens the go-to-page dialog for the chapter's page count and jumps to the picked page.
     */
    public final void clearOverlay() {
        EinkUtilKt.showGoToPageDialog(this, totalPages, new PagePicked() {

            @Override
            public void onPagePicked(int newPageIndex) {
                MebEpubFBReaderActivity.this.gotoPage(newPageIndex);
            }

        });
    }

    /**
     * Wraps a position in a BookmarkItem; a null position gives null. Without an anchor title,
     * einkMode shows a percentage, position / 100 (2500 gives 25%), and FBReader mode shows
     * "p.page/total".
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

    /**
     * Opens the theme selector, built on first use, with the current theme and alignment marked.
     * Alignment is hidden in einkMode, and the horizontal-scroll option shows the opposite of
     * einkMode.
     */
    public final void showThemeSelector(View anchorView) {
        if( this.themeDialog == null ) createThemeSelectorDialog();
        this.themeDialog.setAlignmentVisible(!this.einkMode);
        this.themeDialog.setSelectedTheme(this.readerTheme);
        this.themeDialog.setSelectedAlignment(this.paragraphAlignment);
        this.themeDialog.setUseHorizontalScroll(!this.einkMode);
        this.themeDialog.show(anchorView, -contentPadding.left, -contentOffsetY);
    }

    /**
     * Navigation bar colour and light flag: a fixed colour for SEPIA, white for light themes, and
     * black for dark themes and on releases before O.
     */
    @Override
    public Pair<Integer, Boolean> getNavigationColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReaderTheme readerPref = readerTheme;
            if( readerPref == ReaderTheme.SEPIA ) {
                return new Pair<Integer, Boolean>(-659492, true);
            } else {
                BaseTheme baseTheme = readerPref.getBaseTheme();
                boolean isLightTheme = baseTheme == BaseTheme.Light;
                if( isLightTheme ) {
                    return new Pair<Integer, Boolean>(Color.WHITE, true);
                } else {
                    return new Pair<Integer, Boolean>(Color.BLACK, false);
                }
            }
        } else {
            return new Pair<Integer, Boolean>(Color.BLACK, false);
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

    /**
     * Creates the end-of-book dialog for this book, dismissible when the isSample extra was set.
     */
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
            toggleMenuButton();
        } else {
            toggleMenuButton();
        }
    }

    /**
     * FBReader cache error. When handling is on, the count grows and the book is relaunched; the
     * third count turns handling off and resets the count. When handling is off, it is turned on
     * and the reader finishes.
     */
    @Override
    public void handleCachedCharStorageException() {
        if(FBReaderApp.isHandleCachedCharStorageException()) {
            FBReaderApp.plusCountCachedCharStorageException();
            launchBookById( bookId2 );
            if(FBReaderApp.isCountCachedCharStorageException() == 3) {
                FBReaderApp.setHandleCachedCharStorageException(false);
                FBReaderApp.setCountCachedCharStorageException(0);
            }
        } else {
            FBReaderApp.setHandleCachedCharStorageException(true);
            this.finish();
        }
    }

    @Override
    public void hideLoadingSpinner() {
        AppLogger.log("MebEpubFBReaderActivity hideLoadingSpinner");
        if(this.epubProgressBar != null) {
            runOnUiThread(this::hideProgressBar);
        }

    }

    /**
     * One entry per font family with a localized prefix. Each entry's text is 22 dp times the
     * family's scale, so the list previews the size.
     */
    public void createFontFamilyDialog() {
        DialogFactory.Builder<FontFamily> builder = new DialogFactory.Builder<>(this);

        for (FontFamily fontFamily : fontFamilies) {
            String label = "ฟอนต์ " + fontFamily.getName();
            DialogFactory.Item<FontFamily> item = new DialogFactory.Item<>(fontFamily, label, null, true, resolveBaseTheme().getDialogThemeResId());
            item.setSummary(fontFamily.getName());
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
     * Deletes by position and refreshes the dialog list.
     */
    @Override
    public void onBookmarkDeleted(int position, ReaderBookmarkViewModel viewModel) {
        this.removeBookmark(position);
        ArrayList<BookmarkItem> items = this.bookmarks;
        viewModel.getAdapter().updateItems(items, null);

    }

    /**
     * Nine sizes from SSS to 4XL, each labelled and previewed at its own size for the current
     * family. The list is 220 dp wide, scaled like the sizes.
     */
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

        String[] thaiSizes = new String[]{"SS-Small", "S-Small", "Small", "Medium", "Large", "X-Large", "2X-Large", "3X-Large", "4X-Large"};

        for (int i = 0; i < fontSizes.length; i++) {
            FontSizeOption option = fontSizes[i];
            String label = "ขนาด " + thaiSizes[i];
            DialogFactory.Item<FontSizeOption> item = new DialogFactory.Item<>(option, label, null, true, resolveBaseTheme().getDialogThemeResId());
            item.setSummary( currentFontFamily.getName() );

            float fontSizeDp = ResourceUtils.isTablet() ? fontSizes[i].getSizeTablet() : fontSizes[i].getSize();
            float textSizePx = AppLogger.dpToPx(fontSizeDp, this) * DisplayScale.scale(1.0f, this) * (float) currentFontFamily.getScale();
            item.setTextSize(textSizePx);
            builder.add(item);
        }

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

    /**
     * Shows the flattened TOC in a centred, paged dialog 80% wide and 70% high; pagination is
     * requested right after showNow.
     */
    public final void showTableOfContents()
    {
        ArrayList<ChapterItem> allEntries = getAllTocEntries();
        BindableRecyclerViewAdapter rvAdapter = new BindableRecyclerViewAdapter(allEntries, this);
        BindableRecyclerviewRootModel rootModel = new BindableRecyclerviewRootModel();
        int itemsPerPage = (int) (GlobalVariables.getScreenHeight(this) * 0.7 - 200.0) / 45;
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
        builder.setGravity(Gravity.CENTER);
        tocDialog = builder.build();
        tocDialog.showNow(getSupportFragmentManager(), "toc_dialog");
        tocPaginationView.notifyPageChange();
    }

    /**
     * Builds a ReadingPosition for the page on screen: page, total, chapter and start-cursor
     * indexes from FBReader. In einkMode it uses per 10,000 of the chapter, (first visible + page
     * offset) * 10000 / total, so (9 + 1) * 10000 / 40 = 2500. Failing both, it uses chapter, page
     * and total.
     */
    public final ReadingPosition createBookmarkFromCurrentPosition() {
        AppLogger.log("createMebBookMarkFromCurrentPosition ");
        ReadingPosition pos = null;
        ZLTextView fbView = getFBView();
        if (fbView != null)
        {
            ZLTextWordCursor cursor = fbView.getStartCursor();
            if (cursor != null) {
                pos = new ReadingPosition(currentPage,totalPages,currentChapter, cursor.getParagraphIndex(), cursor.getElementIndex(), cursor.getCharIndex());
            }

            if (einkMode && this.totalPages > 0)
            {
                int visible = ((LinearLayoutManager) bookmarkRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                int perMil = (visible + pageAdapter.getPageOffset()) * 10000 / totalPages;
                pos = new ReadingPosition(currentChapter,perMil);
            }
        }
        if (pos==null) {
            AppLogger.log("createMebBookMarkFromCurrentPosition from totalPage");
            pos = new ReadingPosition(currentChapter,currentPage,totalPages);
        }
        return pos;

    }

    /** Keeps the bookmark list in reading order after a bookmark is added or removed. */
    public void updateBookmarkList() {
        sortBookmarks();
    }

    /**
     * Shows the TOC popup with the current chapter marked; showNow runs only when the popup is not
     * already added.
     */
    public void showTocPopup()
    {
        if (tocPopupDialog==null) {
            createTocPopup();
        }
        else
        {
            tocPopupDialog.setSelectedIndex(this.currentChapter);
        }
        tocPopupDialog.setBrightness(this.brightnessLevel);
        if (!tocPopupDialog.isAdded()) {
            tocPopupDialog.showNow(getSupportFragmentManager(), "toc_dialog");
        }

    }

    /**
     * The book menu: detail and rating always, share only on non-e-ink builds.
     */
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

    /**
     * Orders bookmarks by chapter, then by paragraph and element when both have text cursors,
     * otherwise by page progress. Null items sort first.
     */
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

                return (lValue - rValue);
            }
        });
    }

    /**
     * Builds the TOC popup rows with four spaces per nesting level, so a level-2 entry gets eight;
     * the current chapter is preselected.
     */
    public final void createTocPopup() {
        ArrayList<ChapterItem> chapterList = getAllTocEntries();
        ArrayList<String> stringList = new ArrayList<>();
        for (ChapterItem item : chapterList) {
            int level = item.level;
            String content = item.title;
            if (level > 0) {
                // Indent nested entries by four spaces per level
                char[] charArray = new char[level * 4];
                Arrays.fill(charArray, ' ');
                content = String.valueOf(charArray) + content;
            }
            stringList.add(content);
        }
        TocDialog.Builder builder = new TocDialog.Builder(resolveBaseTheme());
        builder.setTitle(LocalizationHelper.getString(R.string.table_of_content_text));
        builder.setItems(stringList, currentChapter);
        builder.setItemLayout(R.layout.recycler_item_default_list_popup_layout);
        builder.setOnItemClickListener((position) -> {
            onTocItemSelected(position);
        });
        tocPopupDialog = builder.build();
    }

    /**
     * Loads saved state and the book structure, then opens the first chapter. It runs last in
     * onCreate because it needs the layout, the intent fields and the loaded preferences.
     */
    public void openBook() {
        bookmarkIcon.getTitle().set(bookTitle);

        bookTitleTextview.setText(bookTitle);

        String authorName = getIntent().getStringExtra("authorName");
        if (authorName == null || "null".equals(authorName)) {
            authorName = "";
        }

        bookAuthorTextView.setText(authorName);
        bookTitleTextview.setVisibility(View.INVISIBLE);
        bookAuthorTextView.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.INVISIBLE);
        readerButtonGroupLayout.setVisibility(View.INVISIBLE);

        // Without the user database nothing can be read, so the reader finishes.
        if(AppLogger.userDatabase == null)
        {
            AppLogger.debug("CheckDB","ERROR! loading AppLogger.userDatabase is NULL!");
            Intent i = new Intent();
            if(this.checkBooksValid)
            {
                i.putExtra("message", "checkIsMyBooksValidAsync" );
            }
            setResult(RESULT_OK,i);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            return;
        }

        int altertype = unnamed.Book.BOOK_ALTER_TYPE_MAIN;
        int bookIdValue = Integer.parseInt(bookId2);
        unnamed.Book book = bookLibrary.getBook(bookIdValue);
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
            writableDB = AppLogger.userDatabase.getReadableDatabase();
            UserProfile curUser = appSettings.getCurrentUser();
            // Reads the saved page, chapter, exact position, bookmarks and flags from this user's
            // row for the book.
            Cursor cursor = writableDB.rawQuery(
                    "SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;",
                    new String[] {(curUser == null) ? "" : curUser.getUsername(),bookId2});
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
                // Expiry is checked on bookKey only when the recomputed hash matches. Expired
                // books show a toast and leave through onBackPressed.
                String mdKey = UserDatabaseHelper.computeValidationHash(curUser.getUsername(),bookIdValue,bookKey,sampleFlag);
                // A stored hash that does not match falls back to an already expired date
                String trackKey = "1970-01-01 00:00:00";
                if (mdKey.equals(validationHash)) {
                    trackKey = this.bookKey;
                }
                if (bookLibrary.isExpired(trackKey))
                {
                    cursor.close();
                    writableDB.close();
                    ToastHelper.show("ขออภัย ไม่สามารถอ่านหนังสือได้ เนื่องจากหนังสือหมดอายุแล้ว", this);
                    onBackPressed();
                }
            } else {
                bookmark = "";
                pos = null;
            }

            cursor.close();
        } catch (SQLiteException e) {
            // A database error opens the book as a sample, at the start.
            this.isSample = true;
            this.savedPage = 0;
            this.currentChapter = 0;
            pos = null;
            bookmark = "";
        } finally {
            if(writableDB != null)
                writableDB.close();
        }

        // Opening from a previous issue starts at the beginning.
        if (getIntent().getBooleanExtra("isOpenFromPreviousIssue", false))
        {
            this.savedPage = 0;
            this.currentChapter = 0;
        }

        int altertypeToOpen = unnamed.Book.BOOK_ALTER_TYPE_ALTER;
        // Unpacks the book next to its source; files already present are kept.
        extractZip(this.epubFilePath, this.bookPath);

        this.chapterLoader = new ChapterLoader(this.bookPath + "/META-INF/container.xml");
        File containerFile = new File(this.bookPath + "/" + this.chapterLoader.getRootFilePath());
        // A missing or invalid container means a damaged download.
        if (!this.chapterLoader.isValid || !containerFile.exists()) {
            showReDownloadMessage();
            return;
        }

        AppLogger.debug("Check", "******** 0" + containerFile.exists());
        this.tableOfContents = new ChapterList(this.bookPath + "/" + this.chapterLoader.getRootFilePath());
        AppLogger.debug("Check", "******** 1 " + this.chapterLoader.getRootFilePath());

        // rootPath is the OPF's folder: "OEBPS/content.opf" gives "OEBPS/".
        if(this.chapterLoader.getRootFilePath().contains("/")) {
            this.rootPath = this.chapterLoader.getRootFilePath().substring(0, this.chapterLoader.getRootFilePath().lastIndexOf('/')) + "/";
        } else {
            this.rootPath = "";
        }

        AppLogger.debug("Check", "******** 2 rootPath '" + this.rootPath + "'");
        AppLogger.debug("Check", "******** 2 spineTOC.ncxItem '" + this.tableOfContents.ncxItem + "'");

        if(this.tableOfContents.ncxItem != null) {
            this.tocEntries = ChapterItem.parse(this.bookPath + "/" + this.rootPath + this.tableOfContents.ncxItem.getHref());
        }

        AppLogger.debug("Check", "******** 3");

        // Out-of-range saved values restart at the beginning.
        if (this.currentChapter < 0 || this.savedPage < 0 || this.currentChapter > this.tableOfContents.spineItems.size()) {
            this.currentChapter = 0;
            this.savedPage = 0;
        }

        // Stored bookmarks look like "epub#a,b,c", and each part is parsed into a ReadingPosition.
        // A parse error stops at that part and keeps the ones already added.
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

        // The dialogs are built now that the TOC, bookmarks and theme are known.
        createFontFamilyDialog();
        createAlignmentMenu();
        showBookmarkDialog();
        createThemeSelectorDialog();
        createColorDialog();

        isBookLoaded = true;
        // The exact text cursor is used only in FBReader mode; otherwise the saved page number is.
        if (pos!=null && pos.hasTextCursor() && !einkMode) {
            openChapter(currentChapter,pos);
        }
        else {
            openChapter(currentChapter, new ReadingPosition(currentChapter,savedPage));
        }
    }

    /**
     * Builds the theme selector. Its callbacks apply an alignment or theme, store the brightness
     * level, or switch light mode.
     */
    public final void createThemeSelectorDialog() {
        themeDialog = new ReaderThemeSelectorDialog(this, resolveBaseTheme().getDialogThemeResId());
        themeDialog.setWindow(getWindow());
        themeDialog.setSelectedTheme(readerTheme);
        themeDialog.setSelectedAlignment(paragraphAlignment);
        themeDialog.setAlignmentVisible(!einkMode);
        themeDialog.setListener(new ReaderThemeSelectorDialog.ThemeSelectorListener() {
            @Override
            public void onAlignmentChanged(AlignmentMode option) {
                MebEpubFBReaderActivity.this.setParagraphAlignment(option);
                MebEpubFBReaderActivity.this.themeDialog.dismiss();
            }

            @Override
            public void onBrightnessChanged2(int level) {
                MebEpubFBReaderActivity.setBrightnessLevel(MebEpubFBReaderActivity.this, level);
            }

            @Override
            public void onHorizontalScrollChanged(boolean useHorizontalScroll) {
                // Switching e-ink mode recreates the activity so layouts are rebuilt in the new
                // mode; e-ink mode reads without horizontal scrolling.
                boolean enabled = !useHorizontalScroll;
                if (enabled != SettingManager.getInstance().isEpubLightMode()) {
                    MebEpubFBReaderActivity.this.themeDialog.dismiss();
                    SettingManager.getInstance().setEpubLightMode(enabled);
                    MebEpubFBReaderActivity.this.recreate();
                }
            }

            @Override
            public void onThemeChanged(ReaderTheme theme) {
                if (MebEpubFBReaderActivity.getCurrentTheme(MebEpubFBReaderActivity.this) != theme) {
                    MebEpubFBReaderActivity.this.themeDialog.dismiss();
                    MebEpubFBReaderActivity.applyTheme(MebEpubFBReaderActivity.this, theme);
                }
            }
        });
    }

    /**
     * Unpacks every zip entry under targetDir. Entries that resolve outside it are skipped,
     * existing files are never overwritten, and an I/O error stops the extraction, keeping what
     * was already written.
     */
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
                AppLogger.debug("Extracting: " + nextEntry);
                String name = nextEntry.getName();
                String[] parts = name.split("/");
                // Entries whose last name part is empty are skipped.
                if ("".equals(parts[parts.length - 1])) {
                    continue;
                }
                AppLogger.debug("ZipCheck", "try to extract file" + name + "::" + parts[parts.length - 1]);
                String outPath;
                if (targetDir.charAt(targetDir.length() - 1) != '/') {
                    outPath = targetDir + "/" + name;
                } else {
                    outPath = targetDir + name;
                }
                if (!isWithinDirectory(baseDir, new File(outPath))) {
                    AppLogger.debug("ZipCheck", "skip entry outside target dir: " + name);
                    continue;
                }
                // Parent folders are created before the file.
                if (outPath.lastIndexOf('/') != -1) {
                    File dir = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                    AppLogger.debug("ZipCheck", "make dir: " + outPath.substring(0, outPath.lastIndexOf('/')));
                    dir.mkdirs();
                }
                File file = new File(outPath);
                if (!file.isDirectory() && !file.exists()) {
                    AppLogger.info("ZipCheck", outPath + " creating.");
                    AppLogger.debug("ZipCheck", "before extract file" + outPath);
                    byte[] buffer = new byte[2048];
                    FileOutputStream fileOut = new FileOutputStream(outPath);
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOut, 2048);
                    while (true) {
                        // Copies the entry in 2048-byte chunks until the stream reports -1.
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

    /**
     * Compares canonical paths with a trailing separator, so base "/a/book" accepts "/a/book/x"
     * but not "/a/book2/x".
     */
    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Progress per 10,000: page 50 of 200 gives 2500. It is 0 when totalPages is 0 or less, or on
     * the last page of chapter 0.
     */
    public int getReadingProgressPercent() {
        int totalPages = this.totalPages;
        int progress = 0;
        if (totalPages > 0) {
            int page = currentPage;
            if (page != totalPages || currentChapter != 0) {
                progress = page * 10000 / totalPages;
            }
        }
        return progress;
    }

    /**
     * Writes all bookmarks as "epub#" plus their bookmark strings joined by commas, the format
     * openBook reads; no bookmarks give just "epub#".
     */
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
        String bookmarkString = "epub#" + joined;
        AppLogger.printLog("BookmarkString: " + bookmarkString);
        try {
            SQLiteDatabase writableDatabase = AppLogger.userDatabase.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE mybooks SET bookmark = ? WHERE user_name = ? AND book_id = ?;",
                        new Object[]{bookmarkString, GlobalVariables.getCurrentUser().getUsername(), bookId2});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 631 is the store request started by the rate dialog; when it returns, the reader closes.
     * 64207 marks a returning Facebook login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 631) {
            this.onBackPressed();
            return;
        }
        if(requestCode == 64207) {
            this.facebookLoginReturned = true;
        }

        // Forwards result to Facebook.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Once attached, the safe-area padding is set, along with any saved brightness.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.updateContentPadding();
        if (brightnessLevel >= 0) {
            ScreenUtil.setBrightness(getWindow(),brightnessLevel);
        }
    }

    /**
     * Leaving the reader. The rate dialog comes first for users who have never seen it, then an
     * open zoom viewer only closes. Otherwise the position is saved locally and as progress, and
     * the result carries the per-10,000 progress.
     */
    @Override
    public void onBackPressed() {
        if(GlobalVariables.getCurrentUser() == null) {
            GlobalVariables.loadUserProfile(this);
        }
        AppLogger.debug("Check", "GlobalVariables.getCurrentUser().getHasRateAppShown() " + GlobalVariables.getCurrentUser().getHasRateAppShown());
        if(!GlobalVariables.getCurrentUser().getHasRateAppShown())
        {
            showRateUsDialog();
            return;
        }

        if (zoomImageContainer.getVisibility()== View.VISIBLE)
        {
            closeZoomImageFragment();
            return;
        }

        AppLogger.debug("CheckDB", "Exit viewer, currentPage = " + currentPage);
        int progress = getReadingProgressPercent();
        saveCurrentPageToDb();
        bookLibrary.updateReadingProgress(bookId, progress, currentChapter, null);

        Intent i = new Intent();
        i.putExtra("currentPage", progress);
        setResult(RESULT_CANCELED, i);
        if(this.checkBooksValid)
        {
            i.putExtra("message", "checkIsMyBooksValidAsync" );
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * Moves the paged e-ink list to its next page.
     */
    @Override
    public void onClickNextPage(EinkPaginationRecyclerView reverseRecyler) {
        reverseRecyler.changePage(true);

    }

    @Override
    public void onClickPrevPage(EinkPaginationRecyclerView reverseRecyler) {

        reverseRecyler.changePage(false);

    }

    /**
     * Order matters: user profile, window flags, intent extras, stored preferences, layout,
     * settings, watermarks, then the book.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start rather than a recreation.
        this.isFreshStart = (savedInstanceState == null);

        if(GlobalVariables.getCurrentUser() == null) {
            AppLogger.log("GlobalVariables.loadUserProfile");
            GlobalVariables.loadUserProfile(this);
            if(GlobalVariables.getCurrentUser() == null) {
                Intent i = new Intent();
                if (checkBooksValid)
                {
                    i.putExtra("message", "checkIsMyBooksValidAsync" );
                }
                setResult(RESULT_OK, i);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                finish();
                return;
            }
        }

        Window win = getWindow();

        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (autoHideEnabled)
        {
            // With a navigation bar, the window draws behind it and records its height. Without
            // one, auto-hide is turned off except on e-ink readers.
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
            // From Pie on, non-e-ink devices draw into the display cutout.
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                if (!AppConfig.isEinkReader) {
                    win.getAttributes().layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }
            // E-ink readers lay out full screen, with a light status bar from M on, or a stable
            // layout before M.
            if (AppConfig.isEinkReader){
                navigationBarHeight = ResourceUtils.getNavigationBarHeight(this);
                int uiFlag =  currentapiVersion >= Build.VERSION_CODES.M?View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                win.getDecorView().setSystemUiVisibility(uiFlag);
            }
        }

        // Extras, user settings and saved state must be loaded before settings are applied and the
        // book opens, since openBook reads bookId2, bookPath and einkMode.
        loadIntentExtras();
        loadUserConfigFromDB();
        initLayout(savedInstanceState);

        ScreenTracker.getInstance().trackScreen(this, "EPUBReader_" + bookId + "_" + bookTitle);
        applyAllSettings();
        updateHeaderImages();
        openBook();
        // A damaged book has already finished the reader with its message (showReDownloadMessage).
        if (isFinishing()) {
            return;
        }

        // On a fresh start the menu is shown, or closed on e-ink readers, and it auto-hides after
        // 3 s. A recreation restores the brightness level instead.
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
            this.brightnessLevel = savedInstanceState.getInt("BrightnessLevel",-1);
            updateContentPadding();
        }

        // Edge-to-edge layout on Android 11 and later when there is a navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ResourceUtils.hasNavigationBar()) {
            ScreenUtil.applyEdgeToEdge(rootLayout);
        }

        updateThemeButton(readerTheme);

    }

    /**
     * Unregisters from FBReader and sets the passcode flag again.
     */
    @Override
    public void onDestroy() {
        if (fbReaderApp != null) {
            fbReaderApp.removeListener(this);
        }
        ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(true);
        System.gc();
        super.onDestroy();
    }

    /**
     * FBReader link callback, moved onto the UI thread.
     */
    @Override
    public void onHyperLinkPressed(final ZLTextHyperlink textHyperlink) {
        this.runOnUiThread(() -> onHyperlinkPressed(textHyperlink));
    }

    /**
     * Image tap in FBReader mode: shows the image's bitmap and URL in the zoom viewer.
     */
    @Override
    public void onImagePressed(ZLTextImageRegionSoul imageRegionSoul) {
        String url = getImageUrl(imageRegionSoul);

        Bitmap b = getImageBitmap(imageRegionSoul);

        Drawable drawable = new BitmapDrawable(getResources(), b);

        setCoverImage(drawable, url);

    }

    /**
     * Uses the pivot stored by onImageScaleBegin rather than the arguments, and only enlarges.
     */
    @Override
    public void onImageScale(float value, float pivotX, float pivotY) {
        if (value > 1f) {
            zoomImageFragment.setScale(value, this.pivotX, this.pivotY);
        }
    }

    /**
     * Pinch start on an FBReader image. It loads the original-size bitmap and a matrix that places
     * it over the drawn image, scaled to the drawn width: a 600 px image drawn 300 px wide gets
     * scale 0.5.
     */
    @Override
    public void onImageScaleBegin(ZLAndroidImageData data, Rect rect, float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        Bitmap b = data.getBitmap(new ZLPaintContext.Size(zoomImageContainer.getWidth(), zoomImageContainer.getHeight()), ZLPaintContext.ScalingType.OriginalSize);

        int imageWidth = b.getWidth();

        int drawWidth = rect.right - rect.left;
        float scale = (float)drawWidth / (float)imageWidth;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(rect.left, rect.top);

        Drawable drawable = new BitmapDrawable(getResources(), b);
        displayZoomImage(drawable, "", m);
    }

    /**
     * Volume keys turn pages only in fullscreen; page keys always do, and they swap direction in
     * left-hand mode. Each turn counts toward the e-ink flash.
     */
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
            case KeyEvent.KEYCODE_MENU:
                this.toggleMenuButton();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FBReader finished opening a chapter, so the counters are refreshed.
     */
    @Override
    public void onOpenBookCompleted(int reason) {
        AppLogger.debug("MebEpubFBReaderActivity", "onOpenBookCompleted " + reason);
        updatePageNumber();
    }

    /**
     * Sends the position to the server when sync is on and no request is running, saves it
     * locally, and marks that the next resume should fetch the server position.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isBookReady && !isInteracting) {
            sendCurrentReadingPosition();
        }

        this.saveCurrentPageToDb();

        loadingInProgress = true;

        appSettings.setListener(null);
    }

    /**
     * Keeps the position in pendingBookmark when bookmarkStartTime minus now is below 500 ms, and
     * drops it otherwise; the start time is set on the first call.
     */
    @Override
    public void onPendingBookmark(ReadingPosition bookmark) {
        if (bookmarkStartTime < 0L) {
            bookmarkStartTime = Clock.now().getTime();
        }
        long timeLeft = bookmarkStartTime - Clock.now().getTime();
        timeLeft = TimeUnit.MILLISECONDS.toMillis(timeLeft);
        if (timeLeft < 500) {
            pendingBookmark = bookmark;
        } else {
            pendingBookmark = null;
        }
    }

    /**
     * Reloads the profile or leaves. Then, with sync on and after an onPause, it fetches the
     * server position; otherwise it records today's reading history.
     */
    @Override
    public void onResume() {
        checkBooksValid = true;
        isPaused = false;
        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.log("EpubReaderActivity", "GlobalVariables.loadUserProfile");
            GlobalVariables.loadUserProfile(this);

            // If user profile is still null, hand a result back and close the reader
            if (GlobalVariables.getCurrentUser() == null) {
                Intent i = new Intent();
                if (checkBooksValid) {
                    i.putExtra("message", "checkIsMyBooksValidAsync");
                }

                setResult(Activity.RESULT_OK, i);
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

    /**
     * Only the brightness level survives recreation; onCreate reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BrightnessLevel", brightnessLevel);
    }

    /**
     * Clears the passcode flag. If a passcode is set and isDirty is true, it launches the passcode
     * screen and clears isDirty.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(false);
        AppLogger.log("checkpasscode", "passcode type = " + (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() ? 1 : 0) + " isPasscodeSet = " + ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet());
        if (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() && isDirty) {
            final PasscodeLauncher redispatcher = new PasscodeLauncher(getApplication());
            redispatcher.launch();
            isDirty = false;
        }
    }

    /**
     * Size buttons by view id: applies the size and stores the enum's text form in the user's row.
     * Unknown ids do nothing.
     */
    public void onToggleTextSize(View v) {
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
        fbReaderApp.onBookUpdated(fbReaderApp.getCurrentBook());
        SQLiteDatabase db;
        if (GlobalVariables.getCurrentUser() == null) {
            GlobalVariables.loadUserProfile(this);
        }

        try {
            db = AppLogger.userDatabase.getWritableDatabase();
            try {
                db.execSQL("UPDATE users SET fontSize = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(fontSizeOption), String.valueOf(GlobalVariables.getCurrentUser().getUsername())});
            } finally {
                db.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orientation button label by language (the label for 0, the alternate otherwise) and its
     * icon.
     */
    public final void updateFontFamilyButton(BookInfo bookInfo) {
        if (AppLogger.getLanguage() == 0) {
            this.readerLockOrientationButton.setText(bookInfo.getLabel());
        } else {
            this.readerLockOrientationButton.setText(bookInfo.getAlternateLabel());
        }
        this.readerLockOrientationButton.setCompoundDrawablesWithIntrinsicBounds(0, bookInfo.getIconRes(), 0, 0);
        this.applyThemeFilter(readerLockOrientationButton.getCompoundDrawables()[1]);
    }

    /**
     * Closes the menu after a page change when the menu is open.
     */
    @Override
    public void pageChangeHideButtonGroup() {
        if (this.readerButtonGroupLayout.getVisibility() == View.VISIBLE) {
            this.refreshStatusBarVisibility();
        }
    }

    /**
     * FBReader reached a chapter edge. Previous opens the earlier chapter at its end; next opens
     * the following one at its start. At the book's first or last chapter, an alert or the
     * end-of-book dialog shows instead.
     */
    @Override
    public void prepareChangeChapter(ZLViewEnums.PageIndex pageIndex) {
        AppLogger.debug("MebEpubFBReaderActivity prepareChangeChapter " + pageIndex);
        if (pageIndex == ZLViewEnums.PageIndex.previous) {
            if (currentChapter > 0) {
                openChapter(currentChapter - 1, ReadingPosition.atEnd());
                if (!AppConfig.isEinkReader) {
                    bottomPanel.setVisibility(View.INVISIBLE);
                }
            } else {
                showAlertMessage("Begining of book \n\n หน้าแรกแล้วครับ");
            }
        } else if (pageIndex == ZLViewEnums.PageIndex.next) {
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

    /**
     * Finds the TOC entry for a chapter's href and returns the title of its top-level ancestor. It
     * returns "-" when the TOC is not loaded, nothing matches, or the title is empty or "null".
     */
    public String getChapterTitle(int currMebChapter) {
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
            if (chapterEntry.title != null && !"".equals(chapterEntry.title) && !"null".equals(chapterEntry.title)) {
                return chapterEntry.title;
            }
        }

        return "-";

    }

    /**
     * Base FBReader options: image taps open the image view, alignment key 1, no page animation on
     * e-ink readers and a sliding one elsewhere, one column, a text indent of 17 * scale pt, then
     * the margins.
     */
    public final void applyReaderOptions() {
        config.setValue(new StringPair("Options", "ImageTappingAction"), String.valueOf(ImageOptions.TapActionEnum.openImageView));
        config.setValue(new StringPair("Style", "Base:alignment"), String.valueOf(1));
        config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(paragraphAlignment.getValue()));
        if (AppConfig.isEinkReader) {
            config.setValue(new StringPair("Scrolling", "Animation"), String.valueOf(ZLViewEnums.Animation.none));
        } else {
            config.setValue(new StringPair("Scrolling", "Animation"), String.valueOf(ZLViewEnums.Animation.shift));
        }
        config.setValue(new StringPair("Options", "TwoColumnView"), "false");
        config.setValue(new StringPair("Style", "p::text-indent"), (int) (sizeScaleFactor * 17.0F) + "pt");

        updateMargins();
    }

    /**
     * Theme button icon per theme; any other value shows the NORMAL icon.
     */
    public final void updateThemeButton(ReaderTheme readerTheme) {
        switch (readerTheme) {
            case SEPIA:
                this.readerThemeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodesepia, 0, 0);
                break;
            case NIGHT:
                this.readerThemeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodemoon, 0, 0);
                break;
            case DARK:
                this.readerThemeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodedark, 0, 0);
                break;
            case NORMAL:
            default:
                this.readerThemeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconmodesun, 0, 0);
                break;
        }
        this.applyThemeFilter(readerThemeButton.getCompoundDrawables()[1]);
    }

    /**
     * Sums the dash-separated numbers before the first space: "1-2-3 x" gives 6. Without both a
     * space and a dash, or with a part that is not a number, the result is 0.
     */
    public int parsePageNumber(String readStatus) {
        int totalPage = 0;
        if (readStatus != null && readStatus.contains(" ") && readStatus.contains("-")) {
            try {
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

    /**
     * Loads the user's saved reading preferences into fields. Defaults remain for anything missing
     * or when the query fails.
     */
    public void loadUserConfigFromDB() {
        if (GlobalVariables.getCurrentUser() == null) {
            GlobalVariables.loadUserProfile(this);
        }
        isBookReady = SettingManager.getInstance().isSyncReadingPage();
        int fontSize = 24;
        String fontFamilyKey = fontFamilies[7].getKey();
        String colorMode = ReaderTheme.NORMAL.getStrValue();
        int alignment = AlignmentMode.DEFAULT.getValue();
        int hand = 1;
        int orientation = 0;
        SQLiteDatabase db = null;
        try {
            db = AppLogger.userDatabase.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM users WHERE user_name = ?;", new String[]{GlobalVariables.getCurrentUser().getUsername()});
            cursor.moveToFirst();
            // Rows are read in order, and the last one wins.
            while (!cursor.isAfterLast()) {
                fontSize = normalizeSize(cursor.getInt(cursor.getColumnIndex("fontSize")));
                fontFamilyKey = cursor.getString(cursor.getColumnIndex("fontFamily"));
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
        // If no AlignmentMode has the stored value, paragraphAlignment keeps whatever value it
        // already had.
        for (int i = 0; i < AlignmentMode.ALL.length; i++) {
            AlignmentMode option = AlignmentMode.ALL[i];
            if (option.getValue() == alignment) {
                paragraphAlignment = option;
                break;
            }
        }
        config.setValue(new StringPair("Style", "css:overideParagraphAlignment"), String.valueOf(paragraphAlignment.getValue()));
        // An unknown font key falls back to the default family.
        FontFamily fontFamily = FontFamily.fromKey(fontFamilyKey);
        currentFontFamily = fontFamily == null ? fontFamilies[7] : fontFamily;
        // values below 10 are old size steps and are converted to point sizes
        if (fontSize < 10) {
            currentFontSize = FontSizeMapper.fromSize(fontSize * 4 + 16);
        } else {
            currentFontSize = FontSizeMapper.fromSize(fontSize);
        }
        handMode = hand;
        readerTheme = ReaderTheme.fromStringValue(colorMode);
        // Stored orientation 2 is landscape, 3 is automatic, and anything else is portrait.
        readingOrientation = (orientation != 2 ? orientation != 3 ? BookInfo.PORTRAIT : BookInfo.AUTO : BookInfo.LANDSCAPE).getValue();
    }

    /**
     * Updates the button and applies the theme, then recreates the activity so every view is
     * rebuilt with it.
     */
    public final void changeReaderTheme(ReaderTheme readerTheme) {
        updateThemeButton(readerTheme);
        applyTheme(readerTheme);
        recreate();
    }

    @Override
    public void refresh() {
        AppLogger.debug("MebEpubFBReaderActivity refresh");
    }

    /**
     * Bookmark tapped: the reader jumps to it and the dialog closes.
     */
    @Override
    public void onBookmarkItemClick(View v, BookmarkItem bookmark) {
        BookmarkLocator bookmarkLocator = (BookmarkLocator) bookmark.getData();
        gotoPosition(bookmarkLocator.getPosition());
        this.bookmarkDialog.dismiss();
    }

    /**
     * Original-size bitmap of an image element, or null when there is no element or its data is
     * not Android image data.
     */
    public final Bitmap getImageBitmap(ZLTextImageRegionSoul soul) {
        Bitmap b = null;
        ZLTextImageElement i = soul.ImageElement;
        if (i == null) return b;
        ZLImageData d = i.ImageData;
        if ((d instanceof ZLAndroidImageData)) {
            ZLAndroidImageData andriodImageData = (ZLAndroidImageData) d;
            b = andriodImageData.getBitmap(new ZLPaintContext.Size(zoomImageContainer.getWidth(), zoomImageContainer.getHeight()), ZLPaintContext.ScalingType.OriginalSize);
        }
        return b;
    }

    /**
     * Records one reading-history row per user, book and date; INSERT OR IGNORE leaves an existing
     * row untouched. The date is shifted by DateTimeUtils' offset, and nothing happens without a
     * bookKey.
     */
    public final void saveReadingHistory() {
        if (bookKey.isEmpty()) {
            return;
        }
        SQLiteDatabase db;
        Calendar gcal = GregorianCalendar.getInstance();
        gcal.setTimeInMillis(gcal.getTimeInMillis() + DateTimeUtils.getTimeOffset());
        try {
            db = AppLogger.userDatabase.getWritableDatabase();
        } catch (SQLiteException e) {
            return;
        }
        try {
            String userName = GlobalVariables.getCurrentUser().getUsername();
            String bookId = bookId2;
            String date = GlobalVariables.formatDate(gcal.getTime(), Locale.US);
            AppLogger.debug("Store reading history of " + userName + " book id:" + bookId + " reading date: " + date);
            db.execSQL("INSERT OR IGNORE INTO reading_history (user_name,book_id,reading_date) values (?,?,?);",
                    new Object[]{String.valueOf(userName), String.valueOf(bookId), String.valueOf(date)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Builds the font list on first use, marks the current family and shows it anchored on the
     * button.
     */
    public void showFontFamilyDialog(View v) {
        AppLogger.debug("showFontFamilyDialog");
        if (fontFamilyDialog == null) {
            createFontFamilyDialog();
        }

        fontFamilyDialog.setSelected(currentFontFamily);
        fontFamilyDialog.show(v, -contentPadding.left, -contentOffsetY);
    }

    public void showFontSizeDialog(View v) {
        AppLogger.debug("showFontSizeDialog");
        if (fontSizeDialog == null) {
            createFontSizeDialog();
        }

        fontSizeDialog.setSelected(currentFontSize);
        fontSizeDialog.show(v, -contentPadding.left, -contentOffsetY);
    }

    @Override
    public void showLoadingSpinner() {
        AppLogger.debug("MebEpubFBReaderActivity showLoadingSpinner");
        if (this.epubProgressBar != null) {
            this.runOnUiThread(() -> showProgressBar());
        }
    }

    public final String getImageUrl(ZLTextImageRegionSoul soul) {
        ZLTextImageElement i = soul.ImageElement;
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

    /**
     * Shows the corner markers for a page from two bits of bookmarkCount, repeating every 16
     * pages: page 3 reads bits 4 and 5, and so does page 19.
     */
    public final void updatePageCornerVisibility(int pageNo, int totalPages) {

        int pageX = ((pageNo - 1) % 16) * 2;
        //1 หลังไว้ถ่วงระบุ ว่าเป็น page จากช่วงของหลัง หรือ ช่วงของหน้า
        int p2 = ((bookmarkCount >> (pageX+1)) & 1);
        // The low bit of the pair controls topBarLayout and bottomRightWatermarkView, and the high bit
        // controls bottomLeftWatermarkView and topRightWatermarkView. The two groups are toggled independently,
        // so a page can show both, one or neither.
        int p1f = ((bookmarkCount >> pageX) & 1);

        if(p1f > 0){
            if(topBarLayout != null){
                topBarLayout.setVisibility(View.VISIBLE);
            }
            if(bottomRightWatermarkView != null){
                bottomRightWatermarkView.setVisibility(View.VISIBLE);
            }
        }else{
            if(topBarLayout != null)
                topBarLayout.setVisibility(View.INVISIBLE);
            if(bottomRightWatermarkView != null){
                bottomRightWatermarkView.setVisibility(View.INVISIBLE);
            }
        }

        if(p2 > 0){
            if(bottomLeftWatermarkView != null){
                bottomLeftWatermarkView.setVisibility(View.VISIBLE);
            }
            if(topRightWatermarkView != null){
                topRightWatermarkView.setVisibility(View.VISIBLE);
            }
        }else{
            if(bottomLeftWatermarkView != null){
                bottomLeftWatermarkView.setVisibility(View.INVISIBLE);
            }
            if(topRightWatermarkView != null){
                topRightWatermarkView.setVisibility(View.INVISIBLE);
            }
        }

        // The logo shows on the middle page, totalPages / 2, of the chapters picked by the same
        // interval rule as the hint arrow, and only when showLogo is set.
        int divNo = 2;
        int chpSize = tableOfContents.chapters.size();
        if(chpSize > 8) divNo = chpSize / 4;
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

    /**
     * Reopens a book from its row in the viewer that fits its file type, then finishes this
     * reader.
     */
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
                userName = GlobalVariables.getCurrentUser().getUsername();
                cursor = db.rawQuery("SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;", new String[]{userName, bookKey});
                if (cursor != null && cursor.moveToFirst()) {
                    AppLogger.log("next book book_id = " + cursor.getInt(cursor.getColumnIndex("book_id")) + " bookName = " + cursor.getString(cursor.getColumnIndex("book_name")));
                    bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                    String validThrough = cursor.getString(cursor.getColumnIndex("valid_through_date"));
                    String validThroughValidation = cursor.getString(cursor.getColumnIndex("valid_through_validation"));
                    String hash7 = UserDatabaseHelper.computeValidationHash(userName, bookId, validThrough, cursor.getInt(cursor.getColumnIndex("is_sample")));
                    // A stored validation hash that does not match makes the book count as
                    // expired.
                    if (!hash7.equals(validThroughValidation))
                        validThrough = "1970-01-01 00:00:00";
                    if (bookLibrary.isExpired(validThrough)) {
                        showAlertMessage("\u0e02\u0e2d\u0e2d\u0e20\u0e31\u0e22 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e2d\u0e32\u0e1a\u0e38\u0e41\u0e25\u0e49\u0e27");
                    } else {
                        file_type = cursor.getString(cursor.getColumnIndex("file_type"));
                        alter_file_type = cursor.getString(cursor.getColumnIndex("alter_file_type"));
                        alterIsUse = cursor.getInt(cursor.getColumnIndex("is_use_alter"));

                        boolean alterIsAvailable = (cursor.getInt(cursor.getColumnIndex("alter_is_available")) == 1);

                        // When an alternate file exists but is_use_alter is unset, mpub alternates
                        // are used, and the choice is saved after the database closes.
                        if (alterIsAvailable && alterIsUse < 0) {
                            alterIsUse = "mpub".equals(alter_file_type) ? 1 : 0;
                            isHasNextIssue = true;
                        }

                        String fileType = (alterIsAvailable && alterIsUse > 0) ? alter_file_type
                                : file_type;
                        boolean allowCaptureCode = !(cursor.getInt(cursor.getColumnIndex("allow_capture_code")) == 0);
                        String capture = unnamed.Book.createAllowCaptureCode(GlobalVariables.getCurrentUser().getUserId(), Integer.toString(bookId), allowCaptureCode);
                        Intent intent = null;
                        // mpub files open in the EPUB viewer, everything else in the PDF viewer.
                        if (fileType.contentEquals("mpub")) {
                            intent = new Intent(getApplicationContext(), ASKEpubViewerActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), ASKPdfViewerActivity.class);
                        }
                        intent.putExtra("bookId", bookId);
                        intent.putExtra("hasStruct", !(cursor.getInt(cursor.getColumnIndex("has_struct")) == 0));
                        intent.putExtra("hasToc", !(cursor.getInt(cursor.getColumnIndex("toc_ver")) == 0));
                        // The new reader starts from the beginning when this reader had pages,
                        // through openBook's previous-issue check.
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
            DatabaseHelper.getInstance().closeDatabase();
        }

        if (bookId > 0 && isHasNextIssue)
            bookLibrary.setUseAlter(bookId, BookEntry.fromValue(alterIsUse));
    }

    /**
     * FBReader's text view, or null before fbReaderApp exists.
     */
    public FBView getFBView() {
        return fbReaderApp != null ? fbReaderApp.getTextView() : null;
    }

    /**
     * Asks the server for the book's last position, one request at a time and only with a
     * connection.
     */
    public void loadBookFromServer() {
        if (!dataLoading) {
            if (checkInternetConnection()) {
                dataLoading = true;
                AppLogger.log("userOpenBook");
                bookLibrary.userOpenBook(bookId, (chapter, message) -> onLoadFailed(chapter, message), (chapter, page, offset) -> onRemotePositionLoaded(chapter, page, offset));
            }
        }
    }

    //====================== EINK RECYCLERVIEW ======================

    @Override
    public void toggleMenuButton() {
        // Closes the menu if it is open, otherwise opens it.
        AppLogger.log("MebEpubFBReaderActivity toggleMenuButton");
        if (readerButtonGroupLayout.getVisibility() == View.VISIBLE) {
            refreshStatusBarVisibility();
        } else {
            refreshEinkState();
        }
    }

    /**
     * Done key (6 is EditorInfo.IME_ACTION_DONE) in a bookmark title. It commits a changed,
     * non-blank title and saves; otherwise the field reverts. The key is consumed either way.
     */
    @Override
    public boolean onBookmarkEditorAction(android.view.View v, int index, BookmarkItem item) {
        if (index == 6) {
            String editedTitle = (String) item.getEditingName().get();

            if (editedTitle == null || editedTitle.trim().isEmpty() ||
                    editedTitle.equals(item.getName().get())) {
                String original = (String) item.getName().get();

                if (original != null) {
                    item.getEditingName().set(original);
                }
            } else {
                item.getName().set(editedTitle);
                item.getLocator().setTitle(editedTitle);
                saveBookmarksToDb();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean forceSetRootViewForNavigationBackground() {
        return true;
    }

    /**
     * Restarts the auto-hide timer, so only the last call's delay counts.
     */
    public void scheduleMenuAutoHide(int milliseconds) {
        uiHandler.removeCallbacks(hideButtonsTask);
        uiHandler.postDelayed(hideButtonsTask, milliseconds);
    }

    public AnimationSet getMovingInAnimationSet() {
        // The set is built once and cached, so the slide distance uses readerButtonGroupLayout's height at the
        // first call. If the height changes later, the animation still uses the first height.
        if (movingInAnimationSet == null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300L);
            TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, (float) readerButtonGroupLayout.getHeight(), 0.0f);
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
                    readerButtonGroupLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        AppLogger.log("movingInAnimationSet ready " + (movingInAnimationSet != null));

        return movingInAnimationSet;
    }

    public final void animatePageTurn(ZLViewEnums.PageIndex pageIndex, ZLViewEnums.Direction direction) {
        PageTurningOptions pageTurningOptions = fbReaderApp.PageTurningOptions;
        // A turn that starts from a chapter's edge holds the later turns for 800 ms, while the
        // next chapter opens; the task below lets them through again.
        if (!isEndReached) {
            // flag is true when a next turn starts at the end of the text, or a previous turn at
            // its start.
            boolean flag = false;
            if (pageIndex == ZLViewEnums.PageIndex.next) {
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
            // The turn runs at the user's animation speed whether or not it starts at the
            // chapter's edge.
            bookWidget.startAnimatedScrolling(pageIndex, direction,
                    pageTurningOptions.AnimationSpeed.getValue());
            if (flag) {
                isEndReached = true;
                Handler mhandler = new Handler();
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isEndReached = false;
                    }
                }, 800L);
            }
        }
    }

    /**
     * Stores a theme in the profile and the user's row, then either recreates the activity or
     * applies the theme in place and restarts the menu timer.
     */
    public void applyThemeAndSave(ReaderTheme theme, boolean recreateActivity) {
        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.init(this);
        }
        GlobalVariables.getCurrentUser().setColorMode(theme.getStrValue());


        SQLiteDatabase db = null;
        try {
            db = AppLogger.userDatabase.getWritableDatabase();
            if (db != null) {
                try {
                    db.execSQL("UPDATE users SET colorMode = ? WHERE user_name = ?;",
                            new Object[]{theme.getStrValue(), GlobalVariables.getCurrentUser().getUsername()});
                } finally {
                    db.close();
                }
            }
        } catch (SQLiteException sqliteexception) {
            sqliteexception.printStackTrace();
        }

        if (recreateActivity) {
            recreate();
        } else {
            scheduleMenuAutoHide(5000);
            applyTheme(theme);
        }
    }

    /**
     * Deletes the file at path s when it exists.
     */
    public void deleteFileIfExists(StringBuilder stringbuilder, String s) {
        File file = new File(s);
        if (file.exists()) {
            AppLogger.deleteFile(file);
        }
    }

    /**
     * Bookmark removed from the e-ink list: it is removed, the list re-sorted and saved, and the
     * paged list updated.
     */
    @Override
    public void onBookmarkRemoved(View view, BookmarkItem item) {
        if (bookmarks == null) {
            bookmarks = new ArrayList<BookmarkItem>();
        }
        bookmarks.remove(item);
        updateBookmarkList();
        saveBookmarksToDb();

        einkPaginationView.getBaseAdapter().updateItemWithDiffCallback(bookmarks, false);
    }

    /**
     * Dark reader themes force the Dark base theme; otherwise the app's theme decides.
     */
    public final BaseTheme resolveBaseTheme() {
        if (readerTheme != null && readerTheme.getBaseTheme() == BaseTheme.Dark) {
            return BaseTheme.Dark;
        }
        return ServiceLocator.themeManager().getCurrentAppTheme().getBaseTheme();
    }

    // ── Text-link handler ───

    public void handleHyperlink(String link) {
        // Routes a link. A file link carrying the anchor marker shows the footnote whose id
        // follows ".dontloadthisfile#" (18 characters). Any other file link opens the chapter
        // named by its last path segment, and everything else goes to an ACTION_VIEW intent.
        AppLogger.info("Check", "\t\t\tprocessExternalHyperLink url " + link);
        if (link.startsWith("file")) {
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
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /**
     * Parses the TOC file when no NCX gave entries, then flattens it into top-level entries, each
     * followed by its direct children; deeper levels are not added.
     */
    public ArrayList<ChapterItem> getAllTocEntries() {
        ArrayList<ChapterItem> result = new ArrayList<ChapterItem>();
        if (tocEntries == null && tableOfContents.tocFile != null) {
            String tocPath = bookPath + "/" + rootPath + tableOfContents.tocFile.getPath();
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
        // With native refresh, a refresh is requested after 1 s on every call. Otherwise the
        // container is shown and the overlay hidden after 1 s, once.
        if (AppConfig.isEinkReader && pendingEinkRefresh) {
            if (EinkUtilKt.supportsNativeRefresh()) {
                uiHandler.postDelayed(() -> EinkUtilKt.refreshScreen(), 1000L);
            } else {
                leftPanel.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(() -> finishEinkRefresh(), 1000L);
                pendingEinkRefresh = false;
            }
        }
    }

    // Values below 10 are treated as steps and scaled; larger values are used as they are
    public final int normalizeSize(int size) {
        // Size step 3 gives 3 * 4 + 16 = 28.
        return size < 10 ? size * 4 + 16 : size;
    }

    /**
     * Posts the current position to the server; skipped while no page is known.
     */
    public void sendCurrentReadingPosition() {
        if (currentPage == 0) return;

        if (GlobalVariables.getCurrentUser() == null) {
            AppLogger.init(this);
        }

        JSONObject postObject = new JSONObject();
        String userToken = GlobalVariables.getCurrentUser().getToken();
        try {
            postObject.put("token", userToken);
            postObject.put("book_id", bookId2);
            postObject.put("current_chapter_epub", currentChapter);
            // The ReadingPosition object itself goes into the JSON.
            postObject.put("current_position_epub", createBookmarkFromCurrentPosition());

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

        AppLogger.debug("Test JSON", "json send :: " + postObject.toString());
        AskAsyncTask task = new AskAsyncTask("userSetCurrentReadingPage", "MyBook", "userSetCurrentReadingPage", postObject, new AskAsyncTask.Listener() {
            @Override
            public void onASKAsyncTaskFinishedResponseString(String taskName, String responseResult) {
                if (GlobalVariables.getCurrentUser() == null) {
                    AppLogger.init(MebEpubFBReaderActivity.this);
                }
                // Only a response to this task clears isInteracting.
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

    /**
     * Button group slide-out, built once: a fade from 0.7 to 0 and a slide down by the group's
     * height at the first call. The group turns INVISIBLE at the end.
     */
    public AnimationSet getMovingOutAnimationSet() {
        if (movingOutAnimationSet == null) {
            AlphaAnimation fadeOutAnim = new AlphaAnimation(0.7f, 0.0f);
            fadeOutAnim.setDuration(300);
            TranslateAnimation translateDown = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, readerButtonGroupLayout.getHeight());
            translateDown.setDuration(300);
            translateDown.setFillAfter(true);

            movingOutAnimationSet = new AnimationSet(true);
            movingOutAnimationSet.addAnimation(fadeOutAnim);
            movingOutAnimationSet.addAnimation(translateDown);
            movingOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AppLogger.log("movingOutAnimationSet onAnimationEnd");
                    readerButtonGroupLayout.setVisibility(View.INVISIBLE);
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

    /**
     * List adapter for the e-ink bookmark rows. Rows are read from items, while the row count is
     * fixed by the array given at construction.
     */
    public class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {

        public ArrayList<BookmarkItem> items;
        public Context context;

        public BookmarkAdapter(Context context, ArrayList<BookmarkItem> list) {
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
            // Chapter -1 means the current chapter.
            int chapterIndex = items.get(position).getLocator().getPosition().getChapterIndex();
            if (chapterIndex == -1) {
                chapterIndex = currentChapter;
            }

            // einkMode rows show a rounded percentage (2550 gives 26%); FBReader rows show
            // page/total.
            if (einkMode) {
                String s2 = getChapterTitle(chapterIndex);
                bookmarkRowTextView.setText(s2 + " - "
                        + (int) Math.round(items.get(position).getLocator().getPosition().getPosition() / 100.00) + "%");
            } else {
                bookmarkRowTextView.setText(getChapterTitle(chapterIndex) + " - " + "p."
                        + items.get(position).getLocator().getPosition().getPosition() + "/" + items.get(position).getLocator().getPosition().getPageCount());
            }
            bookmarkRowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // E-ink readers remove from the paged list; others remove by plain index.
                    if (AppConfig.isEinkReader) {
                        removeBookmarkEink(position);
                    } else {
                        removeBookmark(position);
                    }
                }
            });
            // Tablets get larger text, padding and a 48 dp delete icon.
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
