/*
 * Shows a book stored as numbered .meb pack files in a ReaderView and handles pack and media
 * downloads, bookmarks, table of contents, themes, orientation, double-page spreads, e-ink
 * refreshes and saving the reading position. onCreate reads intent extras and the stored Book,
 * fixes currentPage and calls setupReader, which builds the view, a ReaderPageAdapter sharing the
 * pdfCores map, and the toolbar. Page moves come back through the view's onMoveToChild, which
 * saves the page, moves the slider and calls onPageChanged to steer the downloader and preload
 * packs. Download callbacks touch views only through runOnUiThread, and a finished pack near
 * currentPage re-renders the view.
 */
package com.belroto.meb.reader.pdf.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belroto.meb.ASKActivity;
import com.belroto.meb.ASKPdfViewerActivity;
import com.belroto.meb.asynctask.webservice.OnSuccessCallback;
import com.belroto.meb.dialog.popupdialog.ReaderThemeSelectorDialog;
import com.belroto.meb.dialog.writecommentdialog.WriteCommentDialog;
import com.belroto.meb.facebook.FacebookManager;
import com.belroto.meb.pinlock.BaseActivity;
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.reader.model.ReadingDirection;
import com.belroto.meb.store.serie.DialogSharePresenter;
import com.belroto.meb.util.EinkUtilKt;
import com.belroto.meb.util.NetworkUtil;
import com.belroto.meb.view.BindableRecyclerViewAdapter;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.ThemeBindingHelper;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;

import java.io.File;

import kotlin.Unit;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityTracker;
import unnamed.AlertHelper;
import unnamed.AlterType;
import unnamed.Analytics;
import unnamed.ApiTask;
import unnamed.AppConfig;
import unnamed.AppContainer;
import unnamed.AppLogger;
import unnamed.ActivityRouter;
import unnamed.AppNavigatorKt;
import unnamed.BaseTheme;
import unnamed.ServiceLocator;
import unnamed.BaseDialogFragment;
import unnamed.BindingInflater;
import unnamed.Book;
import unnamed.BookDownloader;
import unnamed.BookFormat;
import unnamed.BookmarkDialogListener;
import unnamed.BookmarkItem;
import unnamed.BookmarkRecord;
import unnamed.AlignmentMode;
import unnamed.CommentCallback;
import unnamed.CommentRequest;
import unnamed.TitleDialogFragment;
import unnamed.DateUtil;
import unnamed.DownloadGate;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadStatus;
import unnamed.EndOfBookDialogBuilder;
import unnamed.FeatureFlags;
import unnamed.GlobalVariables;
import unnamed.InAppReview;
import unnamed.MediaActionHandler;
import unnamed.MediaDownloadTask;
import unnamed.MediaFile;
import unnamed.MyBookManager;
import unnamed.NavigationBarHost;
import unnamed.OrientationMode;
import kotlin.Pair;
import unnamed.PasscodeLauncher;
import unnamed.PdfCore;
import unnamed.ProgressCallback;
import unnamed.ReaderButtonsBinding;
import unnamed.ReaderPageAdapter;
import unnamed.ReaderViewCallback;
import unnamed.ResourceHelper;
import unnamed.ScreenUtil;
import unnamed.SelectorPopup;
import unnamed.ServerTime;
import unnamed.SettingManager;
import unnamed.ShareData;
import unnamed.StringUtil;
import unnamed.StructParser;
import unnamed.TableOfContents;
import unnamed.TaskQueue;
import unnamed.TocDialog;
import unnamed.TocEntry;
import unnamed.ToolbarListener;
import unnamed.ToolbarModel;
import unnamed.UserManager;
import unnamed.UserProfile;
import unnamed.ValidityHash;
import unnamed.ZoomCallback;
import unnamed.ZoomDialog;
import unnamed.ZoomModel;

/**
 * Activity that owns all reader state in public mutable fields; the anonymous ReaderView
 * subclasses built in createReaderView read and write these fields directly, so a field's meaning
 * covers both the activity methods and those view callbacks.
 */
