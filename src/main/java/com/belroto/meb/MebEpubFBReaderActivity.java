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
import unnamed.AppLog;
import unnamed.BasePresenter;
import unnamed.BookInfo;
import unnamed.BookmarkItem;
import unnamed.BookmarkMenuItem;
import unnamed.ChapterAdapter;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.Clock;
import unnamed.ColorOption;
import unnamed.CustomDialog;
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

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback,
        ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {
    public static final String apiUrl = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";
    public TextView bookTitleView;
    public Config config;
    public Button handButton;
    public ImageButton backButton;
    public ZLAndroidWidget bookWidget;
    public Button shareButton;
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
    public DialogFactory<BookInfo> alignmentMenu;
    public View overlayView;
    public DialogFactory<FontFamily> fontFamilyDialog;
    public FrameLayout contentFrame;
    public DialogFactory<ColorOption> colorDialog;
    public FrameLayout leftPanel;
    public OptionsDialog optionsDialog;
    public FrameLayout zoomContainer;
    public ReaderThemeSelectorDialog themeDialog;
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
    public EpubJni epubJni;
    public View topBar;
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
    public ArrayList<BookmarkItem> bookmarks;
    public int selectedChapterIndex;
    public BookmarkAdapter bookmarkAdapter;
    public String bookmarkChapterTitle;
    public String bookPath;
    public ListView bookmarkListView;
    public String authorName;
    public RelativeLayout rootLayout;
    public CustomDialog bookmarkDialog;
    public ProgressBar progressBar;
    public EpubPageAdapter pageAdapter;
    public PopupWindow footnotePopup;
    public ArrayList<ChapterItem> chapterItems;
    public String bookCode;
    public RelativeLayout bottomBarLayout;
    public ChapterAdapter chapterAdapter;
    public String bookName;
    public TextView footnoteText;
    public ArrayList<ChapterItem> tocEntries;
    public int downloadDate;
    public SeekBar pageSeekBar;
    public boolean isBookReady;
    public int buyDate;
    public TextView currentPageView;
    public int lastOpenDate;
    public TextView totalPageView;
    public int layoutHeight;
    public TextView chapterNameView;
    public TextView textSizeTextView;
    public TextView selectedChapterView;
    public FBReaderApp fbReaderApp;
    public Boolean isNightMode = null;
    public String selectedText = null;
    public boolean isEditable = false;
    public boolean isPageNumberVisible = false;
    public int loadState = 0;
    public int currentChapter = 0;
    public boolean isDirty = false;
    public int startPage = 1;
    public int currentPage = 0;
    public int pendingPage = 0;
    public int columnCount = 0;
    public String searchKeyword = "";
    public int einkPageCounter = 0;
    public final UserManager appSettings = AppContainer.getUserManager();
    public final MyBookManager bookLibrary = AppContainer.getBookManager();
    public ColorOption paragraphAlignment = ColorOption.DEFAULT;
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean isCurrentPageBookmarked = false;
    /**
     * Evaluated once when the activity is created; later changes to the hint count do not affect
     * this instance.
     */
    public boolean showEndHint = SettingManager.getInstance().getHintCount() > 0;
    public int bookmarkPage = 1;
    public int chapterPage = 1;
    public int tocPage = 1;
    public int navigationMode = 0;
    public boolean animationsEnabled = true;
    public boolean accessGranted = false;
    public boolean isBookLoaded = false;
    public int brightnessLevel = -1;
    public boolean isDrawerEntryClicked = false;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");
    public BasePresenter toolbarListener = new BasePresenter() {
        @Override
        public void onNavigationClicked() {
            MebEpubFBReaderActivity.this.onBackPressed();
        }

        @Override
        public void onActionClicked(View view) {
            // The edit state is reset before the dialog is shown, so the dialog always opens out
            // of edit mode with the matching button text.
            if (MebEpubFBReaderActivity.this.bookmarkDialog.getViewModel() instanceof Parcelable) {
                Parcelable parcelable = (Parcelable) MebEpubFBReaderActivity.this.bookmarkDialog.getViewModel();
                if (parcelable instanceof ReaderBookmarkViewModel) {
                    ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                    if (model.getEditState().isEditMode()) {
                        model.setEditMode(false);
                    }
                }
                MebEpubFBReaderActivity.this.bookmarkDialog.setEditButtonText(LocalizationHelper.getString(R.string.enter_edit_mode_text));
                MebEpubFBReaderActivity activity = MebEpubFBReaderActivity.this;
                // The current page is refreshed even when the dialog is already added; only the
                // showNow call is skipped in that case.
                activity.bookmarkDialog.setCurrentPage(MebEpubFBReaderActivity.getPendingPageIndex(activity));
                // showNow on a fragment that is already added would throw, so this call returns
                // early.
                if (MebEpubFBReaderActivity.this.bookmarkDialog.isAdded()) {
                    return;
                }
                MebEpubFBReaderActivity.this.bookmarkDialog.showNow(MebEpubFBReaderActivity.this.getSupportFragmentManager(), "bookmark_dialog");
            }
        }

        @Override
        public void onSecondaryActionClicked() {
        }
    };
    // 1 = right-hand mode, -1 = left-hand mode
    public int handMode = 1;
    public int currentPageNumber = 0;
    /**
     * Hides the menu only on non-e-ink devices and only while the button group is visible, so a
     * late post does nothing once the menu is already gone.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AppConfig.isEinkReader && MebEpubFBReaderActivity.this.buttonGroup.getVisibility() == View.VISIBLE) {
                MebEpubFBReaderActivity.this.hideMenu();
            }
        }
    };
    /**
     * A Handler with no Looper argument binds to the looper of the constructing thread, here the
     * main thread, so autoHideRunnable runs on the UI thread.
     */
    public Handler uiHandler = new Handler();
    public boolean isBookmarkPending = false;
    public boolean isEndReached = false;
    public final ConcurrentHashMap<Integer, Book> bookCache = new ConcurrentHashMap<>();
    public ArrayList<EpubPage> convertedPages = new ArrayList<>();
    public final FBReaderApp.Notifier appNotifier = new AppNotifier(this);
    public FontFamily[] fontFamilies;
    /**
     * Index 7 of FontFamily.getAll() is the default family; the array is also kept in
     * fontFamilies. This needs getAll() to return at least 8 entries, or construction throws.
     */
    public FontFamily currentFontFamily = (fontFamilies = FontFamily.getAll())[7];
    public FontSizeOption currentFontSize = FontSizeOption.FONT_SIZE_XL;
    public boolean positionRestored = false;
    public boolean bookmarkMode = false;
    public boolean isFirstLayout = true;
    public boolean dialogOpen = false;
    public boolean firstPositionPending = true;
    public boolean pageAnimating = false;
    public boolean touchInProgress = false;
    public boolean chapterJumpPending = false;
    public boolean showMenuOnStart = true;
    public int contentOffsetY = 0;
    public Rect contentPadding = new Rect(0, 0, 0, 0);
    public boolean autoHideEnabled = true;
    public CustomDialog fontDialog = null;
    public CustomDialog settingsDialog = null;
    public Date readingStartDate = Clock.now();
    public boolean isClosing = false;
    public boolean isSeeking = false;
    public ReadingPosition pendingPosition = null;
    public long lastTouchTime = -1L;
    public float brightness = 0.0F;
    public float pivotY = 0.0F;
    public boolean isLongPress = false;

    static {
        // Makes the toggle buttons act as one exclusive group: only the child whose id matches
        // checkedId stays checked. Every child must be a ToggleButton, or the cast throws.
        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> {
            for (int index = 0; index < group.getChildCount(); index++) {
                ToggleButton child = (ToggleButton) group.getChildAt(index);
                child.setChecked(child.getId() == checkedId);
            }
        };
    }

    /**
     * Static setters return the value they assign, so callers can use them inside expressions.
     */
    public static int setBrightnessLevel(MebEpubFBReaderActivity activity, int brightnessLevel) {
        activity.brightnessLevel = brightnessLevel;
        return brightnessLevel;
    }

    /**
     * This reads the field named brightness, which holds the pinch scale.
     */
    public static float getPinchScale(MebEpubFBReaderActivity activity) {
        return activity.brightness;
    }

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

    private void onSecondActionClicked(View view) {
        clearOverlay();
    }

    public static void setBackgroundImage(MebEpubFBReaderActivity activity, Drawable drawable, String name) {
        activity.setCoverImage(drawable, name);
    }

    public static boolean isBookmarkMode(MebEpubFBReaderActivity activity) {
        return activity.bookmarkMode;
    }

    private void onHintCloseClicked(View view) {
        hintLayout.setVisibility(View.GONE);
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
        // Taps are ignored while the progress bar is visible, so the display mode does not change
        // during loading. The menu handlers below use the same guard.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        applyDisplayMode();
    }

    public static void applyTheme(MebEpubFBReaderActivity activity, ReaderTheme theme) {
        activity.changeTheme(theme);
    }

    public static float getScrollOffset(MebEpubFBReaderActivity activity) {
        return activity.pivotY;
    }

    private void onDialogBackPressed(DialogInterface dialog, int which) {
        onBackPressed();
    }

    private void onAutoHideClicked(View view) {
        // Each menu action restarts the five-second auto-hide timer, so the menu stays up while it
        // is in use.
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

    private void onOpenStoreClicked(DialogInterface dialog, int which) {
        // The store helper is tried only on API 21 and above; otherwise a market: URI is tried,
        // then the web URL if no activity handles market links. Both paths use request code 631.
        if (Build.VERSION.SDK_INT >= 21 && PlayStoreHelperKt.canLaunchStore(this)) {
            PlayStoreHelperKt.launchStore(this);
        } else {
            try {
                startActivityForResult(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + AppConfig.applicationId)), 631);
            } catch (ActivityNotFoundException e) {
                startActivityForResult(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + AppConfig.applicationId)), 631);
            }
        }
    }

    private void onMenuPanelClicked(View view) {
        scheduleMenuAutoHide(5000);
        openMenuPanel();
    }

    public static ChapterList getChapterList(MebEpubFBReaderActivity activity) {
        return activity.chapterList;
    }

    public static boolean setSeeking(MebEpubFBReaderActivity activity, boolean value) {
        activity.isSeeking = value;
        return value;
    }

    private void onDialogCancelled(DialogInterface dialog) {
        onBackPressed();
    }

    private void onAlignmentMenuClicked(BookInfo wc, View view) {
        // On e-ink the menu is not shown; the orientation flips straight between portrait and
        // landscape, and any other id does nothing.
        if (AppConfig.isEinkReader) {
            if (wc.getId() == BookInfo.PORTRAIT.getId()) {
                setOrientation(BookInfo.LANDSCAPE, true, true);
            } else if (wc.getId() == BookInfo.LANDSCAPE.getId()) {
                setOrientation(BookInfo.PORTRAIT, true, true);
            }
        } else {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            alignmentMenu.setSelected(BookInfo.fromId(currentPageNumber));
            // The negative offsets cancel the content padding and vertical offset, so the menu
            // lines up with the content area.
            alignmentMenu.show(view, -contentPadding.left, -contentOffsetY);
        }
    }

    public static Rect getPageBounds(MebEpubFBReaderActivity activity) {
        return activity.contentPadding;
    }

    public static void setBackgroundImageWithMatrix(MebEpubFBReaderActivity activity, Drawable drawable, String name, Matrix matrix) {
        activity.setCoverImageWithMatrix(drawable, name, matrix);
    }

    /**
     * The selected ColorOption sets the paragraph alignment, and its title becomes the text of
     * fontFamilyButton.
     */
    private void onFontFamilySelected(int which, ColorOption hc) {
        setParagraphAlignment(hc);
        fontFamilyButton.setText(hc.getTitle());
        if (colorDialog != null) {
            colorDialog.dismiss();
        }
    }

    private void onFontFamilyMenuClicked(View view) {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        showFontFamilyDialog(view);
    }

    public static boolean isChapterJumpPending(MebEpubFBReaderActivity activity) {
        return activity.chapterJumpPending;
    }

    private void onBookmarkEditToggleClicked(View view) {
        if (bookmarkDialog.getViewModel() instanceof Parcelable) {
            Parcelable parcelable = (Parcelable) bookmarkDialog.getViewModel();
            if (parcelable instanceof ReaderBookmarkViewModel) {
                ReaderBookmarkViewModel model = (ReaderBookmarkViewModel) parcelable;
                // Switches edit mode on or off, and the button text follows the new state.
                model.setEditMode(!model.getEditState().isEditMode());
                bookmarkDialog.setEditButtonText(LocalizationHelper.getString(model.getEditState().isEditMode() ? R.string.done_edit_mode_text : R.string.enter_edit_mode_text));
            }
        }
    }

    public static boolean setChapterJumpPending(MebEpubFBReaderActivity activity, boolean value) {
        activity.chapterJumpPending = value;
        return value;
    }

    private void onFontSizeMenuClicked(View view) {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        showFontSizeDialog(view);
    }

    /**
     * The chosen family is applied first and then saved, so the stored value matches what is on
     * screen.
     */
    private void onLineSpacingSelected(int which, FontFamily lc) {
        applyFont(lc);
        saveFontFamilyToDb();
        if (fontFamilyDialog != null) {
            fontFamilyDialog.dismiss();
        }
    }

    public static boolean setTouchInProgress(MebEpubFBReaderActivity activity, boolean value) {
        activity.touchInProgress = value;
        return value;
    }

    private void onThemeToggleClicked(View view) {
        if (AppConfig.isEinkReader) {
            if (readerTheme == ReaderTheme.DARK) {
                changeTheme(ReaderTheme.NORMAL);
            } else {
                changeTheme(ReaderTheme.DARK);
            }
        } else {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            showThemeSelector(view);
        }
    }

    private void onFontSizeSelected(int which, FontSizeOption nc) {
        applyFontSize(nc);
        saveFontSizeToDb();
        if (fontSizeDialog != null) {
            fontSizeDialog.dismiss();
        }
    }

    private void onOrientationSelected(int which, BookInfo wc) {
        setOrientation(wc, true, false);
    }

    private void onHandModeClicked(View view) {
        scheduleMenuAutoHide(5000);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Persisted as 1 for right hand and 0 for left hand, unlike handMode, which uses 1 and -1.
        int useRightHand = 1;
        int newHandMode;
        if (handMode == 1) {
            newHandMode = -1;
        } else {
            newHandMode = 1;
        }
        handMode = newHandMode;
        // The reader app gets a boolean, so only -1 counts as left-hand mode.
        fbReaderApp.setLeftHandModeEnable(newHandMode == -1);
        if (handMode == 1) {
            handButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconrighthandnew, 0, 0);
            // Language 0 takes the Thai label; any other language code falls back to the English
            // label.
            if (AppLog.getLanguage() == 0) {
                handButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e02\u0e27\u0e32");
            } else {
                handButton.setText("RightHand");
            }
        } else {
            handButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconlefthandnew, 0, 0);
            if (AppLog.getLanguage() == 0) {
                handButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e0b\u0e49\u0e32\u0e22");
            } else {
                handButton.setText("LeftHand");
            }
        }
        // Index 1 is the top drawable, the only one set by setCompoundDrawablesWithIntrinsicBounds
        // above.
        applyThemeFilter(handButton.getCompoundDrawables()[1]);
        if (handMode != 1) {
            useRightHand = 0;
        }
        // The current user is loaded on demand so that setUseRightHand below has a non-null
        // target.
        if (AppLog.getCurrentUser() == null) {
            AppLog.loadCurrentUser(this);
        }
        AppLog.getCurrentUser().setUseRightHand(useRightHand);
        try {
            // The database is closed in finally so a failed UPDATE does not leave it open; SQLite
            // errors are only logged, and the in-memory user and the button keep the new mode.
            SQLiteDatabase writableDatabase = AppLog.dbHelper.getWritableDatabase();
            try {
                writableDatabase.execSQL("UPDATE users SET useRightHand = ? WHERE user_name = ?;",
                        new Object[]{String.valueOf(useRightHand), AppLog.getCurrentUser().getUserName()});
            } finally {
                writableDatabase.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    private void onTocItemSelected(int position) {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        openChapterLink(tocEntries.get(position).link);
    }

    private void showButtonGroup(boolean animate) {
        AppLog.log("MebEpubFBReaderActivity showButtonGroup");
        if (animate) {
            buttonGroup.startAnimation(getMovingInAnimation());
            topBarLayout.startAnimation(getShowAnimation());
        } else {
            topBarLayout.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.VISIBLE);
        }
        // Fullscreen is cleared only when auto-hide is on, so the status bar shows together with
        // the menu; hideButtonGroup adds the flag back under the same condition.
        if (autoHideEnabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updatePageNumber();
    }

    private void onPositionLoaded(ReadingPosition position) {
        chapterJumpPending = false;
        // onPageInfoReady runs only for the first position loaded after the flag is set; later
        // loads only refresh the page number.
        if (firstPositionPending) {
            onPageInfoReady(position);
            firstPositionPending = false;
        }
        updatePageNumber();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideButtonGroup(boolean animate) {
        AppLog.log("MebEpubFBReaderActivity hideButtonGroup");
        // On e-ink the soft keyboard is dismissed and kept hidden before the menu is hidden,
        // because the page-number field may have had focus.
        if (AppConfig.isEinkReader) {
            getApplicationContext();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (currentPageView != null) {
                    imm.hideSoftInputFromWindow(currentPageView.getWindowToken(), 0);
                }
            }
            // Close keyboard if open
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // When animated, visibility is left unchanged here; the moving-out and hide animations are
        // expected to handle it. Without animation the views turn INVISIBLE, not GONE, so the
        // layout keeps its size.
        if (animate) {
            buttonGroup.startAnimation(getMovingOutAnimation());
            topBarLayout.startAnimation(getHideAnimation());
        } else {
            buttonGroup.setVisibility(View.INVISIBLE);
            topBarLayout.setVisibility(View.INVISIBLE);
        }
        if (autoHideEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        maybeRunEinkRefresh();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private boolean onPopupTouch(View view, MotionEvent event) {
        // Only ACTION_OUTSIDE is consumed; touches inside the popup return false and pass on to
        // its content.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            footnotePopup.dismiss();
            return true;
        }
        return false;
    }

    private void enableAnimations() {
        animationsEnabled = true;
    }
}