public class PdfReaderActivity extends ASKActivity
        implements BookmarkDialogListener, ReaderViewCallback, NavigationBarHost, IEinkChangePage {
    /**
     * Endpoint for the ApiTask in userSetCurrentReadingPage, built once in the static block from
     * AppConfig.apiHost.
     */
    public static final String API_URL;
    /**
     * Static, so one value is shared by every instance; onCreate overwrites it with whether at
     * least 10,000,000 bytes of free space are reported.
     */
    public static boolean hasFreeSpace;
    // rendered pages are kept, encrypted, in the book's temp_page folder and shown from there first
    public static boolean isPageCacheEnabled = true;
    // number of packs to preload, picked by pack size
    public static final int[] PRELOAD_COUNTS_SINGLE;
    /**
     * Indexed by preloadPages with min(packSize, length) - 1: in double-page mode packSize 1 gives
     * 3, packSize 2 gives 2, and any packSize of 3 or more gives 1.
     */
    public static final int[] PRELOAD_COUNTS_DOUBLE;
    public TextView totalPageText;
    public ViewSwitcher topBarSwitcher;
    public View pageNumberLayout;
    public LinearLayout lowerButtons;
    public Button handModeButton;
    /**
     * bookIdStr run through StringUtil.padLeft to width 10 with "0"; hideDownloadProgress starts a
     * download only when this and paddedNativeBookId are both set.
     */
    public String paddedBookId;
    public Button lockOrientationButton;
    /**
     * Built from "" + nativeBookIdStr, so a null native id becomes the text "null" before padding
     * and this field is non-null once onCreate sets it.
     */
    public String paddedNativeBookId;
    public Button shareButton;
    public Button reviewButton;
    public Button themeButton;
    public Button lockLocalXButton;
    public Button doublePageButton;
    public Button einkBrightnessButton;
    public Button einkZoomButton;
    public RelativeLayout gotoDrawerHintLayout;
    public TextView gotoDrawerHintTextView;
    /**
     * 1 when the sync-reading-page setting is on; onPause then sends the page to the server and
     * onResume asks the server for it after a pause.
     */
    public int syncReadingPage;
    public ImageView gotoDrawerCloseButton;
    public ImageView arrowNavi;
    public LinearLayout downloadingStatusLayout;
    public ProgressBar downloadingProgressBar;
    public String nativeBookIdStr;
    public LinearLayout bookLoadingStatusLayout;
    public TextView bookLoadingStatus;
    public MediaDownloadTask mediaDownloadTask;
    public FrameLayout viewContainer;
    public FrameLayout fullscreenVideoView;
    public FrameLayout einkRefreshScreen;
    public ArrayList<BookmarkItem> bookmarkItems;
    public String mediaFileName;
    public TitleDialogFragment bookmarkDialog;
    /**
     * Last child index reported by the view's onMoveToChild; it is written there and not read back
     * in this class.
     */
    public int currentChildIndex;
    public SelectorPopup<OrientationMode> orientationSelector;
    public ReaderThemeSelectorDialog themeSelector;
    public int bookId;
    public String bookIdStr;
    public String bookFolderPath;
    public SettingManager settingManager;
    public String bookFileNamePattern;
    public String preOptKey;
    public String optKey;
    public String validThroughDate;
    /**
     * Passed only to the ReaderPageAdapter; defaults to 1 when the intent omits it.
     */
    public int expectedNumOfPacks;
    /**
     * Pages per pack file, default 1; getPackIndex divides by it, so a zero value from the intent
     * would make every page fall into an unbounded pack index.
     */
    public int packSize;
    /**
     * Page turns between e-ink full-screen refreshes, read from settings in setupReader; 0 turns
     * the counting off in countAndRefreshPageOnEink.
     */
    public int einkRefreshInterval;
    public String bookName;
    /**
     * Shared position index: it is a display index (inverted for invert-direction books outside
     * horizontal mode), turned into a spread index by setupReader in double-page mode and back
     * into a page number by updateSeekBarProgress; toActualPage converts it to the stored page.
     */
    public int currentPage;
    /**
     * Total pages including front and back matter; the totals shown to the user subtract
     * pdfPageStartOffset and pdfPageEndOffset.
     */
    public int pageCount;
    public EinkPaginationRecyclerView bookmarkPaginationView;
    public String fileName;
    public RelativeLayout readerLayout;
    public int screenWidth;
    public ReaderView readerView;
    public int screenHeight;
    public View buttonsView;
    public boolean hasToc;
    public TocDialog tocDialog;
    /**
     * Whether the top bar and lower buttons are shown; showButtons and hideButtons act only on a
     * change, and loading status is shown only while this is true.
     */
    public boolean buttonsVisible;
    /**
     * Set from the intent in onCreate and then removed from it; while true setupReader opens at
     * the first or last page instead of currentPage, and toggleDoublePage clears it.
     */
    public boolean openedFromPreviousIssue;
    public ImageButton tocButton;
    public boolean wifiOnly;
    public SeekBar pageSlider;
    public String tocJson;
    public TextView chapterNameText;
    public ReaderPageAdapter pageAdapter;
    public TextView currentPageText;
    /**
     * Retry counter for media downloads; downloadMediaFileFromUrl delays each attempt by
     * mediaRetryCount * 1500 ms and stops retrying the head entry at 5.
     */
    public int mediaRetryCount = 0;
    /**
     * When true, showButtons clears the fullscreen flag; onCreate may lower it to AppConfig.isEink
     * when edge-to-edge drawing is off.
     */
    public boolean drawBehindSystemBars = true;
    public int statusBarHeight = 0;
    /**
     * Safe-area insets from applyDisplayInsets; the orientation and theme popups are shifted by
     * -left so they line up with the padded reader layout.
     */
    public Rect displayInsets = new Rect(0, 0, 0, 0);
    /**
     * Last requested visibility of the loading status (View.VISIBLE 0 or View.GONE 8), stored even
     * when the layout itself is forced gone because the buttons are hidden.
     */
    public int loadingStatusVisibility = 8;
    /**
     * Text such as "loading page 11 to 20" built by updateLoadingMessage; null falls back to
     * "loading" in showDownloadProgress.
     */
    public String loadingMessage = null;
    /**
     * Effective spread mode: true only in landscape while doublePageEnabled is set; setupReader,
     * onConfigurationChanged and toggleDoublePage keep it in step with the orientation.
     */
    public boolean doublePageMode = false;
    /**
     * The user's stored double-page preference, which persists across orientations, unlike
     * doublePageMode.
     */
    public boolean doublePageEnabled = false;
    /**
     * Open PdfCore per pack index, shared with the ReaderPageAdapter; getCurrentPdfWidth,
     * getCurrentPdfHeight and checkReRenderCurrentPage look up the current pack here, and
     * onDestroy closes and clears every entry.
     */
    public HashMap<Integer, PdfCore> pdfCores = new HashMap<>();
    public boolean landscape = false;
    public boolean isSample = false;
    public ReadingDirection readingDirection = ReadingDirection.NORMAL;
    /**
     * Keeps a single userSetCurrentReadingPage request in flight; the request's callback clears it
     * only for keys starting with "userSetCurrentReadingPage".
     */
    public boolean isSettingCurrentPage = false;
    /**
     * True while a BookDownloader is attached (setDownloader) and false after stopDownloader;
     * startDownload uses it to choose between resuming the attached downloader and finding one.
     */
    public boolean isDownloading = false;
    /**
     * Set in onPause and cleared when userOpenBook answers; onResume calls userOpenBook only when
     * this is set and sync is on.
     */
    public boolean wasPaused = false;
    /**
     * Guard so userOpenBook sends one request at a time; both answer callbacks clear it.
     */
    public boolean isOpeningBook = false;
    /**
     * Front-matter page count; getPageLabel labels pages up to this as "c." pages.
     */
    public int pdfPageStartOffset = 0;
    /**
     * Back-matter page count; getPageLabel labels pages past pageCount minus this as "a." pages.
     */
    public int pdfPageEndOffset = 0;
    public int categoryId = 0;
    public int subscriptionId = 0;
    /**
     * Set by the view's onScroll when a swipe in the reading direction passes its distance
     * threshold, and consumed on the next ACTION_UP in onTouchEvent to check for the end-of-book
     * hint.
     */
    public boolean swipeDetected = false;
    /**
     * Which screen edge moves forward on tap: with right hand and normal direction, taps on the
     * left edge go back and on the right edge go forward; invert direction or left hand swaps
     * them.
     */
    public boolean rightHandMode = true;
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public OrientationMode orientationMode;
    /**
     * Set on every onResume; when set, finishing adds the "checkIsMyBooksValidAsync" message to
     * the result intent.
     */
    public boolean hasResumed;
    public boolean exitedByBack;
    /**
     * Whether the keyguard was restricting input at the last onResume; when false, onDestroy and
     * showShareDialog set the passcode flag.
     */
    public boolean inKeyguard;
    /**
     * Media download queue; the head entry is the one being fetched, and downloadMediaFile may
     * insert current-page media at index 1, right behind it.
     */
    public ArrayList<MediaFile> downloadingMediaList;
    /**
     * URL of the media file last sent for download; downloadMediaFile ignores requests for this
     * same URL.
     */
    public String currentMediaUrl;
    /**
     * Last progress value shown for media; repeated values are dropped, and -1 lets the first real
     * value through.
     */
    public int lastMediaProgress;
    public int alterType;
    public boolean seekFromUser;
    public boolean pageBackgroundEnabled;
    public boolean showEndOfBookHint;
    /**
     * Set when onActivityResult sees request code 64207 and cleared by showShareDialog or after
     * onStop launches the passcode screen.
     */
    public boolean returnedFromFacebook;
    public final MyBookManager bookManager;
    public final UserManager userManager;
    /**
     * Created lazily by showEndOfBookDialog or ahead of time by the view callbacks when the reader
     * nears either end, and reused afterwards.
     */
    public TitleDialogFragment endOfBookDialog;
    /**
     * Window brightness chosen by the user, -1 for none; saved in onSaveInstanceState, restored in
     * onCreate and reapplied in onAttachedToWindow.
     */
    public int brightnessLevel;
    /**
     * Page turns since the last e-ink refresh; reset when it reaches einkRefreshInterval.
     */
    public int pageTurnCount;
    public boolean showWatermark;
    /**
     * Queue used on e-ink so a screen refresh runs before a page reload in retryPageLoad.
     */
    public TaskQueue einkTaskQueue;
    public ZoomModel zoomModel;
    public ToolbarModel toolbarModel;
    public ToolbarListener toolbarListener;
    public Handler handler;
    public BookDownloader downloader;
    public DownloadManager downloadManager;
    /**
     * Pack the progress callback is reporting for, or -1 when none; onPackCompleted detaches the
     * callback only for this pack.
     */
    public int downloadingPackNumber;
    public DownloadListener downloaderListener;
    /**
     * Once true, startDownload returns at once; set by onCompleted and by DownloadGate.handle when
     * the gate takes over the download.
     */
    public boolean downloadHandled;
    public ProgressCallback progressCallback;
    /**
     * Cached result of verifying the book's files: null means not checked yet, and
     * onPackDownloaded resets it to null so the next isWaitingForWifi check verifies again.
     */
    public Boolean missingFiles;
    /**
     * Time of the last shown loading progress, used by showDownloadProgress to update the text at
     * most about once per second while it is visible.
     */
    public long lastLoadingStatusTime;

    static {
        // API_URL and the local URL are built from the same host; only API_URL is stored.
        String apiHost = AppConfig.apiHost;
        API_URL = "https://" + apiHost + "/private/meb/api/released/index.php";
        String unusedUrl = "https://" + apiHost + "/private/meb/api/released/index.php";
        hasFreeSpace = true;
        // Single-page preloading always takes one pack, whatever the pack size.
        PRELOAD_COUNTS_SINGLE = new int[]{1};
        PRELOAD_COUNTS_DOUBLE = new int[]{3, 2, 1};
    }

    /**
     * Sets defaults that onCreate later overwrites from the user profile and settings; e-ink
     * builds start locked to portrait and without the end-of-book hint.
     */
    public PdfReaderActivity() {
        boolean eink = AppConfig.isEink;
        orientationMode = eink ? OrientationMode.PORTRAIT : OrientationMode.AUTO;
        hasResumed = false;
        exitedByBack = false;
        inKeyguard = false;
        downloadingMediaList = new ArrayList<>();
        currentMediaUrl = null;
        lastMediaProgress = -1;
        // Starts as the main type; onCreate replaces it with the stored Book's value.
        alterType = Book.BOOK_ALTER_TYPE_MAIN;
        seekFromUser = false;
        pageBackgroundEnabled = true;
        showEndOfBookHint = !eink;
        returnedFromFacebook = false;
        // Managers come from AppContainer once per instance and are final, so all methods share
        // the same instances.
        bookManager = AppContainer.getBookManager();
        userManager = AppContainer.getUserManager();
        endOfBookDialog = null;
        brightnessLevel = -1;
        pageTurnCount = 0;
        showWatermark = false;
        einkTaskQueue = new TaskQueue();
        zoomModel = new ZoomModel();
        // The option-menu icon of the toolbar is the bookmark icon, so onOptionMenuClick opens the
        // bookmark dialog.
        toolbarModel = new ToolbarModel(com.belroto.meb.R.drawable.iconbookmark, "");
        // Back closes the reader through onBackPressed and its rating flow; the option button
        // opens the bookmark dialog; title clicks do nothing.
        toolbarListener = new ToolbarListener() {
            @Override
            public void onBackClick() {
                PdfReaderActivity.this.onBackPressed();
            }

            @Override
            public void onOptionMenuClick(View view) {
                // Leaves edit mode before opening so the dialog always reopens in view mode with
                // the matching "enter edit mode" action text set next.
                if (PdfReaderActivity.this.bookmarkDialog.getViewModel() instanceof Parcelable) {
                    Parcelable parcelable = (Parcelable) PdfReaderActivity.this.bookmarkDialog.getViewModel();
                    if (parcelable instanceof ReaderBookmarkViewModel) {
                        ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                        if (model.getEditMode().get()) {
                            model.setEditMode(false);
                        }
                    }
                }
                PdfReaderActivity.this.bookmarkDialog.setActionText(
                        ResourceHelper.getString(com.belroto.meb.R.string.enter_edit_mode_text));
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.bookmarkDialog.setBrightness(activity.brightnessLevel);
                // showNow is skipped while the fragment is already attached, so repeated clicks do
                // not add the dialog a second time.
                if (PdfReaderActivity.this.bookmarkDialog.isAdded()) {
                    return;
                }
                PdfReaderActivity activity1 = PdfReaderActivity.this;
                activity1.bookmarkDialog.showNow(activity1.getSupportFragmentManager(), "bookmark_dialog");
            }

            @Override
            public void onTitleClick() {}
        };
        // Handler bound to the looper of the thread running the constructor; refreshEinkScreen and
        // resetRefreshScreen post their delayed steps on it.
        handler = new Handler();
        downloader = null;
        downloadManager = AppContainer.getDownloadManager();
        downloadingPackNumber = -1;
        // Receives download events from the BookDownloader, possibly off the UI thread; state
        // fields are written directly and every view change goes through runOnUiThread with the
        // private helpers, which only hide or show loading status.
        downloaderListener = new DownloadListener() {
            private void afterCanceled() {
                PdfReaderActivity.this.showLoadingStatus(false);
            }

            private void afterCompleted() {
                PdfReaderActivity.this.showLoadingStatus(false);
            }

            private void afterFailed() {
                PdfReaderActivity.this.showLoadingStatus(false);
            }

            private void afterPackCompleted() {
                PdfReaderActivity.this.showLoadingStatus(false);
            }

            private void showPackLoading() {
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.showDownloadProgress(activity.loadingMessage, 0);
            }

            private void afterPaused() {
                PdfReaderActivity.this.showLoadingStatus(false);
            }

            // Records the pack, attaches progressCallback so percentages flow to
            // updateLoadingProgress, builds the "loading page X to Y" text and shows it at 0%.
            @Override
            public void onPackStarted(BookDownloader task, int packNumber) {
                GlobalVariables.logDebug("PdfReaderActivity downloaderListener downloadPackStarted " + packNumber);
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.isDownloading = true;
                activity.downloadingPackNumber = packNumber;
                task.setProgressCallback(PdfReaderActivity.this.progressCallback);
                PdfReaderActivity activity1 = PdfReaderActivity.this;
                activity1.updateLoadingMessage(activity1.downloadingPackNumber);
                PdfReaderActivity.this.runOnUiThread(() -> showPackLoading());
            }

            // A forced stop detaches this listener and clears the downloader without removing an
            // idle downloader from the manager.
            @Override
            public void onCanceled(BookDownloader task) {
                PdfReaderActivity.this.stopDownloader(true);
                PdfReaderActivity.this.runOnUiThread(() -> afterCanceled());
            }

            // After a forced stop, startDownload sees no attached downloader and, unless
            // DownloadGate handles the book, resumeDownloader asks the manager for a downloader
            // again; a FAILED downloader was removed from the manager by the stop.
            @Override
            public void onFailed(BookDownloader task, int code, String message) {
                PdfReaderActivity.this.stopDownloader(true);
                PdfReaderActivity.this.runOnUiThread(() -> afterFailed());
                PdfReaderActivity.this.startDownload();
            }

            // Queued and started both attach the task, which sets isDownloading so startDownload
            // resumes rather than looking up a new downloader.
            @Override
            public void onQueued(BookDownloader task) {
                PdfReaderActivity.this.setDownloader(task);
            }

            // startDownload then either shows the waiting-for-Wi-Fi message on the current page or
            // resumes the paused downloader.
            @Override
            public void onPaused(BookDownloader task) {
                PdfReaderActivity.this.runOnUiThread(() -> afterPaused());
                PdfReaderActivity.this.startDownload();
            }

            // Marking the download handled first makes every later startDownload return
            // immediately.
            @Override
            public void onCompleted(BookDownloader task) {
                PdfReaderActivity.this.downloadHandled = true;
                PdfReaderActivity.this.stopDownloader(true);
                PdfReaderActivity.this.runOnUiThread(() -> afterCompleted());
            }

            @Override
            public void onStarted(BookDownloader task) {
                PdfReaderActivity.this.setDownloader(task);
            }

            // Detaches the progress callback only when the finished pack is the one being
            // reported, then lets onPackDownloaded refresh book data and re-render, and points the
            // downloader at the pack of the current page.
            @Override
            public void onPackCompleted(BookDownloader task, int packNumber) {
                GlobalVariables.logDebug("PdfReaderActivity downloaderListener downloadPackCompleted " + packNumber);
                if (packNumber == PdfReaderActivity.this.downloadingPackNumber) {
                    task.setProgressCallback(null);
                    PdfReaderActivity.this.downloadingPackNumber = -1;
                }
                PdfReaderActivity.this.onPackDownloaded(packNumber);
                task.setCurrentPack(PdfReaderActivity.this.getCurrentPackIndex());
                PdfReaderActivity.this.runOnUiThread(() -> afterPackCompleted());
            }
        };
        downloadHandled = false;
        // BookDownloader progress arrives as a fraction and is scaled to a percent in
        // onDownloadProgress, for example 0.42 becomes 42.
        progressCallback = (task, progress) -> onDownloadProgress(task, progress);
        missingFiles = null;
        lastLoadingStatusTime = 0L;
    }

    /**
     * Static accessor that writes the field and returns the written value, like an assignment
     * expression; the access* methods below follow the same pattern for other fields and methods.
     */
    public static int accessSetBrightnessLevel(PdfReaderActivity activity, int brightnessLevel) {
        activity.brightnessLevel = brightnessLevel;
        return brightnessLevel;
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    /**
     * Offline the page view shows its no-internet state instead of the loading spinner; online it
     * shows loading and lets startDownload fetch the pack.
     */
    private Unit reloadPageIfOnline(PageView view) {
        if (NetworkUtil.isConnected()) {
            view.showLoading();
            startDownload();
        } else {
            view.showNoInternet();
        }
        return null;
    }

    public static boolean accessIsDoublePageMode(PdfReaderActivity activity) {
        return activity.doublePageMode;
    }

    public static void accessStopDownloader(PdfReaderActivity activity, boolean force) {
        activity.stopDownloader(force);
    }

    private void onReviewClick(View view) {
        showWriteCommentDialog();
    }

    public static void accessStartDownload(PdfReaderActivity activity) {
        activity.startDownload();
    }

    public static void accessShowLoadingStatus(PdfReaderActivity activity, boolean show) {
        activity.showLoadingStatus(show);
    }

    /**
     * Toggles horizontal locking of the reader view, using the current page view's left offset and
     * the gap to the right edge: with a 1000-wide reader and the page at 50..950 both values are
     * 50; unlocking passes zeros and the icon shows the open lock.
     */
    private void onLockLocalXClick(View view) {
        ReaderView readerView = this.readerView;
        if (readerView == null) {
            return;
        }
        if (!readerView.getLockLocalX()) {
            ReaderView lockedView = this.readerView;
            lockedView.setLockLocalX(true, lockedView.getCurrentView().getLeft(),
                    this.readerView.getWidth() - this.readerView.getCurrentView().getRight());
            lockLocalXButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    com.belroto.meb.R.drawable.ic_lock_close_local_x, 0, 0);
        } else if (this.readerView.getLockLocalX()) {
            this.readerView.setLockLocalX(false, 0, 0);
            lockLocalXButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    com.belroto.meb.R.drawable.ic_lock_open_local_x, 0, 0);
        }
    }

    /**
     * Runs from onPackDownloaded on the UI thread; no re-render while the activity is paused.
     */
    private void reRenderIfActive() {
        ReaderView readerView = this.readerView;
        if (readerView != null && !isPaused) {
            readerView.reRender();
        }
    }

    public static String accessGetCurrentMediaUrl(PdfReaderActivity activity) {
        return activity.currentMediaUrl;
    }

    public static String accessSetCurrentMediaUrl(PdfReaderActivity activity, String url) {
        activity.currentMediaUrl = url;
        return url;
    }

    public static MediaDownloadTask accessGetMediaDownloadTask(PdfReaderActivity activity) {
        return activity.mediaDownloadTask;
    }

    /**
     * Second step of the non-native e-ink refresh: the overlay turns white, and one second later
     * hideRefreshScreen makes it black and hides it.
     */
    private void resetRefreshScreen() {
        einkRefreshScreen.setBackgroundColor(Color.WHITE);
        handler.postDelayed(() -> hideRefreshScreen(), 1000L);
    }

    public static MediaDownloadTask accessSetMediaDownloadTask(PdfReaderActivity activity, MediaDownloadTask task) {
        activity.mediaDownloadTask = task;
        return task;
    }

    /**
     * Saves the struct text fetched by setupReader to structPath and, if the file now exists,
     * parses it and attaches it to the reader view; an empty or null answer shows the media alert
     * instead.
     */
    private Unit onStructLoaded(String structPath, String structStr) {
        GlobalVariables.debug("Check", "before open book ----- structStr: " + structStr);
        if (structStr != null && !"".equals(structStr)) {
            GlobalVariables.writeToFile(new StringBuilder(structStr), structPath);
            if (new File(structPath).exists()) {
                GlobalVariables.info("Check", "---- create struct on sampleSize: " + pageCount);
                StructParser struct = new StructParser(GlobalVariables.readFile(structPath).toString(), bookFolderPath,
                        this, pageCount, Integer.parseInt(bookIdStr));
                readerView.setStruct(struct);
            } else {
                GlobalVariables.warn("Check",
                        "downloadBookMediaFile -------- structmeb file: " + structPath + " doesn't exisit");
            }
        } else {
            showAlertMessage("Cannot download media file");
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the requested visibility even while the buttons are hidden, where the layout is kept
     * GONE; 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void applyLoadingStatusVisibility(boolean show) {
        int visibility;
        if (show) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        loadingStatusVisibility = visibility;
        if (buttonsVisible) {
            bookLoadingStatusLayout.setVisibility(visibility);
        } else {
            bookLoadingStatusLayout.setVisibility(View.GONE);
        }
    }

    public static ArrayList accessGetDownloadingMediaList(PdfReaderActivity activity) {
        return activity.downloadingMediaList;
    }

    /**
     * Any failure loading the struct shows the same alert as an empty struct answer.
     */
    private Unit onStructLoadFailed(Integer code, String message, Throwable error) {
        showAlertMessage("Cannot download media file");
        return Unit.INSTANCE;
    }

    public static void accessDownloadMediaFileFromUrl(PdfReaderActivity activity, MediaFile mediaFile) {
        activity.downloadMediaFileFromUrl(mediaFile);
    }

    /**
     * Below 100 the status is shown with the message and the time is stamped for the throttle in
     * showDownloadProgress; 100 or more hides it.
     */
    private void applyLoadingProgress(int progress, String message) {
        if (progress < 100) {
            showLoadingStatus(true);
            bookLoadingStatus.setText(message);
            lastLoadingStatusTime = Calendar.getInstance().getTimeInMillis();
        } else {
            showLoadingStatus(false);
        }
    }

    public static boolean accessIsPaused(PdfReaderActivity activity) {
        return activity.isPaused;
    }

    private void onDoublePageClick(Bundle bundle, View view) {
        toggleDoublePage(bundle);
    }

    public static String accessGetMediaFileName(PdfReaderActivity activity) {
        return activity.mediaFileName;
    }

    public static String accessSetMediaFileName(PdfReaderActivity activity, String name) {
        activity.mediaFileName = name;
        return name;
    }

    private void onHandModeClick(View view) {
        toggleHandMode();
    }

    /**
     * hideDownloadProgress clears the status only when its text contains "no internet connection",
     * and showDownloadProgressNoInternetConnection compares against this exact text, so the three
     * must stay in step.
     */
    private void showNoInternetStatus() {
        showLoadingStatus(true);
        bookLoadingStatus.setText("download book file - no internet connection");
    }

    public static int accessSetMediaRetryCount(PdfReaderActivity activity, int count) {
        activity.mediaRetryCount = count;
        return count;
    }

    /**
     * Returns the count before the increment, because of the post-increment.
     */
    public static int accessIncrementMediaRetryCount(PdfReaderActivity activity) {
        return activity.mediaRetryCount++;
    }

    /**
     * On e-ink the button toggles portrait and landscape only, so any other mode stays unchanged;
     * elsewhere a popup opens offset by the left inset and status bar height.
     */
    private void onOrientationClick(View view) {
        if (AppConfig.isEink) {
            int value = orientationMode.getValue();
            OrientationMode portrait = OrientationMode.PORTRAIT;
            if (value == portrait.getValue()) {
                setOrientation(OrientationMode.LANDSCAPE, true);
            } else if (orientationMode.getValue() == OrientationMode.LANDSCAPE.getValue()) {
                setOrientation(portrait, true);
            }
        } else {
            orientationSelector.setSelected(orientationMode);
            orientationSelector.show(view, -displayInsets.left, -statusBarHeight);
        }
    }

    /**
     * The picker gives a 0-based position in reading order; for invert books it is mirrored, for
     * example position 0 of 100 pages becomes index 99, then turned into a spread index in
     * double-page mode.
     */
    private void goToPageFromPicker(int page) {
        if (readerView != null) {
            if (isInvertReadDirection()) {
                page = pageCount - 1 - page;
            }
            readerView.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(page) : page);
            this.currentPage = page;
        }
    }

    public static void accessUpdatePageNumView(PdfReaderActivity activity, int index) {
        activity.updatePageNumView(index);
    }

    public static boolean accessCheckUserInvalid(PdfReaderActivity activity) {
        return activity.checkUserInvalid();
    }

    /**
     * On e-ink any theme other than DARK switches to DARK and DARK switches to NORMAL, with
     * recreate; elsewhere the theme popup opens.
     */
    private void onThemeClick(View view) {
        if (AppConfig.isEink) {
            ReaderTheme theme = readerTheme;
            ReaderTheme dark = ReaderTheme.DARK;
            if (theme == dark) {
                setReaderTheme(ReaderTheme.NORMAL, true);
            } else {
                setReaderTheme(dark, true);
            }
        } else {
            themeSelector.setSelectedTheme(readerTheme);
            themeSelector.show(view, -displayInsets.left, -statusBarHeight);
        }
    }

    public static int accessToActualPage(PdfReaderActivity activity, int page) {
        return activity.toActualPage(page);
    }

    /**
     * For the error codes -1, -7 and -2 reading history is still stored locally; other failures
     * only clear the in-flight flags.
     */
    private Unit onUserOpenBookFailed(Integer code, String message) {
        isOpeningBook = false;
        wasPaused = false;
        if (code.intValue() == -1 || code.intValue() == -7 || code.intValue() == -2) {
            storeReadingHistory();
        }
        return null;
    }

    private void hideMediaProgress() {
        downloadingStatusLayout.setVisibility(View.GONE);
    }

    public static boolean accessIsShowEndOfBookHint(PdfReaderActivity activity) {
        return activity.showEndOfBookHint;
    }

    /**
     * The server page is 1-based: page 10 becomes index 9, then toActualPage maps it, so a
     * 100-page invert vertical book shows index 90; the view moves only when that differs from
     * currentPage.
     */
    private Unit onUserOpenBookSuccess(Integer page, Integer value1, Integer value2) {
        isOpeningBook = false;
        wasPaused = false;
        if (page != null) {
            int actualPage = toActualPage(page.intValue() - 1);
            if (currentPage != actualPage) {
                ReaderView readerView = this.readerView;
                if (readerView != null) {
                    readerView.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(actualPage) : actualPage);
                }
            }
        }
        return null;
    }

    public static boolean accessSetShowEndOfBookHint(PdfReaderActivity activity, boolean show) {
        activity.showEndOfBookHint = show;
        return show;
    }

    /**
     * Media reached 100%: hides the bar and refreshes the reader view so the finished media is
     * shown.
     */
    private void hideMediaProgressAndRefresh() {
        downloadingStatusLayout.setVisibility(View.GONE);
        ReaderView readerView = this.readerView;
        if (readerView != null) {
            readerView.refresh();
        }
    }

    public static TitleDialogFragment accessGetEndOfBookDialog(PdfReaderActivity activity) {
        return activity.endOfBookDialog;
    }

    /**
     * The bar is only updated when it exists, but the status layout is shown either way.
     */
    private void showMediaProgress(int progress) {
        ProgressBar bar = downloadingProgressBar;
        if (bar != null) {
            bar.setMax(100);
            downloadingProgressBar.setProgress(progress);
        }
        downloadingStatusLayout.setVisibility(View.VISIBLE);
    }

    public static TitleDialogFragment accessSetEndOfBookDialog(PdfReaderActivity activity, TitleDialogFragment dialog) {
        activity.endOfBookDialog = dialog;
        return dialog;
    }

    public static TitleDialogFragment accessCreateEndOfBookDialog(PdfReaderActivity activity) {
        return activity.createEndOfBookDialog();
    }

    /**
     * On e-ink the queued work first refreshes the screen, then reloads the page.
     */
    private Unit refreshAndReload(PageView view) {
        EinkUtilKt.refreshThenRun(this, () -> refreshScreenTask(), () -> reloadPageIfOnline(view), einkTaskQueue);
        return null;
    }

    public static RelativeLayout accessGetGotoDrawerHintLayout(PdfReaderActivity activity) {
        return activity.gotoDrawerHintLayout;
    }

    /**
     * Unlike reloadPageIfOnline this leaves the loading state on screen when offline.
     */
    private void reloadPage(PageView view) {
        view.showLoading();
        if (NetworkUtil.isConnected()) {
            startDownload();
        }
    }

    public static void accessShowNoInternetProgress(PdfReaderActivity activity) {
        activity.showDownloadProgressNoInternetConnection();
    }

    public static void accessHideDownloadProgress(PdfReaderActivity activity) {
        activity.hideDownloadProgress();
    }

    private void hideLoadingStatus() {
        showLoadingStatus(false);
    }

    public static void accessOnPageChanged(PdfReaderActivity activity) {
        activity.onPageChanged();
    }

    public static boolean accessIsVolumeKeyNavigationEnabled(PdfReaderActivity activity) {
        return activity.isVolumeKeyNavigationEnabled();
    }

    public static void accessSetDownloader(PdfReaderActivity activity, BookDownloader downloader) {
        activity.setDownloader(downloader);
    }

    private void onTocClick(View view) {
        showTocDialog();
    }

    public static ZoomModel accessGetZoomModel(PdfReaderActivity activity) {
        return activity.zoomModel;
    }

    public static int accessGetDownloadingPackNumber(PdfReaderActivity activity) {
        return activity.downloadingPackNumber;
    }

    private void onRateDeclined(DialogInterface dialog, int which) {
        onBackPressed();
    }

    public static int accessSetDownloadingPackNumber(PdfReaderActivity activity, int packNumber) {
        activity.downloadingPackNumber = packNumber;
        return packNumber;
    }

    /**
     * Seeds the zoom model with the view's current scale so zoom in and zoom out step from the
     * scale the user sees.
     */
    private void onZoomClick(View view) {
        zoomModel.getScale().set(readerView.mScale);
        ZoomDialog.Builder builder = new ZoomDialog.Builder();
        builder.setContent(zoomModel, com.belroto.meb.R.layout.dialog_zoom, new ZoomCallback() {
            @Override
            public void onZoomIn() {
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.readerView.setZoomScale(activity.zoomModel.getZoomInScale());
            }

            @Override
            public void onZoomOut() {
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.readerView.setZoomScale(activity.zoomModel.getZoomOutScale());
            }
        });
        builder.setGravity(Gravity.CENTER);
        builder.hideTitle();
        builder.build().showNow(getSupportFragmentManager(), "");
    }

    public static ProgressCallback accessGetProgressCallback(PdfReaderActivity activity) {
        return activity.progressCallback;
    }

    /**
     * Uses in-app review when it is available on Lollipop or later; otherwise opens the store
     * listing by market URI and falls back to the web listing when no app handles it; request code
     * 631 makes onActivityResult leave the reader afterwards.
     */
    private void onRateAccepted(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && InAppReview.isAvailable(this)) {
            InAppReview.launch(this);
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

    public static void accessUpdateLoadingMessage(PdfReaderActivity activity, int packNumber) {
        activity.updateLoadingMessage(packNumber);
    }

    /**
     * Both the page-number area and the current-page text open the same go-to-page picker; their
     * listeners are only set on e-ink in setupButtons.
     */
    private void onPageNumberClick(View view) {
        showGoToPageDialog();
    }

    public static void accessOnPackDownloaded(PdfReaderActivity activity, int packNumber) {
        activity.onPackDownloaded(packNumber);
    }

    private void onRateCanceled(DialogInterface dialog) {
        onBackPressed();
    }

    private void onCurrentPageClick(View view) {
        showGoToPageDialog();
    }

    public static int accessGetCurrentPackIndex(PdfReaderActivity activity) {
        return activity.getCurrentPackIndex();
    }

    /**
     * Caches the loaded TOC JSON so setupTocDialog and showTocDialog can build entries without
     * another load.
     */
    private Unit onTocLoaded(TableOfContents toc) {
        tocJson = toc.getJson();
        showTocButton();
        return null;
    }

    public static boolean accessSetDownloadHandled(PdfReaderActivity activity, boolean handled) {
        activity.downloadHandled = handled;
        return handled;
    }

    private void onHintCloseClick(View view) {
        gotoDrawerHintLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the bookmark edit mode and sets the action text to "done" while editing and to "enter
     * edit mode" otherwise.
     */
    private void onBookmarkEditClick(View view) {
        if (bookmarkDialog.getViewModel() instanceof Parcelable) {
            Parcelable parcelable = (Parcelable) bookmarkDialog.getViewModel();
            if (parcelable instanceof ReaderBookmarkViewModel) {
                ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                model.setEditMode(!model.getEditMode().get());
                bookmarkDialog.setActionText(ResourceHelper.getString(model.getEditMode().get()
                        ? com.belroto.meb.R.string.done_edit_mode_text
                        : com.belroto.meb.R.string.enter_edit_mode_text));
            }
        }
    }

    /**
     * Truncates, so 0.999 becomes 99 and the loading status stays until the callback reports 1.0.
     */
    private void onDownloadProgress(BookDownloader task, double progress) {
        updateLoadingProgress((int) (progress * 100.0));
    }

    /**
     * Choosing from the popup saves the orientation to the user profile.
     */
    private void onOrientationSelected(int index, OrientationMode mode) {
        setOrientation(mode, true);
    }

    /** Black is the resting colour of the refresh screen. */
    private void hideRefreshScreen() {
        einkRefreshScreen.setBackgroundColor(Color.BLACK);
        einkRefreshScreen.setVisibility(View.GONE);
    }

    /**
     * TOC pages are 1-based; currentPage changes only when the reader view accepts the new index.
     */
    private void onTocItemSelected(TableOfContents toc, int index) {
        BaseDialogFragment dialog = this.tocDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        int page = toc.getEntry(index).getPage() - 1;
        if (currentPage != page) {
            ReaderView readerView = this.readerView;
            if (readerView != null && readerView.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(page) : page)) {
                currentPage = page;
            }
        }
    }

    /**
     * Returns null for the Unit-typed refresh step given to refreshThenRun.
     */
    private Unit refreshScreenTask() {
        refreshEinkScreen();
        return null;
    }

    public static int accessGetBrightnessLevel(PdfReaderActivity activity) {
        return activity.brightnessLevel;
    }

    /**
     * Non-forced stop: an idle downloader is also removed from the download manager.
     */
    public final void stopDownloader() {
        stopDownloader(false);
    }

    /**
     * The picker's page count leaves out front and back matter: 120 pages with offsets 4 and 6
     * give 110.
     */
    public final void showGoToPageDialog() {
        EinkUtilKt.showGoToPageDialog(this, pageCount - (pdfPageStartOffset + pdfPageEndOffset),
                page -> goToPageFromPicker(page));
    }

    /**
     * The downloader is removed from the manager when it FAILED, or when it is idle and the stop
     * is not forced; the listener and progress callback are always detached and the activity
     * forgets it.
     */
    public final void stopDownloader(boolean force) {
        BookDownloader downloader = this.downloader;
        if (downloader != null) {
            if (downloader.getStatus() == DownloadStatus.FAILED || downloader.isIdle() && !force) {
                downloadManager.removeDownloader(downloader);
            }
            downloader.removeListener(downloaderListener);
            downloader.setProgressCallback(null);
        }
        this.downloader = null;
        isDownloading = false;
    }

    /**
     * The first call builds the dialog with the selection; later calls recompute the selected
     * entry from tocJson for the current page before showing.
     */
    public void showTocDialog() {
        if (tocDialog == null) {
            setupTocDialog();
        } else {
            int index = findTocIndex(new TableOfContents(tocJson).getEntries(), currentPage);
            tocDialog.setSelectedIndex(index);
        }
        tocDialog.setBrightness(brightnessLevel);
        if (tocDialog.isAdded()) {
            return;
        }
        tocDialog.showNow(getSupportFragmentManager(), "toc_dialog");
    }

    /**
     * Preloads around the current pack with the count from the table for the current mode.
     */
    public final void preloadPages() {
        int[] counts;
        if (isDoublePageMode()) {
            counts = PRELOAD_COUNTS_DOUBLE;
        } else {
            counts = PRELOAD_COUNTS_SINGLE;
        }
        int count = counts[Math.min(packSize, counts.length) - 1];
        pageAdapter.preload(getCurrentPackIndex(), count);
    }

    /**
     * Invert books list bookmarks from the highest page down, others from the lowest up;
     * Collections.sort is stable, so equal pages keep their order.
     */
    public void sortBookmarks() {
        if (isInvertReadDirection()) {
            Collections.sort(bookmarkItems, (first, second) -> {
                if (second.getPage() > first.getPage()) {
                    return 1;
                }
                if (second.getPage() < first.getPage()) {
                    return -1;
                }
                return 0;
            });
        } else {
            Collections.sort(bookmarkItems, (first, second) -> {
                if (first.getPage() > second.getPage()) {
                    return 1;
                }
                if (first.getPage() < second.getPage()) {
                    return -1;
                }
                return 0;
            });
        }
    }

    /**
     * Skipped when offline; the result comes back through onTocLoaded, which also shows the TOC
     * button.
     */
    public void loadToc() {
        if (!checkInternetConnection()) {
            return;
        }
        bookManager.loadToc(bookId, toc -> onTocLoaded(toc));
    }

    // Front matter pages are labelled "c.", back matter pages "a.".
    public String getPageLabel(int page) {
        // Page is 1-based; with offsets 2 and 3 and 20 pages, page 2 gives "c.2", page 5 gives "3"
        // and page 18 gives "a.1".
        int startOffset = pdfPageStartOffset;
        String label = "";
        if (startOffset >= page) {
            label = "c." + page;
        } else {
            int pageCount = this.pageCount;
            int endOffset = pdfPageEndOffset;
            if (pageCount - endOffset >= page) {
                label = "" + (page - pdfPageStartOffset);
            } else if (pageCount - endOffset < page) {
                label = "a." + (page - (this.pageCount - pdfPageEndOffset));
            }
        }
        return label;
    }

    /**
     * Animates without start or end callbacks.
     */
    public final void animateVisibility(View view, boolean show, boolean fromTop) {
        animateVisibility(view, show, fromTop, null, null);
    }

    /**
     * Rebuilds the dialog from freshly loaded bookmarks; non-e-ink gets a full-width bottom sheet
     * at 70% of the screen height, e-ink a centered paged list with a pager adapter.
     */
    public void setupBookmarkDialog() {
        loadBookmarks();
        ReaderBookmarkViewModel model = new ReaderBookmarkViewModel();
        BindableRecyclerViewAdapter adapter = new BindableRecyclerViewAdapter(bookmarkItems, this);
        model.setAdapter(adapter);
        boolean eink = AppConfig.isEink;
        if (!eink) {
            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setTitle(ResourceHelper.getString(com.belroto.meb.R.string.bookmark_text));
            builder.setContent(model, com.belroto.meb.R.layout.reader_bookmark_layout, this);
            double screenHeight = GlobalVariables.getScreenHeight(this);
            builder.setSize(-1, (int) (screenHeight * 0.7));
            builder.setGravity(Gravity.BOTTOM);
            builder.setTheme(getReaderAppTheme());
            bookmarkDialog = builder.build();
        } else {
            double windowHeight = GlobalVariables.getWindowHeight(this);
            // Items per page from the window height: 1000 px gives (700 - 200) / 45 = 11 rows.
            int itemsPerPage = (int) (windowHeight * 0.7 - 200.0) / 45;
            ArrayList list = new ArrayList<>();
            list.add(bookmarkPaginationView = new EinkPaginationRecyclerView(false, itemsPerPage, adapter, null, true, 1));
            model.setPagerAdapter(new BindableRecyclerViewAdapter(list, this));
            bookmarkPaginationView.notifyPageChange();
            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setTitle(ResourceHelper.getString(com.belroto.meb.R.string.bookmark_text));
            builder.setContent(model, com.belroto.meb.R.layout.reader_bookmark_layout, this);
            double screenWidth = GlobalVariables.getScreenWidth(this);
            double screenHeight = GlobalVariables.getScreenHeight(this);
            builder.setSize((int) (screenWidth * 0.8), (int) (screenHeight * 0.7));
            builder.setGravity(Gravity.CENTER);
            bookmarkDialog = builder.build();
        }
        bookmarkDialog.setActionText(ResourceHelper.getString(com.belroto.meb.R.string.enter_edit_mode_text));
        // The drag handle is shown only off e-ink, matching the bottom-sheet layout.
        bookmarkDialog.setShowDragHandle(!eink);
        bookmarkDialog.setActionClickListener(view -> onBookmarkEditClick(view));
    }

    /**
     * Slides the view vertically over 200 ms: showing moves from -height (top) or +height (bottom)
     * to 0, hiding moves back; the view becomes VISIBLE when a show starts and INVISIBLE when a
     * hide ends, each before the optional callback.
     */
    public final void animateVisibility(View view, boolean show, boolean fromTop, OnSuccessCallback<View> onStart,
            OnSuccessCallback<View> onEnd) {
        Animation animation = new TranslateAnimation(0.0F, 0.0F,
                show ? fromTop ? -view.getHeight() : view.getHeight() : 0.0F,
                show ? 0.0F : fromTop ? -view.getHeight() : view.getHeight());
        animation.setDuration(200L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation startedAnimation) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
                OnSuccessCallback callback = onStart;
                if (callback != null) {
                    callback.onSuccess(view);
                }
            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                OnSuccessCallback callback = onEnd;
                if (callback != null) {
                    callback.onSuccess(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {}
        });
        view.startAnimation(animation);
    }

    /**
     * Records without a name get "Page " plus a label; invert books use pageCount - page, so page
     * 0 of 100 is labelled from page 100, otherwise page 0 is labelled from page 1; a null record
     * gives null.
     */
    public final BookmarkItem toBookmarkItem(BookmarkRecord record) {
        if (record != null) {
            String name = record.getName();
            if (name == null) {
                if (isInvertReadDirection()) {
                    name = "Page " + getPageLabel(record.getPageCount() - record.getPage());
                } else {
                    name = "Page " + getPageLabel(record.getPage() + 1);
                }
            }
            return new BookmarkItem(name, record);
        }
        return null;
    }

    /**
     * Offline does nothing; otherwise fetches the manager's downloader for this book, attaches the
     * listener and replays its current status through the listener so the activity's state matches
     * a downloader that may already be running.
     */
    public final void resumeDownloader() {
        if (!NetworkUtil.isConnected()) {
            return;
        }
        Book book = bookManager.getBook(bookId);
        BookDownloader task;
        if (book != null) {
            task = downloadManager.getDownloader(book, false, wifiOnly);
        } else {
            task = null;
        }
        if (task == null) {
            return;
        }
        task.addListener(downloaderListener);
        switch (task.getStatus()) {
            case RUNNING:
                downloaderListener.onStarted(task);
                break;
            case PAUSED:
                downloaderListener.onStarted(task);
                downloaderListener.onPaused(task);
                break;
            case CANCELED:
                downloaderListener.onStarted(task);
                downloaderListener.onCanceled(task);
                break;
            case COMPLETED:
                downloaderListener.onStarted(task);
                downloaderListener.onCompleted(task);
                break;
            // RECOVERING is handled like FAILED with code -99, which stops and restarts the
            // download through onFailed.
            case RECOVERING:
            case FAILED:
                downloaderListener.onStarted(task);
                downloaderListener.onFailed(task, -99, "already fail to download");
                break;
            default:
                break;
        }
    }

    /**
     * Vertical books hide the scroll-mode option; others show it with the current horizontal mode;
     * the alignment option is always hidden for this reader.
     */
    public void setupThemeSelector() {
        (themeSelector = new ReaderThemeSelectorDialog(this, getReaderAppTheme().getDialogThemeResId()))
                .setWindow(getWindow());
        themeSelector.setSelectedTheme(readerTheme);
        themeSelector.setAlignmentVisible(false);
        if (readingDirection == ReadingDirection.VERTICAL) {
            themeSelector.setScrollModeVisible(false);
            themeSelector.setUseHorizontalScroll(false);
        } else {
            themeSelector.setScrollModeVisible(true);
            themeSelector.setUseHorizontalScroll(isHorizontalMode());
        }
        themeSelector.setListener(new ReaderThemeSelectorDialog.ThemeSelectorListener() {
            @Override
            public void onBrightnessChanged2(int level) {
                PdfReaderActivity.this.brightnessLevel = level;
            }

            @Override
            public void onHorizontalScrollChanged(boolean enabled) {
                // Changing the scroll mode keeps the same stored page: toActualPage runs once
                // under the old mode and once under the new; for a 100-page invert book going from
                // horizontal to vertical, index 30 stays actual page 30 and becomes index 69, then
                // the activity is recreated.
                if (PdfReaderActivity.this.readingDirection != ReadingDirection.VERTICAL
                        && enabled != SettingManager.getInstance().isHorizontalScroll()) {
                    PdfReaderActivity.this.themeSelector.dismiss();
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    int actualPage = activity.toActualPage(activity.currentPage);
                    SettingManager.getInstance().setHorizontalScroll(enabled);
                    PdfReaderActivity activity1 = PdfReaderActivity.this;
                    activity1.currentPage = activity1.toActualPage(actualPage);
                    PdfReaderActivity.this.recreate();
                }
            }

            @Override
            public void onThemeChanged(ReaderTheme theme) {
                PdfReaderActivity activity = PdfReaderActivity.this;
                // A theme change dismisses the popup and recreates the activity through
                // setReaderTheme.
                if (activity.readerTheme != theme) {
                    activity.themeSelector.dismiss();
                    PdfReaderActivity.this.setReaderTheme(theme, true);
                }
            }

            @Override
            public void onAlignmentChanged(AlignmentMode alignment) {}
        });
    }

    public void toggleDoublePage() {
        toggleDoublePage(null);
    }

    /**
     * The builder receives the book id, sample flag and reader theme for a PDF book.
     */
    public final TitleDialogFragment createEndOfBookDialog() {
        EndOfBookDialogBuilder builder = new EndOfBookDialogBuilder();
        builder.setBookId(bookId);
        builder.setSample(isSample);
        builder.setTheme(getReaderAppTheme());
        return builder.build(this, BookFormat.PDF);
    }

    /**
     * The stored preference always flips and is saved; the effective mode flips and the reader is
     * rebuilt only in landscape for non-vertical books, with openedFromPreviousIssue cleared so
     * setupReader stays on currentPage.
     */
    public void toggleDoublePage(Bundle bundle) {
        updateDoublePageButton(doublePageEnabled ^= true);
        userManager.setDoublePageMode(doublePageEnabled);
        openedFromPreviousIssue = false;
        if (canUseDoublePage()) {
            doublePageMode ^= true;
            setupReader(bundle);
        }
    }

    /**
     * Gaining focus copies the name into the editing field; losing focus commits a non-blank
     * changed name and saves, otherwise the editing field is reset to the name.
     */
    @Override
    public void onBookmarkNameFocusChange(View view, boolean hasFocus, BookmarkItem item) {
        if (!hasFocus) {
            String editedName = (String) item.getEditingName().get();
            if (editedName != null && !editedName.trim().isEmpty() && !editedName.equals(item.getName().get())) {
                item.getName().set(editedName);
                item.getRecord().setName(editedName);
                saveBookmarks();
            } else {
                String name = (String) item.getName().get();
                if (name != null) {
                    item.getEditingName().set(name);
                }
            }
        } else {
            item.getEditingName().set(item.getName().get());
        }
    }

    /**
     * E-ink offers portrait and landscape only; other builds also offer AUTO.
     */
    public void setupOrientationSelector() {
        SelectorPopup<OrientationMode> popup;
        if (AppConfig.isEink) {
            popup = SelectorPopup.create(this, getReaderAppTheme(),
                    new OrientationMode[]{OrientationMode.PORTRAIT, OrientationMode.LANDSCAPE});
        } else {
            popup = SelectorPopup.create(this, getReaderAppTheme(),
                    new OrientationMode[]{OrientationMode.AUTO, OrientationMode.PORTRAIT, OrientationMode.LANDSCAPE});
        }
        popup.setOnItemSelectedListener((index, mode) -> onOrientationSelected(index, mode));
        orientationSelector = popup;
    }

    /**
     * Flips the hand mode, updates the button and saves the choice to the user profile.
     */
    public void toggleHandMode() {
        updateHandModeButton(rightHandMode ^= true);
        userManager.setRightHandMode(rightHandMode);
    }

    /**
     * Falls back to the Book's stored TOC when none was passed or loaded; with neither, tocDialog
     * stays unset.
     */
    public final void setupTocDialog() {
        if (tocJson == null) {
            Book book = bookManager.getBook(bookId);
            if (book == null) {
                return;
            }
            if ((tocJson = book.getToc()) == null) {
                return;
            }
        }
        TableOfContents toc = new TableOfContents(tocJson);
        ArrayList<TocEntry> entries = toc.getEntries();
        // Preselects the entry whose page range holds currentPage, or none when findTocIndex
        // returns -1.
        int selectedIndex = findTocIndex(entries, currentPage);
        ArrayList<String> titles = new ArrayList<>();
        for (TocEntry entry : entries) {
            titles.add(entry.getTitle());
        }
        TocDialog.Builder builder = new TocDialog.Builder(getReaderAppTheme());
        builder.setCompact();
        builder.setTitle(ResourceHelper.getString(com.belroto.meb.R.string.table_of_content_text));
        builder.setItems(titles, selectedIndex);
        builder.setItemLayout(com.belroto.meb.R.layout.recycler_item_default_list_popup_layout);
        builder.setOnItemClickListener(index -> onTocItemSelected(toc, index));
        tocDialog = builder.build();
    }

    public void saveBookmarks() {
        // An empty list is saved too, so removing the last bookmark clears the stored list.
        if (bookmarkItems == null) {
            return;
        }
        // The stored order is the list order; addBookmark and the remove paths sort before saving.
        List list = new ArrayList<>();
        for (BookmarkItem item : bookmarkItems) {
            list.add(item.getRecord());
        }
        bookManager.saveBookmarks(bookId, list);
    }

    /**
     * Builds or rebuilds the reader: chooses the page mode for the orientation, creates the view
     * and adapter, wires the buttons and listeners, places the view, then destroys the previous
     * view and adapter; toggleDoublePage calls it again to rebuild.
     */
    public void setupReader(Bundle bundle) {
        GlobalVariables.prepareReader();
        viewContainer = (FrameLayout) findViewById(com.belroto.meb.R.id.view_container);
        fullscreenVideoView = (FrameLayout) findViewById(com.belroto.meb.R.id.webview_fullscreen_videoview);
        einkRefreshScreen = (FrameLayout) findViewById(com.belroto.meb.R.id.eink_refresh_screen);
        // Configuration orientation 2 is landscape; only there can double-page mode be on.
        if (getResources().getConfiguration().orientation == 2) {
            if (doublePageEnabled) {
                doublePageMode = true;
            }
        } else {
            doublePageMode = false;
        }
        // The old view and adapter stay referenced until the new ones are in place, then are
        // destroyed at the end.
        ReaderView previousReaderView = this.readerView;
        this.readerView = createReaderView(bundle);
        if (AppConfig.structEnabled && getIntent().getBooleanExtra("hasStruct", false)) {
            // The struct file lives under the media root: the book root part of the book folder
            // path is swapped for AppConfig.mediaRootPath.
            String mediaPath = bookFolderPath.replace(GlobalVariables.getBookRootPath(), AppConfig.mediaRootPath);
            String separator = File.separator;
            String structPath = mediaPath + separator + "structmeb.structmeb";
            if (new File(structPath).exists()) {
                GlobalVariables.info("Check", "---- create struct on pageCount: " + pageCount);
                StructParser struct = new StructParser(GlobalVariables.readFile(structPath).toString(),
                        bookFolderPath + separator, this, pageCount, Integer.parseInt(bookIdStr));
                GlobalVariables.warn("Check", "getMediaPath: " + struct.getMediaPath());
                this.readerView.setStruct(struct);
            } else {
                GlobalVariables.warn("Check", "no struct file at " + structPath + " pageCount " + pageCount);
                // No local struct file: it is fetched, written to disk and parsed in
                // onStructLoaded.
                bookManager.loadStruct(this.userManager.getToken(), Integer.parseInt(bookIdStr),
                        structStr -> onStructLoaded(structPath, structStr),
                        (code, message, error) -> onStructLoadFailed(code, message, error));
            }
        }
        setupButtons();
        // In double-page mode the stored page becomes a spread index, for example page 5 becomes
        // spread 3.
        if (doublePageMode) {
            currentPage = toDoublePageIndex(currentPage);
        }
        ReaderPageAdapter previousAdapter = this.pageAdapter;
        // The adapter gets the shared pdfCores map, pack layout, keys and the converted
        // currentPage, plus whether the book reads vertically.
        ReaderPageAdapter adapter = this.pageAdapter = new ReaderPageAdapter(this, pdfCores, pageCount, bookFolderPath,
                bookFileNamePattern, expectedNumOfPacks, packSize, bookName, currentPage, bookIdStr, landscape,
                preOptKey, optKey, nativeBookIdStr, doublePageMode, readingDirection == ReadingDirection.VERTICAL);
        this.readerView.setAdapter(adapter);
        setupWatermark(this.pageAdapter);
        if (isSample) {
            toolbarModel.getTitle().set(bookName + " - sample");
        } else {
            toolbarModel.getTitle().set(bookName);
        }
        boolean eink = AppConfig.isEink;
        if (eink) {
            // Only the interval is kept; the page-turn counter itself lives in
            // countAndRefreshPageOnEink.
            einkRefreshInterval = settingManager.getEinkRefreshInterval();
            int halfInterval = settingManager.getEinkRefreshInterval() / 2;
        }
        setupBookmarkDialog();
        pageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                ReaderView readerView = PdfReaderActivity.this.readerView;
                if (readerView == null) {
                    return;
                }
                int displayedViewIndex = readerView.getDisplayedViewIndex();
                // Programmatic changes follow the view's displayed index rather than the slider
                // value.
                if (!fromUser && displayedViewIndex != progress) {
                    progress = displayedViewIndex;
                }
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.seekFromUser = fromUser;
                if (!activity.doublePageMode) {
                    activity.updatePageNumView(progress);
                } else {
                    // In double-page mode slider position p means page 2p - 1: position 5 gives
                    // page 9.
                    int page = progress * 2 - 1;
                    activity.currentPage = page;
                    activity.updatePageNumView(page);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                ReaderView readerView = PdfReaderActivity.this.readerView;
                if (readerView != null) {
                    // The view jumps only when the user lets go of the slider, not on every move.
                    readerView.setDisplayedViewIndex(bar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}
        });
        doublePageButton.setOnClickListener(view -> onDoublePageClick(bundle, view));
        handModeButton.setOnClickListener(view -> onHandModeClick(view));
        setupOrientationSelector();
        lockOrientationButton.setOnClickListener(view -> onOrientationClick(view));
        setupThemeSelector();
        themeButton.setOnClickListener(view -> onThemeClick(view));
        shareButton.setOnClickListener(view -> onShareClick(view));
        reviewButton.setOnClickListener(view -> onReviewClick(view));
        lockLocalXButton.setOnClickListener(view -> onLockLocalXClick(view));
        // Opening from a previous issue starts at the first page, or at the last page for invert
        // books in horizontal mode, and keeps the buttons hidden.
        if (openedFromPreviousIssue) {
            hideButtons();
            if (isInvertReadDirection() && isHorizontalMode()) {
                int lastPage = pageCount - 1;
                this.readerView.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(lastPage) : lastPage);
            } else {
                this.readerView.setDisplayedViewIndex(0);
            }
        } else {
            this.readerView.setDisplayedViewIndex(currentPage);
            // After this check buttonsVisible is false in every case, so the showButtons call
            // below always takes effect.
            if (bundle == null || !bundle.getBoolean("ButtonsHidden", false) || buttonsVisible) {
                buttonsVisible = false;
            }
            if (eink) {
                hideButtons();
            } else {
                showButtons();
            }
        }
        // Removes the previous layout before adding the new one so only one reader sits in the
        // container.
        if (this.readerLayout != null) {
            viewContainer.removeView(this.readerLayout);
        }
        (this.readerLayout = new RelativeLayout(this)).addView(this.readerView);
        this.readerLayout.addView(buttonsView);
        viewContainer.addView(this.readerLayout);
        // On recreation the window is already attached, so insets are applied here; the first time
        // onAttachedToWindow applies them.
        if (bundle != null) {
            applyDisplayInsets();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ScreenUtil.isEdgeToEdge()) {
            ScreenUtil.applyEdgeToEdge(this.readerLayout);
        }
        if (previousReaderView != null) {
            previousReaderView.destroy();
        }
        if (previousAdapter != null) {
            previousAdapter.destroy();
        }
    }

    /**
     * Shows the double-page or single-page icon and text for the stored preference, then applies
     * the theme filter to the new top drawable.
     */
    public final void updateDoublePageButton(boolean enabled) {
        if (enabled) {
            doublePageButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodedoublepage,
                    0, 0);
            doublePageButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.double_page_text));
        } else {
            doublePageButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodesinglepage,
                    0, 0);
            doublePageButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.single_page_text));
        }
        applyThemeFilter(doublePageButton.getCompoundDrawables()[1]);
    }

    /**
     * Stores the actual page, so bookmarks stay valid whichever direction mode is used for
     * display.
     */
    @Override
    public void onAddBookmarkClick(View view, ReaderBookmarkViewModel model) {
        addBookmark(toActualPage(currentPage));
        model.getAdapter().updateItems(bookmarkItems, null);
    }

    /**
     * Drops or retries the entry for this media file: a missing file is fetched after
     * mediaRetryCount * 1500 ms (0 to 6000 ms for counts 0 to 4); at 5 the entry is removed and
     * the next queued head is tried; an existing file is also removed and the next head tried.
     */
    public final void downloadMediaFileFromUrl(MediaFile mediaFile) {
        GlobalVariables.logDebug("downloadMediaFileFromUrl " + mediaFile.getTargetFile());
        // The queued entry is matched by target file path, so a different MediaFile object for the
        // same file still counts as queued.
        MediaFile queued = null;
        for (MediaFile item : downloadingMediaList) {
            if (item.getTargetFile().equals(mediaFile.getTargetFile())) {
                queued = item;
                break;
            }
        }
        String targetFile = mediaFile.getTargetFile();
        int pageNo = mediaFile.getPageNo();
        try {
            GlobalVariables.logVerbose("downloadMediaFileFromUrl --- targetFile '" + targetFile + "'");
        } catch (StackOverflowError e) {
            GlobalVariables.logError("downloadMediaFileFromUrl --- targetFile StackOverflowError");
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!new File(targetFile).exists()) {
            currentMediaUrl = mediaFile.getUrl();
            JSONObject object = new JSONObject();
            try {
                object.put("target_file", targetFile);
                object.put("page_no", pageNo);
                GlobalVariables.debug("Check", "downloadMediaFileFromUrl target_file: " + targetFile + ", page_no: " + pageNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The retry delay grows with the counter: the third attempt, at count 2, waits 3000
            // ms.
            if (mediaRetryCount < 5) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        new MediaDownloadRunnable(this, queued, object, targetFile, pageNo),
                        mediaRetryCount * 1500);
            } else {
                mediaRetryCount = 5;
                GlobalVariables.error("CheckdownloadMediaFilesTask",
                        "skip loading " + mediaFileName + " url count " + downloadingMediaList.size());
                if (queued != null) {
                    downloadingMediaList.remove(queued);
                    GlobalVariables.warn("CheckdownloadMediaFile",
                            "downloadMediaFileFromUrl " + queued.getTargetFile()
                            + " ---- REPEAT_SAME_URL_MAX_COUNT remove from list downloadingMediaList.size = "
                            + downloadingMediaList.size());
                }
                // Continues with the new head; this recurses while head files are skipped or
                // already present.
                if (!downloadingMediaList.isEmpty()) {
                    GlobalVariables.error("CheckdownloadMediaFilesTask",
                            "download next url " + downloadingMediaList.get(0).getUrl());
                    downloadMediaFileFromUrl(downloadingMediaList.get(0));
                }
            }
        } else {
            if (queued != null) {
                downloadingMediaList.remove(queued);
                GlobalVariables.warn("CheckdownloadMediaFile",
                        "downloadMediaFileFromUrl " + queued.getTargetFile()
                        + " ---- target file already exist remove from list downloadingMediaList.size = "
                        + downloadingMediaList.size());
            }
            if (!downloadingMediaList.isEmpty()) {
                GlobalVariables.error("CheckdownloadMediaFile",
                        "target file already exist download next url " + downloadingMediaList.get(0).getUrl());
                downloadMediaFileFromUrl(downloadingMediaList.get(0));
            }
        }
    }

    /**
     * Outside horizontal mode the hand-mode button is hidden but the theme filter is still applied
     * to its icon.
     */
    public final void updateHandModeButton(boolean rightHand) {
        if (!isHorizontalMode()) {
            handModeButton.setVisibility(View.GONE);
        } else if (rightHand) {
            handModeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconrighthandnew, 0, 0);
            handModeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.right_hand_text));
        } else {
            handModeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconlefthandnew, 0, 0);
            handModeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.left_hand_text));
        }
        applyThemeFilter(handModeButton.getCompoundDrawables()[1]);
    }

    /**
     * Used for invalid users, a missing database and missing books; reports RESULT_OK, unlike the
     * back paths, which report RESULT_CANCELED with the page.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        if (hasResumed) {
            intent.putExtra("message", "checkIsMyBooksValidAsync");
        }
        setResult(RESULT_OK, intent);
        // The screen may turn off again once the reader is left.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * LANDSCAPE and PORTRAIT show the active lock icon, any other mode shows the inactive icon
     * with the auto text.
     */
    public final void updateOrientationButton(OrientationMode mode) {
        if (OrientationMode.LANDSCAPE == mode) {
            lockOrientationButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    com.belroto.meb.R.drawable.icon_reader_lock_rotate_active, 0, 0);
            lockOrientationButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.landscape_orientation_text));
        } else if (OrientationMode.PORTRAIT == mode) {
            lockOrientationButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    com.belroto.meb.R.drawable.icon_reader_lock_rotate_active, 0, 0);
            lockOrientationButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.portrait_orientation_text));
        } else {
            lockOrientationButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    com.belroto.meb.R.drawable.icon_reader_lock_rotate_inactive, 0, 0);
            lockOrientationButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.auto_orientation_text));
        }
        applyThemeFilter(lockOrientationButton.getCompoundDrawables()[1]);
    }

    /**
     * With folder "/b", pattern "book_" and index 3 the path is "/b/book_3.meb" on a "/" separator
     * system.
     */
    public String getPackFilePath(int packIndex) {
        return bookFolderPath + File.separator + bookFileNamePattern + packIndex + ".meb";
    }

    /**
     * The text label is changed only on e-ink; elsewhere just the icon changes.
     */
    public final void updateThemeButton(ReaderTheme theme) {
        switch (theme) {
            case NIGHT:
                themeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodemoon, 0, 0);
                if (AppConfig.isEink) {
                    themeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.night_theme_text));
                }
                break;
            case DARK:
                themeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodedark, 0, 0);
                if (AppConfig.isEink) {
                    themeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.dark_theme_text));
                }
                break;
            case SEPIA:
                themeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodesepia, 0, 0);
                if (AppConfig.isEink) {
                    themeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.sepia_theme_text));
                }
                break;
            default:
                themeButton.setCompoundDrawablesWithIntrinsicBounds(0, com.belroto.meb.R.drawable.iconmodesun, 0, 0);
                if (AppConfig.isEink) {
                    themeButton.setText(ResourceHelper.getString(com.belroto.meb.R.string.normal_theme_text));
                }
                break;
        }
        applyThemeFilter(themeButton.getCompoundDrawables()[1]);
    }

    @Override
    public void openLink(String url) {
        MediaActionHandler.DefaultImpls.openLink(this, url);
    }

    /**
     * Mirrors indexes only for invert books outside horizontal mode, and is its own inverse: with
     * 100 pages, 0 and 99 map to each other.
     */
    public final int toActualPage(int page) {
        return isInvertReadDirection() && !isHorizontalMode() ? pageCount - 1 - page : page;
    }

    /**
     * Builds the visible page range of a pack, clamped to 1..pageCount: with packSize 10 and 95
     * pages, pack 9 gives "loading page 91 to 95"; an invert book counts packs from the end, so
     * pack 0 gives 86 to 95 and pack 9 gives 1 to 5.
     */
    public final void updateLoadingMessage(int packNumber) {
        if (packNumber < 0) {
            return;
        }
        int firstPage = (isInvertReadDirection() ? this.pageCount - (packNumber + 1) * packSize : packSize * packNumber) + 1;
        int lastPage;
        if (isInvertReadDirection()) {
            lastPage = this.pageCount - packNumber * packSize;
        } else {
            lastPage = packSize * (packNumber + 1);
        }
        int from = firstPage < 1 ? 1 : firstPage;
        int pageCount = this.pageCount;
        int to = lastPage > pageCount ? pageCount : lastPage;
        loadingMessage = String.format("loading page %d to %d", from, to);
    }

    /**
     * Returns the last entry whose 1-based start page is at most the 0-based page: with entries at
     * 1, 5 and 12, page 4 gives 0 and page 5 gives 1; page 0 or an empty list gives -1.
     */
    public final int findTocIndex(ArrayList<TocEntry> entries, int page) {
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (page > entries.get(i).getPage() - 1) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Verifies the book's files once and caches whether verification failed; a missing Book leaves
     * the cache unset.
     */
    public final void checkMissingFiles() {
        if (missingFiles == null) {
            Book book = bookManager.getBook(bookId);
            if (book != null) {
                List list = new ArrayList<>();
                list.add(book);
                missingFiles = bookManager.verifyFiles(list).isFailure();
            }
        }
    }

    public final int getCurrentPackIndex() {
        return getPackIndex(currentPage);
    }

    /**
     * The message is built lazily for the pack being reported when no pack-start message exists
     * yet.
     */
    public final void updateLoadingProgress(int progress) {
        GlobalVariables.logDebug("PdfReaderActivity updateLoadingProgress downloadingPackNumber " + downloadingPackNumber
                + " progress " + progress);
        if (progress < 100) {
            if (loadingMessage == null) {
                updateLoadingMessage(downloadingPackNumber);
            }
            showDownloadProgress(loadingMessage, progress);
            showLoadingStatus(true);
        } else {
            showLoadingStatus(false);
        }
    }

    /**
     * Page 0 stays alone and later pages pair up: 0 gives 0, 1 and 2 give 1, 3 and 4 give 2.
     */
    public int toDoublePageIndex(int page) {
        return (page + 1) / 2;
    }

    /**
     * Refreshes the total and current page labels; unless the user is seeking, the index follows
     * the view's displayed index; in double mode spread d means page 2d - 1, clamped at 0, so
     * spread 3 shows page label 6 and spread 0 shows label 1.
     */
    public final void updatePageNumView(int index) {
        GlobalVariables.verbose("checkPageCount",
                "updatePageNumView index = " + index + " pageCount  = " + pageCount + " mPageSlider getProgress "
                + pageSlider.getProgress());
        totalPageText.setText(String.valueOf(pageCount - (pdfPageStartOffset + pdfPageEndOffset)));
        if (!doublePageMode) {
            if (index != readerView.getDisplayedViewIndex() && !seekFromUser) {
                index = readerView.getDisplayedViewIndex();
                this.currentPage = index;
            }
            if (isInvertReadDirection() && isHorizontalMode()) {
                // Invert books in horizontal mode count labels from the end: index 0 of 100 pages
                // is labelled from page 100.
                this.currentPageText.setText(getPageLabel(pageCount - index));
            } else {
                TextView currentPageText = this.currentPageText;
                index++;
                currentPageText.setText(getPageLabel(index));
            }
        } else {
            if (index != readerView.getDisplayedViewIndex() * 2 - 1 && !seekFromUser) {
                index = readerView.getDisplayedViewIndex() * 2 - 1;
                this.currentPage = index;
            }
            if (index < 0) {
                index = 0;
            }
            int doublePageIndex = index + 1;
            GlobalVariables.verbose("checkPageCount",
                    "doublePage_index = " + doublePageIndex + " index = " + index + " pageCount = " + pageCount);
            if (isInvertReadDirection() && isHorizontalMode()) {
                this.currentPageText.setText(getPageLabel(pageCount - doublePageIndex + 1));
            } else {
                this.currentPageText.setText(getPageLabel(doublePageIndex));
            }
        }
    }

    /**
     * Page width from the PdfCore of the current pack, or -1 when that pack is not open.
     */
    public float getCurrentPdfWidth() {
        HashMap<Integer, PdfCore> pdfCores = this.pdfCores;
        float fallback = -1.0F;
        if (pdfCores == null) {
            return -1.0F;
        }
        PdfCore core = pdfCores.get(getCurrentPackIndex());
        return core != null ? core.getPageWidth() : fallback;
    }

    /**
     * In double mode the slider runs over spreads, 0..pageCount / 2 (101 pages give 50), and
     * spread i sets currentPage to 2i - 1; in single mode it runs over 0..pageCount - 1.
     */
    public void updateSeekBarProgress(int index) {
        int max;
        int page;
        if (readerView.isDoublePageModeEnable()) {
            max = pageCount / 2 + 1 - 1;
            page = index * 2 - 1;
        } else {
            max = pageCount - 1;
            page = index;
        }
        pageSlider.setMax(max);
        currentPage = page;
        seekFromUser = false;
        GlobalVariables.verbose("checkCurrentPage",
                "updateSeekBarProgress currentPage = " + page + "/" + max + " set progress " + index);
        pageSlider.setProgress(index);
        updatePageNumView(page);
    }

    public float getCurrentPdfHeight() {
        HashMap<Integer, PdfCore> pdfCores = this.pdfCores;
        float fallback = -1.0F;
        if (pdfCores == null) {
            return -1.0F;
        }
        PdfCore core = pdfCores.get(getCurrentPackIndex());
        return core != null ? core.getPageHeight() : fallback;
    }

    /**
     * Asks the server for the book's saved page; only one request runs at a time and nothing is
     * sent offline.
     */
    public void userOpenBook() {
        if (!isOpeningBook && checkInternetConnection()) {
            GlobalVariables.logDebug("userOpenBook");
            isOpeningBook = true;
            bookManager.userOpenBook(bookId, (code, message) -> onUserOpenBookFailed(code, message),
                    (page, value1, value2) -> onUserOpenBookSuccess(page, value1, value2));
        }
    }

    /**
     * packSize 10 and page 25 give pack 2; an invert vertical book of 100 pages maps page 25 to 74
     * and pack 7; page -1 gives pack -1, which no downloaded pack matches.
     */
    public final int getPackIndex(int page) {
        double actualPage = toActualPage(page);
        double size = packSize;
        return (int) Math.floor(actualPage / size);
    }

    /**
     * Sends the 1-based actual page to the server; the token is masked only in the logged copy,
     * the request body keeps it.
     */
    public void userSetCurrentReadingPage() {
        if (isSettingCurrentPage) {
            return;
        }
        isSettingCurrentPage = true;
        JSONObject object = new JSONObject();
        String token = this.userManager.getToken();
        try {
            int actualPage = toActualPage(currentPage);
            object.put("token", token);
            object.put("book_id", bookIdStr);
            object.put("current_page_pdf", actualPage + 1);
            object.put("app_id", AppConfig.appId);
            object.put("app_type_id", AppConfig.appTypeId);
            object.put("app_platform", "AND");
            object.put("app_ver", "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        if (token != null && !token.isEmpty()) {
            json = json.replace(token, "***");
        }
        GlobalVariables.verbose("Test JSON", "json send :: " + json);
        new ApiTask("userSetCurrentReadingPage", "MyBook", "userSetCurrentReadingPage", object, new ApiTask.Callback() {
            @Override
            public void onASKAsyncTaskFinishedResponseString(String key, String result) {
                // An invalid user finishes the activity and leaves isSettingCurrentPage set.
                if (PdfReaderActivity.this.checkUserInvalid()) {
                    return;
                }
                if (key.startsWith("userSetCurrentReadingPage")) {
                    PdfReaderActivity.this.isSettingCurrentPage = false;
                }
            }

            @Override
            public void onASKAsyncTaskFinishedResponseStream(String key, InputStream stream) {}
        }, Boolean.FALSE).execute(new String[]{API_URL});
    }

    /**
     * Queues a media file and restarts fetching from the head: the URL already being fetched is
     * ignored, duplicates match by equals or URL, and current-page media is moved right behind the
     * head.
     */
    @Override
    public void downloadMediaFile(MediaFile mediaFile) {
        GlobalVariables.error("Check",
                "downloadMediaFile " + mediaFile + " downloadingMediaList size " + downloadingMediaList.size());
        String currentUrl = currentMediaUrl;
        if (currentUrl != null && currentUrl.equals(mediaFile.getUrl())) {
            return;
        }
        MediaFile existing = null;
        boolean alreadyQueued;
        if (!downloadingMediaList.contains(mediaFile)) {
            alreadyQueued = false;
            for (MediaFile item : downloadingMediaList) {
                if (item.getUrl().equals(mediaFile.getUrl())) {
                    existing = item;
                    alreadyQueued = true;
                    break;
                }
            }
        } else {
            existing = mediaFile;
            alreadyQueued = true;
        }
        // media of the current page jumps the queue
        if (downloadingMediaList.size() > 0 && mediaFile.getPageNo() == currentPage + 1) {
            // With two or more entries the current-page file goes to index 1, behind the head
            // being fetched; with one entry appending gives the same position.
            if (downloadingMediaList.size() > 1) {
                if (alreadyQueued) {
                    downloadingMediaList.remove(existing);
                }
                downloadingMediaList.add(1, mediaFile);
            } else {
                downloadingMediaList.add(mediaFile);
            }
        } else if (!alreadyQueued) {
            downloadingMediaList.add(mediaFile);
        }
        // The head is processed again even when nothing was added, which also retries or drops it.
        downloadMediaFileFromUrl(downloadingMediaList.get(0));
        GlobalVariables.debug("Check", "downloadMediaFile " + downloadingMediaList.size() + " " + mediaFile);
    }

    /**
     * Builds the page view; e-ink builds get an EinkReaderView for non-vertical books, others a
     * ReaderView, and both subclasses route gestures, keys and page changes back into this
     * activity.
     */
    public final ReaderView createReaderView(Bundle savedInstanceState) {
        if (AppConfig.isEink && readingDirection != ReadingDirection.VERTICAL) {
            return new EinkReaderView(this, doublePageMode, readingDirection, fullscreenVideoView) {
                private boolean showButtonsDisabled;
                private boolean endOfBook = false;

                // The e-ink view's navigation takes no key flag; the standard view passes one to
                // its focus moves.
                private void goBackward(boolean invert) {
                    readerGoBackward(invert);
                }

                private void goForward(boolean invert) {
                    readerGoForward(invert);
                }

                // In landscape, page moves go through focus steps: an invert book reaches its end
                // going backward, so page 0 there prepares the end-of-book hint and dialog and a
                // failed step shows the dialog.
                private void readerGoBackward(boolean invert) {
                    if (isDestroyed()) {
                        return;
                    }
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    int page = activity.currentPage;
                    if (isLandscape) {
                        if (invert) {
                            if (page == 0 && activity.showEndOfBookHint) {
                                endOfBook = true;
                            }
                            if (page == 0 && PdfReaderActivity.this.endOfBookDialog == null) {
                                PdfReaderActivity activity1 = PdfReaderActivity.this;
                                activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                            }
                            if (!super.moveToNextFocus(invert)) {
                                PdfReaderActivity.this.showEndOfBookDialog();
                            }
                        } else if (!super.moveToPrevFocus(invert)) {
                            PdfReaderActivity.this.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                        }
                    } else {
                        // In portrait the page moves first but the checks use the page read before
                        // the move: page 1 prepares the dialog and, for invert books, the hint;
                        // page 0 shows the end dialog for invert books or the beginning alert
                        // otherwise.
                        super.moveToPrevious();
                        if (page == 1 && invert && PdfReaderActivity.this.showEndOfBookHint) {
                            endOfBook = true;
                        }
                        if (page == 1 && PdfReaderActivity.this.endOfBookDialog == null) {
                            PdfReaderActivity activity1 = PdfReaderActivity.this;
                            activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                        }
                        if (page == 0) {
                            if (invert) {
                                PdfReaderActivity.this.showEndOfBookDialog();
                            } else {
                                PdfReaderActivity.this.showAlertMessage("Beginning of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                            }
                        }
                    }
                }

                // Forward in an invert book moves toward its beginning, so only the non-invert
                // branch prepares the end-of-book hint and dialog at the last page.
                private void readerGoForward(boolean invert) {
                    if (isDestroyed()) {
                        return;
                    }
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    int page = activity.currentPage;
                    if (isLandscape) {
                        if (invert) {
                            if (!super.moveToPrevFocus(invert)) {
                                PdfReaderActivity.this.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                            }
                        } else {
                            if (page == activity.pageCount - 1 && activity.showEndOfBookHint) {
                                endOfBook = true;
                            }
                            PdfReaderActivity activity1 = PdfReaderActivity.this;
                            if (page == activity1.pageCount - 1 && activity1.endOfBookDialog == null) {
                                PdfReaderActivity activity2 = PdfReaderActivity.this;
                                activity2.endOfBookDialog = activity2.createEndOfBookDialog();
                            }
                            if (!super.moveToNextFocus(invert)) {
                                PdfReaderActivity.this.showEndOfBookDialog();
                            }
                        }
                    } else {
                        super.moveToNext();
                        PdfReaderActivity activity1 = PdfReaderActivity.this;
                        // In portrait the end of an invert book is its first page, reached at
                        // pageCount - 2 before the move; the last page shows the beginning alert
                        // for invert books and the end dialog otherwise.
                        if (page == activity1.pageCount - 2 && invert && activity1.showEndOfBookHint) {
                            endOfBook = true;
                        }
                        PdfReaderActivity activity2 = PdfReaderActivity.this;
                        if (page == activity2.pageCount - 2 && invert && activity2.endOfBookDialog == null) {
                            PdfReaderActivity activity3 = PdfReaderActivity.this;
                            activity3.endOfBookDialog = activity3.createEndOfBookDialog();
                        }
                        PdfReaderActivity activity3 = PdfReaderActivity.this;
                        if (page == activity3.pageCount - 1) {
                            if (invert) {
                                activity3.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                            } else {
                                activity3.showEndOfBookDialog();
                            }
                        }
                    }
                }

                // In landscape a double tap toggles double-page mode and rebuilds the reader; in
                // portrait it toggles the zoom.
                private boolean readerOnDoubleTap(MotionEvent event) {
                    if (isDestroyed()) {
                        return true;
                    }
                    if (getResources().getConfiguration().orientation == 2) {
                        GlobalVariables.verbose("checkGallery",
                                "galleryView mGestureDetector onDoubleTapEvent toggleDoublePageMode");
                        PdfReaderActivity.this.toggleDoublePage(savedInstanceState);
                    } else {
                        GlobalVariables.verbose("checkGallery",
                                "galleryView mGestureDetector onDoubleTapEvent toggleActualZoomToDefault");
                        super.toggleActualZoom(event);
                    }
                    return true;
                }

                // Runs on every page settle: saves the page, moves the slider, snaps the view,
                // shows or hides the offline status for a missing page, then lets onPageChanged
                // steer downloads.
                private void readerOnMoveToChild(int childIndex) {
                    if (isDestroyed()) {
                        return;
                    }
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    activity.currentChildIndex = childIndex;
                    activity.saveCurrentPageToDB();
                    PdfReaderActivity.this.updateSeekBarProgress(childIndex);
                    View currentView = super.getCurrentView();
                    if (currentView != null) {
                        if (snapToCurrentViewEnabled()) {
                            super.slideViewOntoTopScreen(currentView);
                        }
                        if (!PdfReaderActivity.this.checkInternetConnection() && ((IPageView) currentView).isPageMissing()) {
                            PdfReaderActivity.this.showDownloadProgressNoInternetConnection();
                        } else {
                            PdfReaderActivity.this.hideDownloadProgress();
                        }
                    }
                    PdfReaderActivity.this.onPageChanged();
                }

                // Overscrolling past the last page, or before page 0 for invert horizontal
                // reading, shows the end-of-book dialog.
                private void readerOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                    if (isDestroyed()) {
                        return;
                    }
                    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                    if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                        PdfReaderActivity activity = PdfReaderActivity.this;
                        if (activity.currentPage <= 0) {
                            activity.showEndOfBookDialog();
                        }
                    } else {
                        PdfReaderActivity activity = PdfReaderActivity.this;
                        if (activity.currentPage == activity.pageCount - 1) {
                            activity.showEndOfBookDialog();
                        }
                    }
                }

                // A pinch suppresses the tap toggle of the buttons until the next ACTION_DOWN
                // resets it.
                private boolean readerOnScaleBegin(ScaleGestureDetector detector) {
                    if (isDestroyed()) {
                        return true;
                    }
                    showButtonsDisabled = true;
                    return super.onScaleBegin(detector);
                }

                // Measures the swipe from the gesture's first event: horizontal swipes over 100 px
                // in the forward direction (left, or right for invert books) set swipeDetected and
                // hide the drawer hint.
                private boolean readerOnScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                    if (isDestroyed()) {
                        return true;
                    }
                    if (!showButtonsDisabled) {
                        PdfReaderActivity.this.hideButtons();
                    }
                    float deltaY;
                    if (down != null && move != null) {
                        deltaY = move.getY() - down.getY();
                    } else {
                        deltaY = 0.0F;
                    }
                    float deltaX;
                    if (down != null && move != null) {
                        deltaX = move.getX() - down.getX();
                    } else {
                        deltaX = 0.0F;
                    }
                    if (isHorizontalScrolling() && Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 100.0F) {
                            if (deltaX > 0.0F) {
                                GlobalVariables.logDebug("the user made a sliding right gesture");
                                if (PdfReaderActivity.this.isInvertReadDirection()) {
                                    PdfReaderActivity.this.swipeDetected = true;
                                }
                            } else {
                                GlobalVariables.logDebug("the user made a sliding left gesture");
                                if (!PdfReaderActivity.this.isInvertReadDirection()) {
                                    PdfReaderActivity.this.swipeDetected = true;
                                }
                            }
                            if (PdfReaderActivity.this.gotoDrawerHintLayout.getVisibility() == 0) {
                                PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                            }
                        } else if (Math.abs(deltaY) > 100.0F) {
                            if (deltaY > 0.0F) {
                                GlobalVariables.logDebug("the user made a sliding down gesture");
                            } else {
                                GlobalVariables.logDebug("the user made a sliding up gesture");
                                if (isLandscape) {
                                    PdfReaderActivity.this.swipeDetected = true;
                                }
                            }
                        }
                    } else if (!isHorizontalScrolling() && Math.abs(deltaY) > Math.abs(deltaX)) {
                        // Vertical reading needs a longer swipe in landscape: the larger of 400 px
                        // and 20% of screenHeight, which onCreate makes the longer screen side, so
                        // 2400 gives 480.
                        double threshold;
                        if (isLandscape) {
                            double height = PdfReaderActivity.this.screenHeight;
                            threshold = Math.max(400.0, height * 0.2);
                        } else {
                            threshold = 100.0;
                        }
                        if (Math.abs(deltaY) > threshold) {
                            if (deltaY > 0.0F) {
                                GlobalVariables.logDebug("the user made a sliding down gesture");
                            } else {
                                GlobalVariables.logDebug("the user made a sliding up gesture");
                                PdfReaderActivity.this.swipeDetected = true;
                            }
                            if (PdfReaderActivity.this.gotoDrawerHintLayout.getVisibility() == 0) {
                                PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    return super.onScroll(down, move, distanceX, distanceY);
                }

                // Settled pages get addHq and unsettled pages removeHq; the view passed in is
                // expected to implement IPageView.
                private void readerOnSettle(View view) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (view != null) {
                        GlobalVariables.logDebug("PdfReaderActivity onSettle call addHq" + view.getClass().getName() + " "
                                + view.hashCode());
                        ((IPageView) view).addHq();
                    }
                }

                // Horizontal reading splits the width into fifths: with width 1000, x below 200
                // and above 800 turn pages, the middle toggles the buttons unless a pinch is in
                // progress.
                private boolean readerOnSingleTapConfirmed(MotionEvent event) {
                    boolean destroyed = isDestroyed();
                    boolean invert = true;
                    if (destroyed) {
                        return true;
                    }
                    GlobalVariables.debug("Check", "-------- tap on page " + PdfReaderActivity.this.currentPage);
                    boolean horizontalScrolling = isHorizontalScrolling();
                    if (!PdfReaderActivity.this.isInvertReadDirection() || !isHorizontalScrolling()) {
                        invert = false;
                    }
                    if (horizontalScrolling && event.getX() < super.getWidth() / 5) {
                        boolean rightHand = PdfReaderActivity.this.rightHandMode;
                        // The left zone goes back when exactly one of right-hand mode and invert
                        // is false, so both true or both false send it forward instead.
                        if (rightHand && !invert || !rightHand && invert) {
                            goBackward(invert);
                        } else {
                            goForward(invert);
                        }
                        PdfReaderActivity.this.hideButtons();
                    } else if (horizontalScrolling && event.getX() > super.getWidth() * 4 / 5) {
                        boolean rightHand = PdfReaderActivity.this.rightHandMode;
                        if (rightHand && !invert || !rightHand && invert) {
                            goForward(invert);
                        } else {
                            goBackward(invert);
                        }
                        PdfReaderActivity.this.hideButtons();
                    } else if (!showButtonsDisabled) {
                        PdfReaderActivity activity = PdfReaderActivity.this;
                        if (!activity.buttonsVisible) {
                            activity.showButtons();
                        } else {
                            activity.hideButtons();
                        }
                    }
                    // A tap after reaching the end with the hint pending shows the drawer hint
                    // once and stores that it was shown; otherwise the hint is hidden.
                    if (endOfBook) {
                        PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.VISIBLE);
                        PdfReaderActivity.this.settingManager.setShowEndOfBookHint(false);
                        PdfReaderActivity.this.showEndOfBookHint = false;
                        endOfBook = false;
                    } else {
                        PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                    }
                    return super.onSingleTapConfirmed(event);
                }

                // Struct link type 8 opens the book detail, type 9 opens the linked book; other
                // types are ignored.
                private void readerOnStructGotoAnotherBookClicked(String bookIdText, int type) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (type == 8) {
                        PdfReaderActivity.this.openBookDetail(bookIdText);
                    } else if (type == 9) {
                        PdfReaderActivity.this.openLinkedBook(bookIdText);
                    }
                }

                // In simple touch mode only the pinch suppression is reset; otherwise ACTION_UP
                // (1) after a detected swipe checks whether the reader is near the end to show the
                // hint and prepare the end-of-book dialog.
                private boolean readerOnTouchEvent(MotionEvent event) {
                    if (isDestroyed()) {
                        return true;
                    }
                    if (AppConfig.simpleTouchMode) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            showButtonsDisabled = false;
                        }
                    } else {
                        if (event.getActionMasked() == 0) {
                            showButtonsDisabled = false;
                        }
                        if (PdfReaderActivity.this.swipeDetected && event.getActionMasked() == 1) {
                            boolean invert;
                            if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                                invert = true;
                            } else {
                                invert = false;
                            }
                            if (PdfReaderActivity.this.showEndOfBookHint) {
                                if (invert) {
                                    // Invert books end at the start, so page 1 arms the hint;
                                    // normal books arm it at pageCount - 2, one turn before the
                                    // last page.
                                    if (PdfReaderActivity.this.currentPage == 1) {
                                        endOfBook = true;
                                    }
                                } else {
                                    PdfReaderActivity activity = PdfReaderActivity.this;
                                    if (activity.currentPage == activity.pageCount - 2) {
                                        endOfBook = true;
                                    }
                                }
                            }
                            if (invert) {
                                PdfReaderActivity activity = PdfReaderActivity.this;
                                if (activity.currentPage <= 1 && activity.endOfBookDialog == null) {
                                    PdfReaderActivity activity1 = PdfReaderActivity.this;
                                    activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                                }
                            } else {
                                PdfReaderActivity activity = PdfReaderActivity.this;
                                if (activity.currentPage >= activity.pageCount - 2 && activity.endOfBookDialog == null) {
                                    PdfReaderActivity activity1 = PdfReaderActivity.this;
                                    activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                                }
                            }
                            if (endOfBook) {
                                PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.VISIBLE);
                                PdfReaderActivity.this.showEndOfBookHint = false;
                                PdfReaderActivity activity = PdfReaderActivity.this;
                                activity.settingManager.setShowEndOfBookHint(activity.showEndOfBookHint);
                                endOfBook = false;
                            } else {
                                PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                            }
                            PdfReaderActivity.this.swipeDetected = false;
                        }
                    }
                    return super.onTouchEvent(event);
                }

                private void readerOnUnsettle(View view) {
                    if (isDestroyed()) {
                        return;
                    }
                    if (view != null) {
                        ((IPageView) view).removeHq();
                    }
                }

                // Each override delegates to a private method that returns early once the activity
                // is destroyed.
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return readerOnDoubleTap(event);
                }

                // E-ink handles page up and page down before the volume keys; keys not handled go
                // to the superclass.
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    boolean invert;
                    if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                        invert = true;
                    } else {
                        invert = false;
                    }
                    if (AppConfig.isEink) {
                        PdfReaderActivity activity = PdfReaderActivity.this;
                        if (activity.readerView != null) {
                            // Page up and page down navigate only on e-ink.
                            if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                                // A page key first hides the buttons, then moves; invert
                                // horizontal reading reverses the mapping.
                                if (activity.buttonsVisible) {
                                    activity.hideButtons();
                                }
                                if (invert) {
                                    goForward(true);
                                } else {
                                    goBackward(false);
                                }
                                return true;
                            }
                            if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                                if (activity.buttonsVisible) {
                                    activity.hideButtons();
                                }
                                if (invert) {
                                    goBackward(true);
                                } else {
                                    goForward(false);
                                }
                                return true;
                            }
                        }
                    }
                    // Volume keys navigate only when isVolumeKeyNavigationEnabled allows it, which
                    // excludes books with a struct.
                    if (PdfReaderActivity.this.isVolumeKeyNavigationEnabled()) {
                        PdfReaderActivity activity = PdfReaderActivity.this;
                        if (activity.readerView != null) {
                            // Volume down moves forward in reading order and volume up moves back.
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                                if (activity.buttonsVisible) {
                                    activity.hideButtons();
                                }
                                if (invert) {
                                    goForward(true);
                                } else {
                                    goBackward(false);
                                }
                                return true;
                            }
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                                if (activity.buttonsVisible) {
                                    activity.hideButtons();
                                }
                                if (invert) {
                                    goBackward(true);
                                } else {
                                    goForward(false);
                                }
                                return true;
                            }
                        }
                    }
                    return super.onKeyDown(keyCode, event);
                }

                @Override
                public void onMoveToChild(int childIndex) {
                    readerOnMoveToChild(childIndex);
                }

                @Override
                public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                    readerOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return readerOnScaleBegin(detector);
                }

                @Override
                public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                    return readerOnScroll(down, move, distanceX, distanceY);
                }

                @Override
                public void onSettle(View view) {
                    readerOnSettle(view);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    return readerOnSingleTapConfirmed(event);
                }

                @Override
                public void onStructGotoAnotherBookClicked(String bookIdText, int type) {
                    readerOnStructGotoAnotherBookClicked(bookIdText, type);
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return readerOnTouchEvent(event);
                }

                @Override
                public void onUnsettle(View view) {
                    readerOnUnsettle(view);
                }

                @Override
                public void onChildSetup(int index, View view) {}
            };
        }
        // Standard view with the same behaviour as the e-ink view, except that page moves carry a
        // flag telling key presses from taps and only volume keys navigate.
        return new ReaderView(this, doublePageMode, readingDirection, fullscreenVideoView) {
            private boolean showButtonsDisabled;
            private boolean endOfBook = false;

            private void goBackward(boolean invert) {
                goBackward(invert, false);
            }

            private void goForward(boolean invert) {
                goForward(invert, false);
            }

            // fromKey is passed to the focus steps so key and tap navigation can move differently
            // in the view.
            private void readerGoBackward(boolean invert, boolean fromKey) {
                if (isDestroyed()) {
                    return;
                }
                PdfReaderActivity activity = PdfReaderActivity.this;
                int page = activity.currentPage;
                // Uses the activity's landscape flag, which onConfigurationChanged keeps current,
                // instead of the view's own.
                if (activity.landscape) {
                    if (invert) {
                        if (page == 0 && activity.showEndOfBookHint) {
                            endOfBook = true;
                        }
                        if (page == 0 && PdfReaderActivity.this.endOfBookDialog == null) {
                            PdfReaderActivity activity1 = PdfReaderActivity.this;
                            activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                        }
                        if (!super.moveToNextFocus(invert, fromKey)) {
                            PdfReaderActivity.this.showEndOfBookDialog();
                        }
                    } else if (!super.moveToPrevFocus(invert, fromKey)) {
                        PdfReaderActivity.this.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                    }
                } else {
                    // As in the e-ink view, the page read before moving decides whether to prepare
                    // or show the end-of-book dialog.
                    super.moveToPrevious();
                    if (page == 1 && invert && PdfReaderActivity.this.showEndOfBookHint) {
                        endOfBook = true;
                    }
                    if (page == 1 && PdfReaderActivity.this.endOfBookDialog == null) {
                        PdfReaderActivity activity1 = PdfReaderActivity.this;
                        activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                    }
                    if (page == 0) {
                        if (invert) {
                            PdfReaderActivity.this.showEndOfBookDialog();
                        } else {
                            PdfReaderActivity.this.showAlertMessage("Beginning of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                        }
                    }
                }
            }

            // Forward mirrors goBackward; the landscape end checks apply only to normal-direction
            // books.
            private void readerGoForward(boolean invert, boolean fromKey) {
                if (isDestroyed()) {
                    return;
                }
                PdfReaderActivity activity = PdfReaderActivity.this;
                int page = activity.currentPage;
                if (activity.landscape) {
                    if (invert) {
                        if (!super.moveToPrevFocus(invert, fromKey)) {
                            PdfReaderActivity.this.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                        }
                    } else {
                        if (page == activity.pageCount - 1 && activity.showEndOfBookHint) {
                            endOfBook = true;
                        }
                        PdfReaderActivity activity1 = PdfReaderActivity.this;
                        if (page == activity1.pageCount - 1 && activity1.endOfBookDialog == null) {
                            PdfReaderActivity activity2 = PdfReaderActivity.this;
                            activity2.endOfBookDialog = activity2.createEndOfBookDialog();
                        }
                        if (!super.moveToNextFocus(invert, fromKey)) {
                            PdfReaderActivity.this.showEndOfBookDialog();
                        }
                    }
                } else {
                    // The portrait forward move happens first; the last page then shows the
                    // beginning alert for invert books or the end dialog otherwise.
                    super.moveToNext();
                    PdfReaderActivity activity1 = PdfReaderActivity.this;
                    if (page == activity1.pageCount - 2 && invert && activity1.showEndOfBookHint) {
                        endOfBook = true;
                    }
                    PdfReaderActivity activity2 = PdfReaderActivity.this;
                    if (page == activity2.pageCount - 2 && invert && activity2.endOfBookDialog == null) {
                        PdfReaderActivity activity3 = PdfReaderActivity.this;
                        activity3.endOfBookDialog = activity3.createEndOfBookDialog();
                    }
                    PdfReaderActivity activity3 = PdfReaderActivity.this;
                    if (page == activity3.pageCount - 1) {
                        if (invert) {
                            activity3.showAlertMessage("Begining of book \n\n \u0e2b\u0e19\u0e49\u0e32\u0e41\u0e23\u0e01\u0e41\u0e25\u0e49\u0e27\u0e04\u0e23\u0e31\u0e1a");
                        } else {
                            activity3.showEndOfBookDialog();
                        }
                    }
                }
            }

            // A double tap is always consumed, both in the double-page toggle and the zoom branch.
            private boolean readerOnDoubleTap(MotionEvent event) {
                if (isDestroyed()) {
                    return true;
                }
                if (getResources().getConfiguration().orientation == 2) {
                    GlobalVariables.verbose("checkGallery", "galleryView mGestureDetector onDoubleTapEvent toggleDoublePageMode");
                    PdfReaderActivity.this.toggleDoublePage(savedInstanceState);
                } else {
                    GlobalVariables.verbose("checkGallery",
                            "galleryView mGestureDetector onDoubleTapEvent toggleActualZoomToDefault");
                    super.toggleActualZoom(event);
                }
                return true;
            }

            // Called for each page change: saves locally, updates the slider and page label, and
            // shows offline status only when the page is missing and there is no connection.
            private void readerOnMoveToChild(int childIndex) {
                if (isDestroyed()) {
                    return;
                }
                PdfReaderActivity activity = PdfReaderActivity.this;
                activity.currentChildIndex = childIndex;
                activity.saveCurrentPageToDB();
                PdfReaderActivity.this.updateSeekBarProgress(childIndex);
                View currentView = super.getCurrentView();
                if (currentView != null) {
                    if (snapToCurrentViewEnabled()) {
                        super.slideViewOntoTopScreen(currentView);
                    }
                    if (!PdfReaderActivity.this.checkInternetConnection() && ((IPageView) currentView).isPageMissing()) {
                        PdfReaderActivity.this.showDownloadProgressNoInternetConnection();
                    } else {
                        PdfReaderActivity.this.hideDownloadProgress();
                    }
                }
                PdfReaderActivity.this.onPageChanged();
            }

            // The superclass handles the overscroll before the end-of-book check.
            private void readerOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                if (isDestroyed()) {
                    return;
                }
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    if (activity.currentPage <= 0) {
                        activity.showEndOfBookDialog();
                    }
                } else {
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    if (activity.currentPage == activity.pageCount - 1) {
                        activity.showEndOfBookDialog();
                    }
                }
            }

            // Marks a pinch in progress so releasing it does not toggle the buttons.
            private boolean readerOnScaleBegin(ScaleGestureDetector detector) {
                if (isDestroyed()) {
                    return true;
                }
                showButtonsDisabled = true;
                return super.onScaleBegin(detector);
            }

            // Any scroll hides the buttons unless a pinch started; only swipes toward the next
            // page in reading order set swipeDetected.
            private boolean readerOnScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (isDestroyed()) {
                    return true;
                }
                if (!showButtonsDisabled) {
                    PdfReaderActivity.this.hideButtons();
                }
                float deltaY;
                if (down != null && move != null) {
                    deltaY = move.getY() - down.getY();
                } else {
                    deltaY = 0.0F;
                }
                float deltaX;
                if (down != null && move != null) {
                    deltaX = move.getX() - down.getX();
                } else {
                    deltaX = 0.0F;
                }
                if (isHorizontalScrolling() && Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > 100.0F) {
                        if (deltaX > 0.0F) {
                            GlobalVariables.logDebug("the user made a sliding right gesture");
                            if (PdfReaderActivity.this.isInvertReadDirection()) {
                                PdfReaderActivity.this.swipeDetected = true;
                            }
                        } else {
                            GlobalVariables.logDebug("the user made a sliding left gesture");
                            if (!PdfReaderActivity.this.isInvertReadDirection()) {
                                PdfReaderActivity.this.swipeDetected = true;
                            }
                        }
                        if (PdfReaderActivity.this.gotoDrawerHintLayout.getVisibility() == 0) {
                            PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                        }
                    } else if (Math.abs(deltaY) > 100.0F) {
                        if (deltaY > 0.0F) {
                            GlobalVariables.logDebug("the user made a sliding down gesture");
                        } else {
                            GlobalVariables.logDebug("the user made a sliding up gesture");
                            PdfReaderActivity activity = PdfReaderActivity.this;
                            if (activity.landscape) {
                                activity.swipeDetected = true;
                            }
                        }
                    }
                } else if (!isHorizontalScrolling() && Math.abs(deltaY) > Math.abs(deltaX)) {
                    // Portrait vertical reading uses a fixed 100 px threshold; landscape needs at
                    // least 400 px.
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    double threshold;
                    if (activity.landscape) {
                        double height = activity.screenHeight;
                        threshold = Math.max(400.0, height * 0.2);
                    } else {
                        threshold = 100.0;
                    }
                    if (Math.abs(deltaY) > threshold) {
                        if (deltaY > 0.0F) {
                            GlobalVariables.logDebug("the user made a sliding down gesture");
                        } else {
                            GlobalVariables.logDebug("the user made a sliding up gesture");
                            PdfReaderActivity.this.swipeDetected = true;
                        }
                        if (PdfReaderActivity.this.gotoDrawerHintLayout.getVisibility() == 0) {
                            PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                return super.onScroll(down, move, distanceX, distanceY);
            }

            // Passes the settled page view to addHq; null views are skipped.
            private void readerOnSettle(View view) {
                if (isDestroyed()) {
                    return;
                }
                if (view != null) {
                    GlobalVariables.logDebug("PdfReaderActivity onSettle call addHq" + view.getClass().getName() + " "
                            + view.hashCode());
                    ((IPageView) view).addHq();
                }
            }

            // invert is true only for invert books while scrolling horizontally; edge taps then
            // navigate and hide the buttons.
            private boolean readerOnSingleTapConfirmed(MotionEvent event) {
                boolean destroyed = isDestroyed();
                boolean invert = true;
                if (destroyed) {
                    return true;
                }
                GlobalVariables.debug("Check", "-------- tap on page " + PdfReaderActivity.this.currentPage);
                boolean horizontalScrolling = isHorizontalScrolling();
                if (!PdfReaderActivity.this.isInvertReadDirection() || !isHorizontalScrolling()) {
                    invert = false;
                }
                if (horizontalScrolling && event.getX() < super.getWidth() / 5) {
                    boolean rightHand = PdfReaderActivity.this.rightHandMode;
                    if (rightHand && !invert || !rightHand && invert) {
                        goBackward(invert);
                    } else {
                        goForward(invert);
                    }
                    PdfReaderActivity.this.hideButtons();
                } else if (horizontalScrolling && event.getX() > super.getWidth() * 4 / 5) {
                    boolean rightHand = PdfReaderActivity.this.rightHandMode;
                    if (rightHand && !invert || !rightHand && invert) {
                        goForward(invert);
                    } else {
                        goBackward(invert);
                    }
                    PdfReaderActivity.this.hideButtons();
                } else if (!showButtonsDisabled) {
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    if (!activity.buttonsVisible) {
                        activity.showButtons();
                    } else {
                        activity.hideButtons();
                    }
                }
                // The hint is stored as shown so later swipes and taps no longer arm it.
                if (endOfBook) {
                    PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.VISIBLE);
                    PdfReaderActivity.this.settingManager.setShowEndOfBookHint(false);
                    PdfReaderActivity.this.showEndOfBookHint = false;
                    endOfBook = false;
                } else {
                    PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                }
                return super.onSingleTapConfirmed(event);
            }

            // Returns early when destroyed, like every callback of this view.
            private void readerOnStructGotoAnotherBookClicked(String bookIdText, int type) {
                if (isDestroyed()) {
                    return;
                }
                if (type == 8) {
                    PdfReaderActivity.this.openBookDetail(bookIdText);
                } else if (type == 9) {
                    PdfReaderActivity.this.openLinkedBook(bookIdText);
                }
            }

            // ACTION_DOWN (0) ends the pinch suppression for the next tap.
            private boolean readerOnTouchEvent(MotionEvent event) {
                if (isDestroyed()) {
                    return true;
                }
                if (AppConfig.simpleTouchMode) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        showButtonsDisabled = false;
                    }
                } else {
                    if (event.getActionMasked() == 0) {
                        showButtonsDisabled = false;
                    }
                    if (PdfReaderActivity.this.swipeDetected && event.getActionMasked() == 1) {
                        boolean invert;
                        if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                            invert = true;
                        } else {
                            invert = false;
                        }
                        if (PdfReaderActivity.this.showEndOfBookHint) {
                            if (invert) {
                                if (PdfReaderActivity.this.currentPage == 1) {
                                    endOfBook = true;
                                }
                            } else {
                                PdfReaderActivity activity = PdfReaderActivity.this;
                                if (activity.currentPage == activity.pageCount - 2) {
                                    endOfBook = true;
                                }
                            }
                        }
                        // Prepares the end-of-book dialog one turn before the end so it can be
                        // shown without building it during the overscroll.
                        if (invert) {
                            PdfReaderActivity activity = PdfReaderActivity.this;
                            if (activity.currentPage <= 1 && activity.endOfBookDialog == null) {
                                PdfReaderActivity activity1 = PdfReaderActivity.this;
                                activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                            }
                        } else {
                            PdfReaderActivity activity = PdfReaderActivity.this;
                            if (activity.currentPage >= activity.pageCount - 2 && activity.endOfBookDialog == null) {
                                PdfReaderActivity activity1 = PdfReaderActivity.this;
                                activity1.endOfBookDialog = activity1.createEndOfBookDialog();
                            }
                        }
                        if (endOfBook) {
                            PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.VISIBLE);
                            PdfReaderActivity.this.showEndOfBookHint = false;
                            PdfReaderActivity activity = PdfReaderActivity.this;
                            activity.settingManager.setShowEndOfBookHint(activity.showEndOfBookHint);
                            endOfBook = false;
                        } else {
                            PdfReaderActivity.this.gotoDrawerHintLayout.setVisibility(View.INVISIBLE);
                        }
                        PdfReaderActivity.this.swipeDetected = false;
                    }
                }
                return super.onTouchEvent(event);
            }

            private void readerOnUnsettle(View view) {
                if (isDestroyed()) {
                    return;
                }
                if (view != null) {
                    ((IPageView) view).removeHq();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return readerOnDoubleTap(event);
            }

            // invert flips which volume key moves which way for invert books in horizontal
            // reading.
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                boolean invert;
                if (PdfReaderActivity.this.isInvertReadDirection() && isHorizontalScrolling()) {
                    invert = true;
                } else {
                    invert = false;
                }
                if (PdfReaderActivity.this.isVolumeKeyNavigationEnabled()) {
                    PdfReaderActivity activity = PdfReaderActivity.this;
                    if (activity.readerView != null) {
                        // Volume down calls goBackward when not inverted and goForward when
                        // inverted, volume up the reverse; both hide the buttons first and pass
                        // fromKey true.
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            if (activity.buttonsVisible) {
                                activity.hideButtons();
                            }
                            if (invert) {
                                goForward(true, true);
                            } else {
                                goBackward(false, true);
                            }
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            if (activity.buttonsVisible) {
                                activity.hideButtons();
                            }
                            if (invert) {
                                goBackward(true, true);
                            } else {
                                goForward(false, true);
                            }
                            return true;
                        }
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            @Override
            public void onMoveToChild(int childIndex) {
                readerOnMoveToChild(childIndex);
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                readerOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return readerOnScaleBegin(detector);
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                return readerOnScroll(down, move, distanceX, distanceY);
            }

            @Override
            public void onSettle(View view) {
                readerOnSettle(view);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return readerOnSingleTapConfirmed(event);
            }

            @Override
            public void onStructGotoAnotherBookClicked(String bookIdText, int type) {
                readerOnStructGotoAnotherBookClicked(bookIdText, type);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return readerOnTouchEvent(event);
            }

            @Override
            public void onUnsettle(View view) {
                readerOnUnsettle(view);
            }

            // Private helpers with two arguments; the one-argument versions pass fromKey false for
            // taps.
            private void goBackward(boolean invert, boolean fromKey) {
                readerGoBackward(invert, fromKey);
            }

            private void goForward(boolean invert, boolean fromKey) {
                readerGoForward(invert, fromKey);
            }

            // Nothing extra is done when a child page is set up.
            @Override
            public void onChildSetup(int index, View view) {}
        };
    }

    /**
     * A reader theme with a dark base forces the dark app theme; other reader themes follow the
     * app's current theme.
     */
    public final BaseTheme getReaderAppTheme() {
        BaseTheme baseTheme = readerTheme.getBaseTheme();
        BaseTheme dark = BaseTheme.Dark;
        return baseTheme != dark ? ServiceLocator.themeManager().getCurrentAppTheme().getBaseTheme() : dark;
    }

    /**
     * E-ink queues a screen refresh before reloading; elsewhere the page view is reset and
     * reloaded after 500 ms.
     */
    public void retryPageLoad(PageView view) {
        if (AppConfig.isEink) {
            einkTaskQueue.post(() -> refreshAndReload(view));
        } else {
            view.reset();
            view.showLoading();
            view.postDelayed(() -> reloadPage(view), 500L);
        }
    }

    /**
     * Replaces the list with a new one, so adapters built on the old list must be given the new
     * one through updateItems.
     */
    public void loadBookmarks() {
        ArrayList<BookmarkItem> list = new ArrayList<>();
        for (BookmarkRecord record : bookManager.getBookmarks(bookId)) {
            list.add(toBookmarkItem(record));
        }
        bookmarkItems = list;
    }

    /**
     * Animates only off e-ink; e-ink builds hide the bars at once.
     */
    public void hideButtons() {
        hideButtons(!AppConfig.isEink);
    }

    /**
     * No validity date means no history row; the date is shifted by ServerTime's offset and
     * formatted with Locale.US, and INSERT OR IGNORE skips rows that break a uniqueness constraint
     * of the table.
     */
    public final void storeReadingHistory() {
        if (validThroughDate.isEmpty()) {
            return;
        }
        Calendar instance = GregorianCalendar.getInstance();
        instance.setTimeInMillis(instance.getTimeInMillis() + ServerTime.getOffset());
        SQLiteDatabase database;
        try {
            // A database that cannot be opened skips the history row silently.
            database = AppLogger.userDatabase.getWritableDatabase();
        } catch (SQLiteException e) {
            return;
        }
        try {
            String userName = userManager.getUser().getUserName();
            String readingDate = GlobalVariables.formatDate(instance.getTime(), Locale.US);
            GlobalVariables.logDebug("Store reading history of " + userName + " book id:" + bookIdStr + " reading date: "
                    + readingDate);
            database.execSQL("INSERT OR IGNORE INTO reading_history (user_name,book_id,reading_date) values (?,?,?);",
                    new Object[]{userName, bookIdStr, readingDate});
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Hiding also sets fullscreen and triggers an e-ink refresh; nothing happens when the buttons
     * are already hidden.
     */
    public void hideButtons(boolean animate) {
        if (buttonsVisible) {
            buttonsVisible = false;
            if (animate) {
                animateVisibility(topBarSwitcher, false, true);
                animateVisibility(lowerButtons, false, false);
            } else {
                topBarSwitcher.setVisibility(View.INVISIBLE);
                lowerButtons.setVisibility(View.INVISIBLE);
            }
            // showButtons clears the flag again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            refreshEinkScreen();
        }
    }

    /**
     * Inflates a new buttons layout on every call, so every button field is reassigned and
     * listeners set earlier are lost; setupReader sets the click listeners again after calling
     * this.
     */
    public void setupButtons() {
        toolbarModel.getShowBackButton().set(true);
        toolbarModel.getShowOptionMenuButton().set(true);
        ReaderButtonsBinding binding = (ReaderButtonsBinding) BindingInflater.inflate(getLayoutInflater(),
                com.belroto.meb.R.layout.buttons, null, false);
        binding.setModel(toolbarModel);
        binding.setListener(toolbarListener);
        (tocButton = (ImageButton) (buttonsView = binding.getRoot()).findViewById(com.belroto.meb.R.id.readerTocButton))
                .setVisibility(View.GONE);
        lowerButtons = (LinearLayout) buttonsView.findViewById(com.belroto.meb.R.id.lowerButtons);
        // The filter is applied to index 1 of the compound drawables, the top icon of each button.
        applyThemeFilter((themeButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerThemeButton))
                .getCompoundDrawables()[1]);
        themeButton.setTextColor(ThemeBindingHelper.linkColor());
        themeButton.setText(com.belroto.meb.R.string.theme_text);
        boolean eink = AppConfig.isEink;
        // Brightness and zoom buttons exist only on e-ink builds.
        if (eink) {
            (einkBrightnessButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.einkBrightness))
                    .setOnClickListener(view -> EinkUtilKt.showBrightnessDialog());
            einkBrightnessButton.setVisibility(View.VISIBLE);
        }
        if (eink) {
            (einkZoomButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.einkZoomButton))
                    .setOnClickListener(view -> onZoomClick(view));
            einkZoomButton.setVisibility(View.VISIBLE);
        }
        // The double-page button is visible only in landscape.
        applyThemeFilter((doublePageButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerDoublePageButton))
                .getCompoundDrawables()[1]);
        doublePageButton.setTextColor(ThemeBindingHelper.linkColor());
        Button doublePage = doublePageButton;
        if (doublePage != null) {
            if (landscape) {
                doublePage.setVisibility(View.VISIBLE);
            } else {
                doublePage.setVisibility(View.GONE);
            }
        }
        // The theme filter colours the slider's progress drawable.
        applyThemeFilter((pageSlider = (SeekBar) buttonsView.findViewById(com.belroto.meb.R.id.readerPageSeekBar))
                .getProgressDrawable());
        View numberLayout = pageNumberLayout = buttonsView.findViewById(com.belroto.meb.R.id.pageNumberLayout);
        if (eink) {
            numberLayout.setOnClickListener(view -> onPageNumberClick(view));
        }
        (chapterNameText = (TextView) buttonsView.findViewById(com.belroto.meb.R.id.readerChapterNameTextView))
                .setVisibility(View.GONE);
        // Black behind pages unless page backgrounds are on and the theme is neither DARK nor
        // NIGHT; then SEPIA uses the same colour value as setReaderTheme and other themes use -1,
        // opaque white as an ARGB int.
        boolean pageBackgroundEnabled = this.pageBackgroundEnabled;
        int backgroundColor = Color.BLACK;
        if (pageBackgroundEnabled) {
            ReaderTheme theme = readerTheme;
            if (theme != ReaderTheme.DARK && theme != ReaderTheme.NIGHT) {
                backgroundColor = theme == ReaderTheme.SEPIA ? -659492 : -1;
            }
        }
        readerView.setBackgroundColor(backgroundColor);
        updateThemeButton(readerTheme);
        applyThemeFilter((handModeButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerHandModeButton))
                .getCompoundDrawables()[1]);
        handModeButton.setTextColor(ThemeBindingHelper.linkColor());
        updateHandModeButton(rightHandMode);
        updateDoublePageButton(doublePageEnabled);
        (lockLocalXButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerLockLocalXButton))
                .setTextColor(ThemeBindingHelper.linkColor());
        applyThemeFilter(lockLocalXButton.getCompoundDrawables()[1]);
        applyThemeFilter((lockOrientationButton = (Button) buttonsView
                .findViewById(com.belroto.meb.R.id.readerLockOrientationButton)).getCompoundDrawables()[1]);
        lockOrientationButton.setTextColor(ThemeBindingHelper.linkColor());
        // On e-ink a stored mode value of 0 is replaced by portrait and saved; otherwise the
        // stored mode is applied without saving.
        if (eink && orientationMode.getValue() == 0) {
            setOrientation(OrientationMode.PORTRAIT, true);
        } else {
            setOrientation(orientationMode, false);
        }
        applyThemeFilter((shareButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerShareButton))
                .getCompoundDrawables()[1]);
        shareButton.setTextColor(ThemeBindingHelper.linkColor());
        Button share = shareButton;
        if (share != null) {
            share.setText(ResourceHelper.getString(com.belroto.meb.R.string.share_shorttext));
            // Share follows the feature flag here, but e-ink hides share and review a few lines
            // later.
            shareButton.setVisibility(FeatureFlags.current.isShareEnabled() ? 0 : 8);
        }
        applyThemeFilter((reviewButton = (Button) buttonsView.findViewById(com.belroto.meb.R.id.readerReviewButton))
                .getCompoundDrawables()[1]);
        reviewButton.setTextColor(ThemeBindingHelper.linkColor());
        if (reviewButton != null) {
            String reviewText = ResourceHelper.getString(com.belroto.meb.R.string.review_shorttext);
            reviewButton.setText(reviewText);
        }
        // E-ink builds hide share and review whatever the feature flag says.
        if (eink) {
            shareButton.setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
        }
        TextView pageText = this.currentPageText =
                (TextView) buttonsView.findViewById(com.belroto.meb.R.id.readerCurrentPageTextView);
        // On e-ink the current page text gets a rounded background and opens the go-to-page
        // picker.
        if (eink) {
            pageText.setBackground(ScreenUtil.getDrawable(com.belroto.meb.R.drawable.button_round_corner_eink_radius5dp));
            this.currentPageText.setOnClickListener(view -> onCurrentPageClick(view));
        }
        totalPageText = (TextView) buttonsView.findViewById(com.belroto.meb.R.id.readerTotalPageTextView);
        ImageButton cancelButton = (ImageButton) buttonsView.findViewById(com.belroto.meb.R.id.cancel);
        topBarSwitcher = (ViewSwitcher) buttonsView.findViewById(com.belroto.meb.R.id.switcher);
        gotoDrawerHintLayout = (RelativeLayout) buttonsView.findViewById(com.belroto.meb.R.id.gotoDrawerHintlayout);
        gotoDrawerHintTextView = (TextView) buttonsView.findViewById(com.belroto.meb.R.id.gotoDrawerHintTextView);
        gotoDrawerCloseButton = (ImageView) buttonsView.findViewById(com.belroto.meb.R.id.gotoDrawercloseBtn);
        arrowNavi = (ImageView) buttonsView.findViewById(com.belroto.meb.R.id.arrowNavi);
        // The top bar is made taller by the status bar height and padded by it, so its content
        // sits below the status bar.
        topBarSwitcher.getLayoutParams().height = (int) (statusBarHeight
                + ScreenUtil.getDimension(com.belroto.meb.R.dimen.tool_bar_with_option_menu_height));
        topBarSwitcher.setPadding(0, statusBarHeight, 0, 0);
        // Bars start invisible; setupReader then calls showButtons or hideButtons.
        topBarSwitcher.setVisibility(View.INVISIBLE);
        lowerButtons.setVisibility(View.INVISIBLE);
        downloadingStatusLayout = (LinearLayout) buttonsView.findViewById(com.belroto.meb.R.id.downloadingStatusLayout);
        downloadingProgressBar = (ProgressBar) buttonsView.findViewById(com.belroto.meb.R.id.downloadingProgressBar);
        downloadingStatusLayout.setVisibility(View.GONE);
        bookLoadingStatusLayout = (LinearLayout) buttonsView.findViewById(com.belroto.meb.R.id.bookLoadingStatusLayout);
        bookLoadingStatus = (TextView) buttonsView.findViewById(com.belroto.meb.R.id.bookLoadingStatus);
        bookLoadingStatusLayout.setVisibility(View.GONE);
        RelativeLayout layout = gotoDrawerHintLayout;
        float sizeScaleFactor = this.sizeScaleFactor;
        // Hint paddings and sizes scale with sizeScaleFactor, so they grow with screen density.
        layout.setPadding((int) (sizeScaleFactor * 10.0F), (int) (15.0F * sizeScaleFactor),
                (int) (sizeScaleFactor * 10.0F), 0);
        ((RelativeLayout.LayoutParams) gotoDrawerHintTextView.getLayoutParams()).setMargins(0, 0, 0,
                (int) (this.sizeScaleFactor * 18.0F));
        if (GlobalVariables.isTablet(this)) {
            gotoDrawerHintTextView.setTextSize(textSizeScaleFactor * 35.0F);
        } else {
            gotoDrawerHintTextView.setTextSize(textSizeScaleFactor * 40.0F);
        }
        Animation animation;
        // The arrow slides repeatedly across the screen toward the reading direction: with
        // screenWidth 1080 and scale 2 it travels 840 px, from 0 rightward for invert books and
        // from 840 back to 0 otherwise.
        if (isInvertReadDirection()) {
            arrowNavi.setImageResource(com.belroto.meb.R.drawable.ic_arrow_right);
            animation = new TranslateAnimation(0.0F, screenWidth - this.sizeScaleFactor * 120.0F, 0.0F, 0.0F);
        } else {
            arrowNavi.setImageResource(com.belroto.meb.R.drawable.ic_arrow_left);
            animation = new TranslateAnimation(screenWidth - this.sizeScaleFactor * 120.0F, 0.0F, 0.0F, 0.0F);
        }
        animation.setDuration(1200L);
        animation.setRepeatCount(-1);
        arrowNavi.startAnimation(animation);
        arrowNavi.getLayoutParams().width = (int) (this.sizeScaleFactor * 30.0F);
        arrowNavi.getLayoutParams().height = (int) (this.sizeScaleFactor * 30.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowNavi.getLayoutParams();
        float scale = this.sizeScaleFactor;
        layoutParams.setMargins((int) (scale * 20.0F), (int) (40.0F * scale), 0, (int) (scale * 20.0F));
        gotoDrawerCloseButton.getLayoutParams().width = (int) (this.sizeScaleFactor * 30.0F);
        gotoDrawerCloseButton.getLayoutParams().height = (int) (this.sizeScaleFactor * 30.0F);
        gotoDrawerCloseButton.setOnClickListener(view -> onHintCloseClick(view));
    }

    /**
     * Clears only the no-internet status, then starts the pack download when online and not held
     * back by wifiOnly on a cellular link.
     */
    public final void hideDownloadProgress() {
        GlobalVariables.logDebug("hideDownloadProgress");
        if (bookLoadingStatusLayout != null) {
            TextView status = bookLoadingStatus;
            if (status != null && status.getText() != null
                    && bookLoadingStatus.getText().toString().contains("no internet connection")) {
                runOnUiThread(() -> hideLoadingStatus());
            }
        }
        if (paddedNativeBookId != null && paddedBookId != null) {
            if (NetworkUtil.isConnected() && (!wifiOnly || !NetworkUtil.isCellular())) {
                startDownload();
            }
        } else {
            GlobalVariables.logInfo("hideDownloadProgress cannot download missing pack");
        }
    }

    /**
     * Marks a download as running; stopDownloader undoes both fields.
     */
    public final void setDownloader(BookDownloader downloader) {
        isDownloading = true;
        this.downloader = downloader;
    }

    @Override
    public void openMedia(String type, String url, String title) {
        MediaActionHandler.DefaultImpls.openMedia(this, type, url, title);
    }

    /**
     * Makes the TOC button visible and wires it to showTocDialog.
     */
    public void showTocButton() {
        tocButton.setVisibility(View.VISIBLE);
        tocButton.setOnClickListener(view -> onTocClick(view));
    }

    /**
     * Looks up the linked book in the local mybooks table, rejects it when its validity check
     * reports expiry, picks the main or alternative file type, then opens the EPUB or PDF viewer
     * for it and finishes this reader.
     */
    public void openLinkedBook(String linkedBookId) {
        UserProfile user = this.userManager.getUser();
        SQLiteDatabase readableDatabase;
        try {
            readableDatabase = AppLogger.userDatabase.getReadableDatabase();
        } catch (Exception e) {
            readableDatabase = null;
        }
        String fileType = "";
        int useAlter = -1;
        int nextBookId = -1;
        boolean hasStruct = false;
        boolean hasToc = false;
        String validThrough = "";
        boolean alterDetected = false;
        String allowCaptureCode = "";
        int alterBookId = -1;
        if (readableDatabase != null && user != null) {
            try {
                String userName = user.getUserName();
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;",
                        new String[]{userName, linkedBookId});
                if (cursor.moveToFirst()) {
                    // alterBookId ends as -1 when no row exists, 0 when the row exists but the
                    // book is expired, and the book id when it can open.
                    alterBookId = 0;
                    GlobalVariables.logDebug("next book book_id = " + cursor.getInt(cursor.getColumnIndex("book_id"))
                            + " bookName = " + cursor.getString(cursor.getColumnIndex("book_name")));
                    nextBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                    hasStruct = cursor.getInt(cursor.getColumnIndex("has_struct")) != 0;
                    hasToc = cursor.getInt(cursor.getColumnIndex("toc_ver")) != 0;
                    String storedDate = cursor.getString(cursor.getColumnIndex("valid_through_date"));
                    String storedValidation = cursor.getString(cursor.getColumnIndex("valid_through_validation"));
                    validThrough = ValidityHash.compute(userName, nextBookId, storedDate,
                            cursor.getInt(cursor.getColumnIndex("is_sample")));
                    // A validation hash that does not match the stored one replaces the date with
                    // the fixed 1970 date before isExpired checks it.
                    String checkedDate = !validThrough.equals(storedValidation) ? "1970-01-01 00:00:00" : storedDate;
                    if (bookManager.isExpired(checkedDate)) {
                        showAlertMessage("\u0e02\u0e2d\u0e2d\u0e20\u0e31\u0e22 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e2d\u0e32\u0e1a\u0e38\u0e41\u0e25\u0e49\u0e27");
                    } else {
                        alterBookId = nextBookId;
                        String mainFileType = cursor.getString(cursor.getColumnIndex("file_type"));
                        String alterFileType = cursor.getString(cursor.getColumnIndex("alter_file_type"));
                        useAlter = cursor.getInt(cursor.getColumnIndex("is_use_alter"));
                        boolean alterAvailable = cursor.getInt(cursor.getColumnIndex("alter_is_available")) == 1;
                        // A negative is_use_alter with an available alternative is decided here:
                        // the "meb" alternative type is used, others are not, and the choice is
                        // saved below.
                        if (alterAvailable && useAlter < 0) {
                            useAlter = "meb".equals(alterFileType) ? 1 : 0;
                            alterDetected = true;
                        }
                        // The alternative type is used only when it is available and chosen;
                        // otherwise the main file type stays.
                        if (!alterAvailable || useAlter <= 0) {
                            alterFileType = mainFileType;
                        }
                        fileType = alterFileType;
                        boolean allowCapture = cursor.getInt(cursor.getColumnIndex("allow_capture_code")) != 0;
                        allowCaptureCode = Book.createAllowCaptureCode(user.getUserId(), Integer.toString(nextBookId),
                                allowCapture);
                    }
                }
                cursor.close();
            } catch (IllegalArgumentException e) {
                GlobalVariables.verbose("PdfReaderActivity", "Exception " + e);
            } finally {
                readableDatabase.close();
            }
        }
        if (alterBookId > 0 && alterDetected) {
            bookManager.setAlterType(alterBookId, AlterType.fromValue(useAlter));
        }
        Intent intent;
        // "mpub" books open in the EPUB viewer by class name; any other type, including an empty
        // one, opens the PDF viewer.
        if (fileType.contentEquals("mpub")) {
            intent = new Intent().setClassName(getApplicationContext(), "com.belroto.meb.ASKEpubViewerActivity");
        } else {
            intent = new Intent(getApplicationContext(), ASKPdfViewerActivity.class);
        }
        intent.putExtra("bookId", nextBookId);
        intent.putExtra("hasStruct", hasStruct);
        intent.putExtra("hasToc", hasToc);
        intent.putExtra("isOpenFromPreviousIssue", true);
        intent.putExtra("allowCaptureCode", allowCaptureCode);
        intent.putExtra("valid_through_date", validThrough);
        startActivity(intent);
        finish();
        GlobalVariables.logDebug("the user isHasNextIssue return true");
    }

    /**
     * Counts page turns and refreshes the e-ink screen on every interval-th turn: with interval 5,
     * turns 5, 10, 15 refresh.
     */
    public void countAndRefreshPageOnEink() {
        int refreshInterval = this.einkRefreshInterval;
        if (refreshInterval == 0) {
            return;
        }
        if (++pageTurnCount == refreshInterval) {
            pageTurnCount = 0;
            refreshEinkScreen();
        }
    }

    public boolean isDoublePageMode() {
        return doublePageMode;
    }

    /**
     * Offline shows an alert, with an extra line for the "NIP" app code; parseInt throws
     * NumberFormatException for non-numeric text, and negative ids are ignored.
     */
    public void openBookDetail(String bookIdText) {
        if (!checkInternetConnection()) {
            if ("NIP".equals(AppConfig.appCode)) {
                showAlertMessage("Internet connection appears to be offline \n\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49");
            } else {
                showAlertMessage("No internet connection. Cannot connect to server.");
            }
            return;
        }
        int parsedId = Integer.parseInt(bookIdText);
        if (parsedId < 0) {
            return;
        }
        AppNavigatorKt.navigateToDeepLinkBookDetail(this, parsedId);
        finish();
    }

    /**
     * Vertical books are never horizontal, whatever the setting.
     */
    public boolean isHorizontalMode() {
        return settingManager.isHorizontalScroll() && readingDirection != ReadingDirection.VERTICAL;
    }

    /**
     * Called from the downloader's listener when a pack finishes: updates the book's file count,
     * forces a new file check and re-renders on the UI thread when the pack holds the current page
     * or a neighbour, for example packs 1 or 2 for page 19 with packSize 10.
     */
    public final void onPackDownloaded(int packNumber) {
        Book book = bookManager.getBook(Integer.parseInt(bookIdStr));
        if (book != null) {
            book.updateLoadedFileCount();
            GlobalVariables.refreshMyBooks();
        }
        missingFiles = null;
        GlobalVariables.debug("CheckPdfReaderActivity",
                "downloadBookByUrl page " + packSize * packNumber + "-" + ((packNumber + 1) * packSize - 1)
                + " currentPage is " + currentPage);
        if (packNumber == getPackIndex(currentPage) || packNumber == getPackIndex(currentPage + 1)
                || packNumber == getPackIndex(currentPage - 1)) {
            runOnUiThread(() -> reRenderIfActive());
        }
    }

    /**
     * Offline counts as waiting; with wifiOnly on a cellular link it waits only when the file
     * check found missing files, and an unknown check result does not wait.
     */
    public final boolean isWaitingForWifi() {
        boolean connected = NetworkUtil.isConnected();
        boolean waiting = true;
        if (!connected) {
            return true;
        }
        if (wifiOnly && NetworkUtil.isCellular()) {
            checkMissingFiles();
            Boolean missing = missingFiles;
            return missing == null || !missing.booleanValue() ? false : waiting;
        }
        return false;
    }

    /**
     * Points the downloader at the new page's pack and restarts it if needed, preloads nearby
     * packs and counts the turn for e-ink refreshes.
     */
    public final void onPageChanged() {
        BookDownloader downloader = this.downloader;
        if (downloader != null) {
            downloader.setCurrentPack(getCurrentPackIndex());
            startDownload();
        }
        preloadPages();
        countAndRefreshPageOnEink();
    }

    public boolean isInvertReadDirection() {
        return readingDirection == ReadingDirection.INVERT;
    }

    /**
     * With native refresh support the screen refreshes after 1 s; otherwise the black overlay
     * appears, turns white after 1 s and disappears 1 s later through resetRefreshScreen.
     */
    public final void refreshEinkScreen() {
        if (AppConfig.isEink) {
            if (EinkUtilKt.supportsNativeRefresh()) {
                handler.postDelayed(() -> EinkUtilKt.refreshScreen(), 1000L);
            } else {
                einkRefreshScreen.setVisibility(View.VISIBLE);
                handler.postDelayed(() -> resetRefreshScreen(), 1000L);
            }
        }
    }

    /**
     * Stops handling when the user is no longer valid, which also finishes the activity.
     */
    @Override
    public void getASKAsyncTaskFinishedResponseString(String key, String result) {
        GlobalVariables.verbose("PdfReaderActivity", "getASKAsyncTaskFinishedResponseString key" + key + ", result: " + result);
        if (checkUserInvalid()) {
            return;
        }
        super.getASKAsyncTaskFinishedResponseString(key, result);
    }

    /**
     * Shows media progress only for media of the current page (pageNo is 1-based, currentPage +
     * 1); repeated values are dropped, another page's update hides the bar, and 100 hides it and
     * refreshes the view.
     */
    @Override
    public void getASKAsyncTaskMediaProgressUpdate(int progress, int pageNo) {
        if (!isDestroyed && downloadingStatusLayout != null) {
            if (lastMediaProgress == progress) {
                return;
            }
            if (pageNo != currentPage + 1) {
                runOnUiThread(() -> hideMediaProgress());
                return;
            }
            lastMediaProgress = progress;
            GlobalVariables.verbose("Check", "getASKAsyncTaskMediaProgressUpdate : " + progress);
            if (downloadingStatusLayout != null) {
                if (progress == 100) {
                    GlobalVariables.verbose("Check", "getASKAsyncTaskMediaProgressUpdate hide progressbar");
                    runOnUiThread(() -> hideMediaProgressAndRefresh());
                } else {
                    runOnUiThread(() -> showMediaProgress(progress));
                    GlobalVariables.verbose("Check", "getASKAsyncTaskMediaProgressUpdate show progressbar");
                }
            } else {
                GlobalVariables.warn("Check", "mDownloadingStatusLayout not found");
            }
        }
    }

    /**
     * On API 26 and later the navigation bar matches the page: black when page backgrounds are
     * off, the sepia colour value for SEPIA, white with light icons for light themes, black
     * otherwise; older versions always get black.
     */
    @Override
    public Pair<Integer, Boolean> getNavigationColor() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (getWindow() == null) {
            return null;
        }
        ReaderTheme theme = readerTheme;
        int darkColor = Color.BLACK;
        if (sdkInt >= 26) {
            if (!pageBackgroundEnabled) {
                return new Pair<>(Color.BLACK, Boolean.FALSE);
            }
            if (theme == ReaderTheme.SEPIA) {
                return new Pair<>(-659492, Boolean.TRUE);
            }
            boolean light;
            if (theme.getBaseTheme() == BaseTheme.Light) {
                light = true;
            } else {
                light = false;
            }
            return new Pair<>(light ? Color.WHITE : darkColor, light);
        }
        return new Pair<>(Color.BLACK, Boolean.FALSE);
    }

    @Override
    public View getViewForNavigationBackgroundInFullScreen() {
        return readerLayout;
    }

    /**
     * Volume-key paging is off for unknown books and for books with a struct, and otherwise
     * follows the setting.
     */
    public final boolean isVolumeKeyNavigationEnabled() {
        Book book = bookManager.getBook(bookId);
        boolean enabled = false;
        if (book == null) {
            return false;
        }
        return !bookManager.getBook(bookId).isHasStruct() && settingManager.isVolumeKeyNavigation() ? true : enabled;
    }

    /**
     * With no loaded list the bookmarks are loaded instead of removing, and the index is not used;
     * both paths sort and save.
     */
    public void removeBookmark(int index) {
        ArrayList<BookmarkItem> bookmarkItems = this.bookmarkItems;
        if (bookmarkItems == null) {
            loadBookmarks();
        } else {
            bookmarkItems.remove(index);
        }
        sortBookmarks();
        saveBookmarks();
    }

    /**
     * Returns true when the book has a subscription id or its category is one of the listed ids;
     * setupWatermark then uses user id number 0.
     */
    public final boolean isUserIdHidden() {
        int subscriptionId = this.subscriptionId;
        boolean hidden = true;
        if (subscriptionId == 0) {
            int category = categoryId;
            if (category != 1 && category != 31 && category != 33 && category != 35 && category != 37 && category != 39
                    && category != 43 && category != 44 && category != 50 && category != 53 && category != 55
                    && category != 59 && category != 63 && category != 66 && category != 71 && category != 72
                    && category != 74 && category != 77 && category != 80 && category != 87 && category != 99
                    && category != 101 && category != 114 && category != 116 && category != 120 && category != 142
                    && category != 144 && category != 152 && category != 153 && category != 157 && category != 195
                    && category != 196 && category != 211) {
                hidden = false;
            }
        }
        return hidden;
    }

    @Override
    public void onDeleteBookmark(int index, ReaderBookmarkViewModel model) {
        removeBookmark(index);
        model.getAdapter().updateItems(bookmarkItems, null);
    }

    public final boolean isVerticalMode() {
        return readingDirection == ReadingDirection.VERTICAL;
    }

    /**
     * Saves the actual page with the current date; a missing database finishes the reader instead.
     */
    public void saveCurrentPageToDB() {
        GlobalVariables.logError("=== saveCurrentPageToDB ====");
        if (checkUserInvalid()) {
            return;
        }
        if (AppLogger.userDatabase == null) {
            LogD("PdfReaderActivity", "ERROR! loading AppLogger.userDatabase is NULL!");
            finishWithResult();
            return;
        }
        Date date = DateUtil.now();
        int actualPage = toActualPage(currentPage);
        bookManager.saveCurrentPage(bookId, actualPage, date);
    }

    /**
     * Stores and applies a new reader theme; unknown themes become NORMAL; with recreate the
     * activity is rebuilt, otherwise the adapter gets the theme index (0 normal, 1 sepia, 2 night,
     * 3 dark) and the view redraws at the current page.
     */
    public void setReaderTheme(ReaderTheme theme, boolean recreate) {
        if (readerTheme == theme) {
            return;
        }
        readerTheme = theme;
        ReaderTheme sepia = ReaderTheme.SEPIA;
        int backgroundColor = -1;
        int themeIndex;
        if (sepia == theme) {
            themeIndex = 1;
            if (pageBackgroundEnabled) {
                backgroundColor = -659492;
            } else {
                backgroundColor = Color.BLACK;
            }
        } else if (ReaderTheme.NIGHT == theme) {
            themeIndex = 2;
            backgroundColor = Color.BLACK;
        } else if (ReaderTheme.DARK == theme) {
            themeIndex = 3;
            backgroundColor = Color.BLACK;
        } else {
            readerTheme = ReaderTheme.NORMAL;
            themeIndex = 0;
            // NORMAL keeps -1 (white) on e-ink even with page backgrounds off; other builds use
            // black in that case.
            if (!AppConfig.isEink && !pageBackgroundEnabled) {
                backgroundColor = Color.BLACK;
            }
        }
        AdapterView readerView = this.readerView;
        if (readerView != null) {
            readerView.setBackgroundColor(backgroundColor);
        }
        updateThemeButton(readerTheme);
        this.userManager.setReaderTheme(readerTheme);
        if (recreate) {
            recreate();
        } else {
            pageAdapter.setTheme(themeIndex);
            ReaderView view = this.readerView;
            if (view != null) {
                view.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(currentPage) : currentPage);
            }
        }
    }

    /**
     * E-ink maps mode values 1 and 2 to portrait and 3 to landscape; elsewhere values 1 to 3
     * request the mode's own orientation; any other value leaves the requested orientation
     * unchanged.
     */
    public final void applyOrientation(OrientationMode mode) {
        if (AppConfig.isEink) {
            int value = mode.getValue();
            if (value != 1 && value != 2) {
                if (value == 3) {
                    setRequestedOrientation(OrientationMode.LANDSCAPE.getScreenOrientation());
                }
            } else {
                setRequestedOrientation(OrientationMode.PORTRAIT.getScreenOrientation());
            }
        } else {
            int value = mode.getValue();
            if (value == 1 || value == 2 || value == 3) {
                setRequestedOrientation(mode.getScreenOrientation());
            }
        }
    }

    /**
     * Finishes with the "MYBOOKInvalidToken" message so the caller can handle the invalid token.
     */
    @Override
    public void logout() {
        GlobalVariables.debug("PdfReaderActivity", "          logout");
        Intent intent = new Intent();
        intent.putExtra("message", "MYBOOKInvalidToken");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies the mode, updates the button and, when asked, saves the mode to the user profile.
     */
    public void setOrientation(OrientationMode mode, boolean save) {
        orientationMode = mode;
        applyOrientation(mode);
        updateOrientationButton(mode);
        if (save) {
            userManager.setOrientation(mode);
        }
    }

    /**
     * Side and bottom insets become padding of the reader layout; a top inset becomes a top margin
     * of the reader view only, leaving the buttons overlay unshifted.
     */
    public final void applyDisplayInsets() {
        Rect rect = ScreenUtil.getSafeAreaInsets(this, true);
        displayInsets = rect;
        RelativeLayout readerLayout = this.readerLayout;
        if (readerLayout != null) {
            readerLayout.setPadding(rect.left, 0, rect.right, rect.bottom);
            if (displayInsets.top > 0) {
                AdapterView readerView = this.readerView;
                if (readerView != null) {
                    ((RelativeLayout.LayoutParams) readerView.getLayoutParams()).setMargins(0, displayInsets.top, 0, 0);
                }
            }
        }
    }

    /**
     * Turns on the themed tint for a button's top icon or the slider drawable.
     */
    public final void applyThemeFilter(Drawable drawable) {
        MyBindingAdapterKt.setEnableThemeFilter(drawable, Boolean.TRUE);
    }

    /**
     * Every result first goes to the manager returned by FacebookManager.getInstance, then known
     * request codes are handled and others go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GlobalVariables.info("fbtest", "onActivityResult: " + requestCode + ", " + resultCode);
        GlobalVariables.debug("CheckPdfReaderActivity", "onActivityResult");
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        // 631 is the request code onRateAccepted uses for the store page, so returning from it
        // leaves the reader.
        if (requestCode == 631) {
            GlobalVariables.error("Check", "          should finish after rate");
            onBackPressed();
            return;
        }
        if (requestCode == 632) {
            GlobalVariables.error("Check", "          back from image gallery clear global variable");
            return;
        }
        if (requestCode == 634 && resultCode == 1634) {
            GlobalVariables.error("Check",
                    "          back from YoutubeActivity cannot open via youtube player, open browser");
            String stringExtra = intent.getStringExtra("url");
            String url = !stringExtra.toLowerCase().startsWith("http://")
                    && !stringExtra.toLowerCase().startsWith("https://") ? "http://" + stringExtra : stringExtra;
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }
        if (requestCode == 64207) {
            returnedFromFacebook = true;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Insets can be read only once the window is attached; a stored brightness is reapplied here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyDisplayInsets();
        if (brightnessLevel >= 0) {
            ScreenUtil.setBrightness(getWindow(), brightnessLevel);
        }
    }

    /**
     * The first exit shows the rating flow instead, which finishes the reader itself when it
     * decides not to ask; later exits stop the downloader and return RESULT_CANCELED with
     * currentPage.
     */
    @Override
    public void onBackPressed() {
        if (!userManager.getUser().isRateAppShown()) {
            checkRateUs();
            return;
        }
        stopDownloader();
        LogD("PdfReaderActivity", "Exit viewer, currentPage = " + currentPage + " isBack " + exitedByBack);
        Intent intent = new Intent();
        intent.putExtra("currentPage", currentPage);
        if (hasResumed) {
            intent.putExtra("message", "checkIsMyBooksValidAsync");
        }
        setResult(RESULT_CANCELED, intent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
        exitedByBack = true;
    }

    /**
     * Pagination arrows of the e-ink bookmark list page forward and back.
     */
    @Override
    public void onClickNextPage(EinkPaginationRecyclerView view) {
        view.changePage(true);
    }

    @Override
    public void onClickPrevPage(EinkPaginationRecyclerView view) {
        view.changePage(false);
    }

    /**
     * Only updates the orientation flags; the reader is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        if (orientation == 2) {
            landscape = true;
            if (doublePageEnabled) {
                doublePageMode = true;
            }
        } else if (orientation == 1) {
            landscape = false;
            doublePageMode = false;
        }
    }

    /**
     * Sets up the window, theme and content, reads the book from intent extras and the stored
     * Book, builds the reader, starts downloading and checks the book's validity date against the
     * local database.
     */
    @Override
    public void onCreate(Bundle bundle) {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " oncreate");
        super.onCreate(bundle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Edge-to-edge layouts draw behind the system bars with the dark base window colour for
        // the navigation bar.
        if (drawBehindSystemBars) {
            if (ScreenUtil.isEdgeToEdge()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(ScreenUtil.getColor(com.belroto.meb.R.color.app_color_base_window_bg_dark));
                statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            } else {
                drawBehindSystemBars = AppConfig.isEink;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppConfig.isEink) {
                // Content extends into the short-edge display cutout.
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // E-ink builds keep the status bar height and set fixed system UI flags that differ from
        // Android M on.
        if (AppConfig.isEink) {
            statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 9216 : 1280);
        }
        // The saved reader theme must be known before setTheme, which has to run before
        // setContentView inflates the layout.
        String savedTheme = this.userManager.getUser().getReaderTheme();
        if (savedTheme != null) {
            readerTheme = ReaderTheme.fromStringValue(savedTheme);
        }
        setTheme(getReaderAppTheme().getActivityThemeResId());
        setContentView(com.belroto.meb.R.layout.base_reader_layout);
        settingManager = SettingManager.getInstance();
        if (checkUserInvalid()) {
            return;
        }
        if (settingManager.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // A missing or non-numeric book id gives bookId -1.
        String bookIdText = bookIdStr = getIntent().getStringExtra("bookIdStr");
        try {
            bookId = Integer.parseInt(bookIdText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            bookId = -1;
        }
        String allowCaptureCode = getIntent().getStringExtra("allowCaptureCode");
        UserProfile user = this.userManager.getUser();
        GlobalVariables.logDebug("book " + bookIdStr + " allowCaptureCode '" + allowCaptureCode + "'");
        // The user id, book id and capture code passed in decide whether screenshots stay allowed.
        if (!Book.evaluateCaptureCode(user.getUserId(), bookIdStr, allowCaptureCode)) {
            // Screenshots are blocked when the capture code does not allow them.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        hasFreeSpace = GlobalVariables.getFreeSpace() >= 10000000L;
        getIntent().getStringExtra("bookFileNameWithoutExt");
        getIntent().getStringExtra("packNumStr");
        bookFolderPath = getIntent().getStringExtra("bookFolderPath");
        bookFileNamePattern = getIntent().getStringExtra("bookFileNamePattern");
        expectedNumOfPacks = getIntent().getIntExtra("expectedNumOfPacks", 1);
        packSize = getIntent().getIntExtra("packSize", 1);
        bookName = getIntent().getStringExtra("bookName");
        preOptKey = getIntent().getStringExtra("preOptKey");
        optKey = getIntent().getStringExtra("optKey");
        pageCount = getIntent().getIntExtra("pageCount", 0);
        nativeBookIdStr = getIntent().getStringExtra("nativeBookIdStr");
        tocJson = getIntent().getStringExtra("toc");
        hasToc = getIntent().getBooleanExtra("hasToc", false);
        getIntent().getIntExtra("series_id", 0);
        getIntent().getIntExtra("series_issue_id", 0);
        categoryId = getIntent().getIntExtra("category_id", 0);
        subscriptionId = getIntent().getIntExtra("subs_id", 0);
        openedFromPreviousIssue = getIntent().getBooleanExtra("isOpenFromPreviousIssue", false);
        // Removed so a recreated activity does not jump to the start again.
        getIntent().removeExtra("isOpenFromPreviousIssue");
        wifiOnly = getIntent().getBooleanExtra("wifiOnly", false);
        validThroughDate = getIntent().getStringExtra("valid_through_date");
        syncReadingPage = settingManager.isSyncReadingPage() ? 1 : 0;
        // An empty date makes storeReadingHistory skip writing history.
        if (validThroughDate == null) {
            validThroughDate = "";
        }
        Analytics.logScreen(this, "PDFReader_" + bookId + "_" + bookName);
        // Without a book id or extras the reader finishes at the end of onCreate.
        if (bookIdStr != null && getIntent().getExtras() != null) {
            paddedBookId = StringUtil.padLeft(bookIdStr, 10, "0");
            paddedNativeBookId = StringUtil.padLeft("" + nativeBookIdStr, 10, "0");
            rightHandMode = user.getRightHandMode() != 0;
            doublePageEnabled = user.getDoublePageMode() != 0;
            orientationMode = OrientationMode.fromValue(user.getOrientation());
            pageBackgroundEnabled = settingManager.isPageBackgroundEnabled();
            this.showEndOfBookHint = settingManager.getEndOfBookHintCount() > 0;
            if (AppLogger.userDatabase == null) {
                LogD("PdfReaderActivity", "ERROR! loading AppLogger.userDatabase is NULL!");
                finishWithResult();
                return;
            }
            Book book = bookManager.getBook(bookId);
            int currentPage;
            if (book != null) {
                readingDirection = book.getReadingDirection();
                isSample = book.getIsSample();
                currentPage = book.getCurrentPage();
                GlobalVariables.logDebug("PDF Reader onCreate actualCurrentPage " + currentPage);
                // Out-of-range saved pages start at 0: with 120 pages a stored 150 becomes 0;
                // opening from a previous issue also starts at 0.
                if (currentPage < 0 || currentPage > pageCount || openedFromPreviousIssue) {
                    currentPage = 0;
                }
                GlobalVariables.logInfo("PDF Reader onCreate actualCurrentPage " + currentPage);
                // The stored actual page becomes a display index; toActualPage maps both ways.
                this.currentPage = toActualPage(currentPage);
                pdfPageStartOffset = book.getPdfPageStartOffset();
                pdfPageEndOffset = book.getPdfPageEndOffset();
                this.alterType = book.isUsingAlter();
                showWatermark = book.isSelectedShow();
            } else {
                // An unknown book asks the manager to sync it, ignores the result and finishes.
                bookManager.syncBook(bookId, result -> null, error -> null);
                finishWithResult();
                currentPage = 0;
            }
            int alterType = this.alterType;
            int alterTypeAlter = Book.BOOK_ALTER_TYPE_ALTER;
            GlobalVariables.error("Check", "Reader onCreate ---- currentPage " + this.currentPage
                    + " isInvertReadDirection " + isInvertReadDirection() + " horizontal " + isHorizontalMode());
            landscape = getResources().getConfiguration().orientation == 2;
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            screenWidth = defaultDisplay.getWidth();
            // Keeps screenWidth as the shorter side: a 2400 x 1080 landscape display gives width
            // 1080 and height 2400.
            if ((screenHeight = defaultDisplay.getHeight()) < screenWidth) {
                screenHeight = defaultDisplay.getWidth();
                screenWidth = defaultDisplay.getHeight();
            }
            setupReader(bundle);
            if (!openedFromPreviousIssue) {
                // Shows a direction alert when an invert book opens at its last display index or a
                // vertical book opens at page 0.
                if (isInvertReadDirection() && currentPage == pageCount - 1) {
                    showAlertMessage("\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e25\u0e48\u0e21\u0e19\u0e35\u0e49\u0e2d\u0e48\u0e32\u0e19\u0e08\u0e32\u0e01\u0e02\u0e27\u0e32\u0e44\u0e1b\u0e0b\u0e49\u0e32\u0e22\u0e15\u0e32\u0e21\u0e15\u0e49\u0e19\u0e09\u0e1a\u0e31\u0e1a");
                } else if (isVerticalMode() && currentPage == 0) {
                    showAlertMessage("\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e19\u0e35\u0e49\u0e2d\u0e48\u0e32\u0e19\u0e08\u0e32\u0e01\u0e1a\u0e19\u0e25\u0e07\u0e25\u0e48\u0e32\u0e07");
                }
            }
            // A TOC flagged but not passed is loaded from the server; a passed TOC shows the
            // button at once, except on e-ink.
            if (hasToc) {
                if (tocJson == null) {
                    loadToc();
                } else if (!AppConfig.isEink) {
                    showTocButton();
                }
            }
            startDownload();
            // Restores the brightness saved in onSaveInstanceState when a state bundle exists.
            if (bundle != null && (brightnessLevel = bundle.getInt("BrightnessLevel", -1)) >= 0) {
                ScreenUtil.setBrightness(getWindow(), brightnessLevel);
            }
            SQLiteDatabase readableDatabase;
            try {
                readableDatabase = AppLogger.userDatabase.getReadableDatabase();
            } catch (SQLiteException e) {
                finish();
                return;
            }
            if (readableDatabase == null) {
                finish();
                return;
            }
            try {
                String userName = GlobalVariables.getUser().getUserName();
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM mybooks WHERE user_name = ? AND book_id = ?;",
                        new String[]{userName, bookIdStr});
                cursor.moveToFirst();
                // Each matching row's validation hash is checked against the date from the intent;
                // a mismatch checks the fixed 1970 date instead, and an expired book shows an
                // alert and leaves through onBackPressed.
                while (!cursor.isAfterLast()) {
                    String storedValidation = cursor.getString(cursor.getColumnIndex("valid_through_validation"));
                    String checkedDate = ValidityHash.compute(userName, bookId, validThroughDate, isSample ? 1 : 0)
                            .equals(storedValidation) ? validThroughDate : "1970-01-01 00:00:00";
                    if (bookManager.isExpired(checkedDate)) {
                        cursor.close();
                        readableDatabase.close();
                        AlertHelper.showAlert("\u0e02\u0e2d\u0e2d\u0e20\u0e31\u0e22 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e2d\u0e48\u0e32\u0e19\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e44\u0e14\u0e49 \u0e40\u0e19\u0e37\u0e48\u0e2d\u0e07\u0e08\u0e32\u0e01\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e2b\u0e21\u0e14\u0e2d\u0e32\u0e1a\u0e38\u0e41\u0e25\u0e49\u0e27",
                                this);
                        onBackPressed();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } finally {
                readableDatabase.close();
            }
            return;
        }
        finishWithResult();
    }

    /**
     * Releases in order: media, adapter, every PdfCore and the global registry, then the view;
     * sets the passcode flag unless the keyguard was up, and stops the downloader.
     */
    @Override
    public void onDestroy() {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " onDestroy");
        stopAllMedia();
        ReaderPageAdapter pageAdapter = this.pageAdapter;
        if (pageAdapter != null) {
            pageAdapter.destroy();
            this.pageAdapter = null;
        }
        for (PdfCore core : pdfCores.values()) {
            core.onDestroy();
        }
        pdfCores.clear();
        PdfCore.registry.clear();
        ReaderView readerView = this.readerView;
        if (readerView != null) {
            readerView.destroy();
        }
        this.readerView = null;
        if (!inKeyguard) {
            ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(true);
        }
        stopDownloader();
        super.onDestroy();
    }

    /**
     * Back goes through onBackPressed and the rating flow, menu toggles the buttons, other keys go
     * to the reader view, which handles volume and page keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GlobalVariables.debug("Check", "pdf ---- onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (buttonsVisible) {
                hideButtons();
            } else {
                showButtons();
            }
            return true;
        }
        AdapterView readerView = this.readerView;
        if (readerView == null) {
            return false;
        }
        return readerView.onKeyDown(keyCode, event);
    }

    /**
     * Sends the page to the server when sync is on, saves it locally, stops media and stores the
     * displayed index in preferences under "page" plus fileName.
     */
    @Override
    public void onPause() {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " onPause");
        super.onPause();
        GlobalVariables.logDebug("isSetCurrentPage = " + isSettingCurrentPage);
        if (syncReadingPage == 1) {
            userSetCurrentReadingPage();
        }
        saveCurrentPageToDB();
        wasPaused = true;
        stopAllMedia();
        GlobalVariables.verbose("Check", "mDocView.stopAllMedia");
        if (fileName != null && readerView != null) {
            SharedPreferences.Editor editor = getPreferences(0).edit();
            editor.putInt("page" + fileName, readerView.getDisplayedViewIndex());
            editor.apply();
        }
        if (AppConfig.clearUserCallbackOnPause) {
            AppContainer.getUserManager().setCallback(null);
        }
    }

    /**
     * Reads the keyguard state, then either asks the server for the saved page after a pause with
     * sync on, or stores a reading history row.
     */
    @Override
    public void onResume() {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " onResume");
        ActivityTracker.markActive();
        hasResumed = true;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
        if (keyguardManager != null) {
            inKeyguard = keyguardManager.inKeyguardRestrictedInputMode();
        }
        GlobalVariables.logDebug("is locked screen = " + inKeyguard);
        if (checkUserInvalid()) {
            return;
        }
        GlobalVariables.verbose("CheckReaderLayout", "Activity onResume requestLayout");
        AdapterView readerView = this.readerView;
        if (readerView != null) {
            readerView.requestLayout();
        }
        if (syncReadingPage == 1 && wasPaused) {
            userOpenBook();
        } else {
            storeReadingHistory();
        }
        AppContainer.getUserManager().setCallback(null);
        super.onResume();
    }

    /**
     * ButtonsHidden and BrightnessLevel are read back by setupReader and onCreate when the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String fileName = this.fileName;
        if (fileName != null && readerView != null) {
            bundle.putString("FileName", fileName);
            SharedPreferences.Editor editor = getPreferences(0).edit();
            editor.putInt("page" + this.fileName, readerView.getDisplayedViewIndex());
            editor.apply();
        }
        if (!buttonsVisible) {
            bundle.putBoolean("ButtonsHidden", true);
        }
        bundle.putInt("BrightnessLevel", brightnessLevel);
    }

    @Override
    public void onStart() {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " onStart");
        super.onStart();
    }

    /**
     * Clears the passcode flag; returning from request 64207 with a passcode set launches the
     * passcode screen.
     */
    @Override
    public void onStop() {
        GlobalVariables.warn("Check", "PdfReaderActivity" + hashCode() + " onStop");
        ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(false);
        super.onStop();
        GlobalVariables.verbose("checkpasscode",
                "passcode type = " + (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() ? 1 : 0)
                + " isPasscodeSet = " + ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet());
        if (ActivityRouter.getInstance().getPasscodeManager().isPasscodeSet() && returnedFromFacebook) {
            new PasscodeLauncher(getApplication()).launch();
            returnedFromFacebook = false;
        }
    }

    /**
     * Gives the adapter the watermark: the user's email in upper case, the version text,
     * optionally a book name prefix plus interleaved ids, the numeric user id unless hidden, a
     * text size of at least 36, and page intervals derived from pageCount.
     */
    public final void setupWatermark(ReaderPageAdapter adapter) {
        UserProfile user = this.userManager.getUser();
        String userLabel = user.getEmail();
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");
        String watermarkText = userLabel.toUpperCase();
        String versionText = versionName + " " + Build.VERSION.SDK_INT;
        String selectedText;
        if (showWatermark) {
            // interleave user id and book id digits
            StringBuilder builder = new StringBuilder();
            String bookIdText = Integer.toString(bookId);
            String userId = user.getUserId();
            // User id "123" and book id 45 interleave to "14253", appended after up to 10
            // characters of the book name and a dash.
            int maxLength = Math.max(bookIdText.length(), userId.length());
            for (int i = 0; i < maxLength; i++) {
                if (i < userId.length()) {
                    builder.append(userId.charAt(i));
                }
                if (i < bookIdText.length()) {
                    builder.append(bookIdText.charAt(i));
                }
            }
            String bookName = this.bookName;
            selectedText = bookName.substring(0, Math.min(10, bookName.length())) + "-" + builder.toString();
        } else {
            selectedText = null;
        }
        int scaledSize = (int) (sizeScaleFactor * 32.0F);
        // 32 scaled by sizeScaleFactor, but never below 36.
        int textSize = scaledSize < 36 ? 36 : scaledSize;
        int userIdNumber;
        if (!isUserIdHidden()) {
            try {
                userIdNumber = Integer.parseInt(user.getUserId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                userIdNumber = 0;
            }
        } else {
            userIdNumber = 0;
        }
        // Intervals grow with the book: 100 pages give 12 and 24; short books keep the floors 2
        // and 8.
        int minInterval = Math.max(2, pageCount / 16 * 2);
        int maxInterval = Math.max(8, pageCount / 8 * 2);
        adapter.setWatermark(watermarkText, selectedText, versionText, userIdNumber, textSize, dpScaleFactor, typeface,
                minInterval, maxInterval);
    }

    /**
     * Does nothing while paused; sets the passcode flag unless the keyguard was up, then shows the
     * share dialog or an offline alert.
     */
    public void showShareDialog() {
        if (isPaused()) {
            return;
        }
        BaseActivity.setListener(null);
        returnedFromFacebook = false;
        if (!inKeyguard) {
            ActivityRouter.getInstance().getPasscodeManager().setPasscodeFlag(true);
        }
        if (AlertHelper.isNetworkAvailable(this)) {
            DialogSharePresenter presenter = new DialogSharePresenter(this, false);
            ShareData shareData = new ShareData(bookName, bookIdStr, Boolean.FALSE);
            TitleDialogFragment.Builder builder = new TitleDialogFragment.Builder();
            builder.setContent(shareData, com.belroto.meb.R.layout.dialog_share, presenter);
            builder.setWrapContent();
            builder.setTitle(ResourceHelper.getString(com.belroto.meb.R.string.share_shorttext));
            builder.setGravity(Gravity.CENTER);
            builder.build().show(getSupportFragmentManager(), "");
        } else {
            showAlertMessage("No internet connection. Cannot connect to Facebook");
        }
    }

    /**
     * True only while a paused downloader is attached, the Wi-Fi wait feature is on and
     * isWaitingForWifi holds.
     */
    public boolean isWaitingForWifiDownload() {
        if (isDownloading) {
            BookDownloader downloader = this.downloader;
            if (downloader != null && downloader.isPaused() && FeatureFlags.current.isWifiWaitEnabled()
                    && isWaitingForWifi()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bookmarks store actual pages, converted back to a display index, and to a spread in double
     * mode; the dialog closes even if the view does not move.
     */
    @Override
    public void onBookmarkClick(View view, BookmarkItem item) {
        int page = toActualPage(item.getPage());
        if (currentPage != page && readerView.setDisplayedViewIndex(doublePageMode ? toDoublePageIndex(page) : page)) {
            currentPage = page;
        }
        bookmarkDialog.dismiss();
    }

    /**
     * Ignores a page that already has a bookmark; new records keep pageCount so invert labels can
     * be computed.
     */
    public void addBookmark(int page) {
        if (bookmarkItems == null) {
            loadBookmarks();
        }
        for (BookmarkItem item : bookmarkItems) {
            if (item.getPage() == page) {
                return;
            }
        }
        bookmarkItems.add(toBookmarkItem(new BookmarkRecord(page, pageCount, null)));
        sortBookmarks();
        saveBookmarks();
    }

    /**
     * Double pages need landscape and a non-vertical book.
     */
    public final boolean canUseDoublePage() {
        return landscape && readingDirection != ReadingDirection.VERTICAL;
    }

    /**
     * Safe to call before setupButtons, because nothing happens until the status layout exists;
     * the change itself runs on the UI thread.
     */
    public final void showLoadingStatus(boolean show) {
        if (bookLoadingStatusLayout == null) {
            return;
        }
        runOnUiThread(() -> applyLoadingStatusVisibility(show));
    }

    /**
     * Action id 6 is the IME "done" action; it commits the edited name like losing focus does and
     * consumes the event.
     */
    @Override
    public boolean onBookmarkEditorAction(View view, int actionId, BookmarkItem item) {
        if (actionId == 6) {
            String editedName = (String) item.getEditingName().get();
            if (editedName != null && !editedName.trim().isEmpty() && !editedName.equals(item.getName().get())) {
                item.getName().set(editedName);
                item.getRecord().setName(editedName);
                saveBookmarks();
            } else {
                String name = (String) item.getName().get();
                if (name != null) {
                    item.getEditingName().set(name);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing offline, after completion or after destruction; with a downloader attached it
     * resumes it unless waiting for Wi-Fi, in which case the page shows a waiting message;
     * otherwise DownloadGate may take over, and if not, an existing downloader is looked up.
     */
    public final void startDownload() {
        if (!NetworkUtil.isConnected()) {
            hideDownloadProgress();
            return;
        }
        if (downloadHandled) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (isDownloading) {
            if (downloader.isPaused()) {
                if (FeatureFlags.current.isWifiWaitEnabled() && isWaitingForWifi()) {
                    ReaderView readerView = this.readerView;
                    View currentView;
                    if (readerView != null) {
                        currentView = readerView.getCurrentView();
                    } else {
                        currentView = null;
                    }
                    if (currentView instanceof IPageView) {
                        IPageView pageView = (IPageView) currentView;
                        if (!pageView.isShowingMessage()) {
                            pageView.showMessage(ResourceHelper.getString(
                                    com.belroto.meb.R.string.reader_download_waiting_for_wifi));
                        }
                    }
                } else {
                    downloader.resume();
                }
            }
            return;
        }
        Book book = bookManager.getBook(bookId);
        if (book != null && (downloadHandled = new DownloadGate(book, this, downloadManager).handle())) {
            return;
        }
        if (downloader == null) {
            resumeDownloader();
        }
    }

    public void showButtons() {
        showButtons(!AppConfig.isEink);
    }

    /**
     * Tries to reload a missing user; if that also fails the reader finishes and callers stop.
     */
    public final boolean checkUserInvalid() {
        if (userManager.getUser() == null && userManager.reloadUser(true, false) == null) {
            finishWithResult();
            return true;
        }
        return false;
    }

    /**
     * Showing syncs the slider and page label with the displayed index first; fullscreen is
     * cleared only when drawing behind the system bars.
     */
    public void showButtons(boolean animate) {
        if (!buttonsVisible) {
            buttonsVisible = true;
            int displayedViewIndex = readerView.getDisplayedViewIndex();
            if (doublePageMode) {
                seekFromUser = false;
            }
            updateSeekBarProgress(displayedViewIndex);
            if (animate) {
                animateVisibility(topBarSwitcher, true, true);
                animateVisibility(lowerButtons, true, false);
            } else {
                topBarSwitcher.setVisibility(View.VISIBLE);
                lowerButtons.setVisibility(View.VISIBLE);
            }
            if (drawBehindSystemBars) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Updates the status only when the text would change or the layout is hidden, and while
     * visible at most once per second: 41% then 42% within 500 ms keeps 41% on screen.
     */
    public void showDownloadProgress(String message, int progress) {
        if (bookLoadingStatusLayout != null && bookLoadingStatus != null) {
            String status = new StringBuilder().append(message == null ? "loading" : message).append("\t...\t")
                    .append(progress).append("%").toString();
            if (!(bookLoadingStatus.getText() != null ? bookLoadingStatus.getText().toString() : "").equals(status)
                    || bookLoadingStatusLayout.getVisibility() != 0) {
                long elapsed = Calendar.getInstance().getTimeInMillis() - lastLoadingStatusTime;
                if (bookLoadingStatusLayout.getVisibility() != 0 || elapsed >= 1000L) {
                    runOnUiThread(() -> applyLoadingProgress(progress, status));
                    GlobalVariables.verbose("Check", "showDownloadProgress : " + status);
                }
            }
        }
    }

    /**
     * Asks for a rating at most once and only from users with at least 4 non-sample books; the
     * shown flag is stored before the dialog, and without a prompt the reader exits as
     * onBackPressed does.
     */
    public void checkRateUs() {
        if (isPaused()) {
            return;
        }
        if (GlobalVariables.getUser() == null) {
            GlobalVariables.loadUser(this);
        }
        boolean shouldRate = !GlobalVariables.getUser().isRateAppShown();
        if (shouldRate) {
            int ownedBooks = 0;
            for (Book book : bookManager.getMyBooks()) {
                if (!book.getIsSample()) {
                    ownedBooks++;
                }
                if (ownedBooks >= 4) {
                    break;
                }
            }
            if (ownedBooks < 4) {
                shouldRate = false;
            }
        }
        if (!shouldRate) {
            LogD("PdfReaderActivity", "Exit viewer, currentPage = " + currentPage);
            Intent intent = new Intent();
            intent.putExtra("currentPage", currentPage);
            GlobalVariables.warn("ui", "PdfReaderActivity" + hashCode() + " !shouldrateus > " + currentPage);
            if (hasResumed) {
                intent.putExtra("message", "checkIsMyBooksValidAsync");
            }
            setResult(RESULT_CANCELED, intent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            finish();
            exitedByBack = true;
            return;
        }
        GlobalVariables.getUser().setRateAppShown(1);
        try {
            SQLiteDatabase writableDatabase = AppLogger.userDatabase.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET rate_app_shown = 1 WHERE user_name = ?;",
                        new Object[]{GlobalVariables.getUser().getUserName()});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (isPaused()) {
            return;
        }
        GlobalVariables.error("Check", "checkRateUs");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(com.belroto.meb.R.drawable.ic_meb);
        // The positive button carries the decline text and the negative button the rating text;
        // declining or cancelling leaves the reader.
        builder.setPositiveButton("No, Thanks", (dialog, which) -> onRateDeclined(dialog, which));
        String appName = AppConfig.appName;
        builder.setNegativeButton("Rate " + appName, (dialog, which) -> onRateAccepted(dialog, which));
        builder.setOnCancelListener(dialog -> onRateCanceled(dialog));
        builder.setTitle("Rate " + appName);
        String appCode = AppConfig.appCode;
        // The message text depends on the app code, with English text for three codes.
        if (!"NIP".equals(appCode) && !"CUB".equals(appCode) && !"ABC".equals(appCode)) {
            builder.setMessage("\u0e16\u0e49\u0e32\u0e04\u0e38\u0e13\u0e25\u0e2d\u0e07\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 "
                    + appName
                    + " \u0e41\u0e25\u0e49\u0e27 \u0e40\u0e01\u0e34\u0e14\u0e16\u0e39\u0e01\u0e08\u0e23\u0e34\u0e15\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e08\u0e31\u0e07 \u0e2d\u0e22\u0e48\u0e32\u0e25\u0e37\u0e21\u0e42\u0e2b\u0e27\u0e15\u0e43\u0e2b\u0e49\u0e04\u0e30\u0e41\u0e19\u0e19 5 \u0e14\u0e32\u0e27\u0e01\u0e31\u0e19\u0e19\u0e30\u0e04\u0e30 \u0e40\u0e23\u0e32\u0e08\u0e30\u0e41\u0e2d\u0e1a\u0e1b\u0e25\u0e37\u0e49\u0e21\u0e04\u0e38\u0e13\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e41\u0e23\u0e07");
        } else {
            builder.setMessage("Please help us rate " + appName
                    + ",. It takes less than a minute. Thank you for your support!");
        }
        builder.show();
    }

    /**
     * Shows the no-internet status only when the pack file for currentPage / packSize is missing,
     * and not when that exact status is already visible.
     */
    public final void showDownloadProgressNoInternetConnection() {
        GlobalVariables.logDebug("showDownloadProgressNoInternetConnection");
        File file = new File(Uri.decode(getPackFilePath(currentPage / packSize)));
        if (bookLoadingStatusLayout != null && bookLoadingStatus != null && !file.exists()
                && (!bookLoadingStatus.getText().toString().equals("download book file - no internet connection")
                || bookLoadingStatusLayout.getVisibility() != 0)) {
            runOnUiThread(() -> showNoInternetStatus());
            GlobalVariables.verbose("Check", "getASKAsyncTaskProgressUpdate : download book file - no internet connection");
        }
    }

    /**
     * Also refreshes the e-ink pagination list with a diff, so it expects the e-ink bookmark
     * dialog to be set up.
     */
    @Override
    public void onRemoveBookmarkClick(View view, BookmarkItem item) {
        bookmarkItems.remove(item);
        sortBookmarks();
        saveBookmarks();
        bookmarkPaginationView.getBaseAdapter().updateItemWithDiffCallback(bookmarkItems, false);
    }

    /**
     * Re-renders when no PdfCore is open yet for the current pack.
     */
    public void checkReRenderCurrentPage() {
        GlobalVariables.verbose("CheckonMoveToChild", "checkReRenderCurrentPage");
        HashMap<Integer, PdfCore> pdfCores = this.pdfCores;
        if (pdfCores != null) {
            PdfCore core = pdfCores.get(getCurrentPackIndex());
            ReaderView readerView = this.readerView;
            if (readerView != null && core == null) {
                readerView.reRender();
            }
        }
    }

    /**
     * Creates the dialog on first use and shows it only when not paused and not already showing,
     * visible or attached.
     */
    public void showEndOfBookDialog() {
        if (endOfBookDialog == null) {
            endOfBookDialog = createEndOfBookDialog();
        }
        Dialog dialog = endOfBookDialog.getDialog();
        if (!isPaused && (dialog == null || !dialog.isShowing()) && !endOfBookDialog.isVisible()
                && !endOfBookDialog.isAdded()) {
            endOfBookDialog.setBrightness(brightnessLevel);
            endOfBookDialog.showNow(getSupportFragmentManager(), "end_of_book_dialog");
        }
    }

    /**
     * Stops media in the reader view, then pauses each of its WebViews by calling WebView.onPause
     * through reflection and clears the returned list.
     */
    public void stopAllMedia() {
        if (readerView != null) {
            GlobalVariables.verbose("Check", "activity mDocView ---- TogAud clearAllMedia");
            readerView.stopAllMedia();
            ArrayList<WebView> webViews = readerView.getWebViews();
            for (WebView view : webViews) {
                try {
                    Class.forName("android.webkit.WebView").getMethod("onPause", null).invoke(view, null);
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            webViews.clear();
        }
    }

    /**
     * Opens the comment dialog for this book; success and failure need no handling here.
     */
    public void showWriteCommentDialog() {
        WriteCommentDialog.newInstance()
                .show(getSupportFragmentManager(), Integer.parseInt(bookIdStr), -1,
                        new CommentRequest(bookName, 0, GlobalVariables.isTablet(this), false),
                        new CommentCallback() {
            @Override
            public void onSuccess(String message, int rating, int commentId, String comment, boolean edited) {}

            @Override
            public void onFailure(int code, String message, Throwable error) {}
        });
    }

    /**
     * Always asks for the root view as the navigation background view.
     */
    @Override
    public boolean forceSetRootViewForNavigationBackground() {
        return true;
    }
}
