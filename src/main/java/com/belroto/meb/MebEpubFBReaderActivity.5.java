package com.belroto.meb;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.pinlock.BaseActivity;
import com.belroto.meb.reader.bookmark.model.ReaderBookmarkViewModel;
import com.belroto.meb.reader.model.ReaderTheme;
import com.belroto.meb.store.serie.DialogSharePresenter;
import com.belroto.meb.view.MyBindingAdapterKt;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.ArrayList;

import org.geometerplus.android.fbreader.AppNotifier;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import unnamed.ActivityCallback;
import unnamed.AppContainer;
import unnamed.AppLog;
import unnamed.AppTheme;
import unnamed.BookInfo;
import unnamed.BookmarkItem;
import unnamed.BookmarkLocator;
import unnamed.BookmarkMenuItem;
import unnamed.BuildConfig;
import unnamed.CustomDialog;
import unnamed.DatabaseHelper;
import unnamed.DisplayScale;
import unnamed.ExternalLinkHelper;
import unnamed.FontFamily;
import unnamed.FontSizeOption;
import unnamed.ItemAdapter;
import unnamed.LocalizationHelper;
import unnamed.PagedRenderer;
import unnamed.ReaderActionListener;
import unnamed.ReaderHelper;
import unnamed.ReaderViewCallback;
import unnamed.ReadingPosition;
import unnamed.ResourceHelper;
import unnamed.SettingManager;
import unnamed.ShareInfo;
import unnamed.TextBitmaps;
import unnamed.ToastHelper;
import unnamed.UserProfile;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback, ZoomImageFragment.ZoomImageFragmentListener, ActivityCallback, IEinkChangePage, ReaderActionListener {

    public Config config;
    public Button handButton;
    public ImageButton backButton;
    public ZLAndroidWidget bookWidget;
    public Button fontFamilyButton;
    public RecyclerView bookmarkRecycler;
    public Button shareButton;
    public PagedRenderer pagedRenderer;
    public Button actionButton;
    public Button themeButton;
    public Button optionsButton;
    public ReaderHelper readerHelper;
    public LinearLayout buttonGroup;
    public ItemAdapter<FontFamily> fontAdapter;
    public FrameLayout contentFrame;
    public ZoomImageFragment zoomImageFragment;
    public Button fontButton;
    public Toolbar toolbar;
    public TextView bookTitleView;
    public TextView headerLabel;
    public TextView pageInfoLabel;
    public ImageView leftHintImage;
    public ImageView bottomWatermarkView;
    public ImageView bottomWatermarkView2;
    public EpubJni epubJni;
    public String bookFilePath;
    public EinkPaginationRecyclerView einkPaginationView;
    public Button fontSizeButton;
    public Typeface readerTypeface;
    public ArrayList<BookmarkItem> bookmarks;
    public int bookId;
    public String bookId2;
    public RelativeLayout rootLayout;
    public String secondaryText;
    public String tertiaryText;
    public SeekBar pageSeekBar;
    public TextView currentPageView;
    public TextView totalPageView;
    public TextView chapterNameView;
    public TextView statusText;
    public FBReaderApp fbReaderApp;
    public Boolean isNightMode = null;
    public int currentChapter = 0;
    public int totalPages = 1;
    public String bookTitle = "";
    public final SettingManager appSettings = AppContainer.getSettingManager();
    public ReaderTheme readerTheme = ReaderTheme.NORMAL;
    public boolean animationsEnabled = true;
    public boolean isDirty = false;
    public boolean accessGranted = false;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");
    public int handMode = 1;
    public int currentPageNumber = 0;
    public Handler uiHandler = new Handler();
    public boolean isFinishing = false;
    public final FBReaderApp.Notifier appNotifier = new AppNotifier(this);
    public FontFamily currentFontFamily = (fontFamilies = FontFamily.getAll())[7];
    public FontSizeOption currentFontSize = FontSizeOption.FONT_SIZE_XL;
    public boolean einkMode = true;
    public boolean fullScreen = false;
    public boolean keepScreenOn = true;
    public Rect contentPadding = new Rect(0, 0, 0, 0);
    public boolean dataLoading = false;
    public ReadingPosition pendingBookmark = null;
    public float brightness = 0.0F;
    public boolean isBookmarkPending = false;

    @Override
    public void onTitleEdited(View v, boolean hasFocus, BookmarkItem item) {
        if (!hasFocus) {
            String newTitle = (String) item.getEditTitle().getValue();
            // A new title is committed only if it is non-blank and differs from the current one.
            // Otherwise the edit field is reset to the stored title, so blank edits are discarded.
            if (newTitle != null && !newTitle.trim().isEmpty() && !newTitle.equals(item.getTitle().getValue())) {
                item.getTitle().setValue(newTitle);
                item.getLocator().setTitle(newTitle);
                saveBookmarks();
            } else {
                String oldTitle = (String) item.getTitle().getValue();
                if (oldTitle != null) {
                    item.getEditTitle().setValue(oldTitle);
                }
            }
        } else {
            // When editing starts, the edit field is seeded from the current title.
            item.getEditTitle().setValue(item.getTitle().getValue());
        }
    }

    public final boolean isFullscreen() {
        return fullScreen;
    }

    public final void applyOrientation(BookInfo info) {
        setRequestedOrientation(info.getRequestedOrientation());
        LocalizationHelper.refresh();
    }

    public boolean isShowPageNumber() {
        SQLiteDatabase db = AppLog.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM users WHERE user_name = ?;", new String[]{AppLog.getCurrentUser().getUserName()});
        int showPageNumber = 0;
        // A missing user row counts as "don't show"; only a positive column value enables page
        // numbers.
        if (cursor.moveToFirst()) {
            showPageNumber = cursor.getInt(cursor.getColumnIndex("show_page_number_epub"));
        }
        cursor.close();
        return showPageNumber > 0;
    }

    public final void applyThemeFilter(Drawable drawable) {
        MyBindingAdapterKt.setEnableThemeFilter(drawable, true);
    }

    public void applyFont(FontFamily font) {
        this.currentFontFamily = font;
        // A font with no asset file uses the system default typeface; the others are loaded from
        // assets/fonts.
        if (font.getAssetFile() == null) {
            this.readerTypeface = Typeface.DEFAULT;
        } else {
            this.readerTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + this.currentFontFamily.getAssetFile());
        }
        if (this.einkMode) {
            this.pagedRenderer.setFont(this.currentFontFamily);
        } else {
            config.setValue(new StringPair("Style", "Base:fontFamily"), this.currentFontFamily.getName());
            // A line spacing of 0 or less removes the override so the engine default applies.
            if (this.currentFontFamily.getLineSpacing() > 0) {
                config.setValue(new StringPair("Style", "Base:lineSpacing"), this.currentFontFamily.getLineSpacing() + "");
            } else {
                config.unsetValue(new StringPair("Style", "Base:lineSpacing"));
            }
        }
        // The font size is reapplied because its pixel value depends on the new family's scale.
        applyFontSize(this.currentFontSize);
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        this.fontButton.setText(font.getName());
    }

    @Override
    public void onAddBookmark(View view, ReaderBookmarkViewModel model) {
        ReadingPosition position = getCurrentPosition();
        // If a bookmark already matches the current position, nothing is added, so the same spot
        // is never stored twice.
        for (BookmarkItem item : this.bookmarks) {
            if (((BookmarkLocator) item.getLocator()).getTarget().matches(position)) {
                AppLog.logTag("Check", "addbookmark already add in mebBookmark " + position + " : " + item);
                return;
            }
        }
        addBookmark(position);
        model.getBookmarkAdapter().updateItems(this.bookmarks, null);
    }

    public void setOrientation(BookInfo info, boolean saveToDatabase, boolean force) {
        // When the same orientation id is requested again without force, nothing is reapplied or
        // saved. The one exception is the default id, which still has its orientation reapplied.
        // Note that the id is kept in currentPageNumber.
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
                // The DB is opened and closed through DatabaseHelper. On a write failure it is
                // closed once in the inner catch and the error is rethrown; only SQLiteException
                // is caught after that. A null db skips the update but still calls closeDatabase.
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
                    if (db != null) {
                        try {
                            db.execSQL("UPDATE users SET orientation = ? WHERE user_name = ?;",
                                    new Object[]{info.getId(), currentUser.getUserName()});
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

    public final void updateMargins() {
        // A null isNightMode counts as not reduced. The reduced flag only shrinks the top margin
        // and the margin used when access is granted.
        boolean reduced = this.isNightMode != null && this.isNightMode;
        int leftMargin = (int) (this.sizeScaleFactor * 25.0f);
        int rightMargin = (int) (this.sizeScaleFactor * 25.0f);
        int topMargin;
        int bottomMargin;
        if (AppLog.isLargeLayout(this)) {
            topMargin = (int) ((reduced ? 20 : 25) * this.sizeScaleFactor);
            bottomMargin = (int) (this.sizeScaleFactor * 12.0f);
        } else {
            topMargin = (int) ((reduced ? 10 : 15) * this.sizeScaleFactor);
            bottomMargin = (int) (this.sizeScaleFactor * 5.0f);
        }
        // When accessGranted is set, the bottom margin replaces the layout default with a larger
        // one, or 15 when reduced.
        if (this.accessGranted) {
            if (AppLog.isLargeLayout(this)) {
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
    public void onOpenLink(String url) {
        ExternalLinkHelper.INSTANCE.open(this, url);
    }

    public final void updateContentPadding() {
        Rect rect = ResourceHelper.getSafeInsets(this, true);
        this.contentPadding = rect;
        RelativeLayout layout = this.rootLayout;
        if (layout != null) {
            layout.setPadding(rect.left, 0, rect.right, rect.bottom);
            // The top inset goes on the book widget's margin rather than on the root padding, and
            // only when it is non-zero.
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

    public void applyFontSize(FontSizeOption fontSize) {
        // va is the pixel size of 1 dp times dpScaleFactor, so the final size is the option's base
        // size * font scale * va. Example: size 20, scale 1.0, 1 dp = 2 px and factor 1.0 give 40
        // px.
        double va = DisplayScale.dpToPx(1.0f, this) * this.dpScaleFactor;
        this.currentFontSize = fontSize;
        FontFamily fontFamily = this.currentFontFamily;
        double d = 1.0d;
        // A null font family falls back to a scale of 1.0 so the size is not scaled.
        if (fontFamily != null) {
            d = fontFamily.getScale();
        }
        int actualFontSize = ResourceHelper.isTablet() ? (int) (((double) fontSize.getSizeTablet()) * d * va) : (int) (((double) fontSize.getSize()) * d * va);
        if (this.einkMode) {
            // In e-ink mode the pixel size is turned back into density-independent units (px * 160
            // / dpi). The * 100 and / 100 keep the integer arithmetic in step. Example: 42 px at
            // 320 dpi gives 42*160*100/320/100 = 21.
            this.pagedRenderer.setFontSize(actualFontSize * 160 * 100 / ResourceHelper.getDensityDpi(this) / 100);
        } else {
            config.setValue(new StringPair("Style", "Base:fontSize"), actualFontSize + "");
        }
        updateFontSizeLabel(fontSize);
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
    }

    public final void updateFontSizeLabel(FontSizeOption fontSize) {
        switch (fontSize) {
            case FONT_SIZE_3XL:
                this.fontSizeButton.setText("3X-Large");
                return;
            case FONT_SIZE_4XL:
                this.fontSizeButton.setText("4X-Large");
                return;
            case FONT_SIZE_L:
                this.fontSizeButton.setText("Large");
                return;
            case FONT_SIZE_M:
                this.fontSizeButton.setText("Medium");
                return;
            case FONT_SIZE_S:
                this.fontSizeButton.setText("Small");
                return;
            case FONT_SIZE_SS:
                this.fontSizeButton.setText("S-Small");
                return;
            case FONT_SIZE_SSS:
                this.fontSizeButton.setText("SS-Small");
                return;
            case FONT_SIZE_XL:
                this.fontSizeButton.setText("X-Large");
                return;
            case FONT_SIZE_XXL:
                this.fontSizeButton.setText("2X-Large");
                return;
            default:
                return;
        }
    }

    public void applyTheme(ReaderTheme theme) {
        AppLog.log("setThemeMode " + theme.getStrValue());
        this.readerTheme = theme;
        switch (theme) {
            case DARK:
                if (this.einkMode)
                    this.pagedRenderer.setTheme(theme);
                else
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultDarkMode");
                this.headerLabel.setTextColor(Color.parseColor("#66FEFCF1"));
                this.pageInfoLabel.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookTitleView.setTextColor(Color.parseColor("#66FEFCF1"));
                // -16777216 is opaque black; NORMAL further down uses -1, which is opaque white.
                this.bookmarkRecycler.setBackgroundColor(-16777216);
                if (BuildConfig.isEinkReader)
                    this.themeButton.setText(LocalizationHelper.getString(R.string.dark_theme_text));
            break;
            case NIGHT:
                if (this.einkMode) {
                    this.pagedRenderer.setTheme(theme);
                } else {
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultDark");
                }
                this.headerLabel.setTextColor(Color.parseColor("#66FEFCF1"));
                this.pageInfoLabel.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookTitleView.setTextColor(Color.parseColor("#66FEFCF1"));
                this.bookmarkRecycler.setBackgroundColor(-16777216);
                if (BuildConfig.isEinkReader)
                    this.themeButton.setText(LocalizationHelper.getString(R.string.night_theme_text));
                break;
            case SEPIA:
                if (this.einkMode)
                    this.pagedRenderer.setTheme(theme);
                else
                    config.setValue(new StringPair("Options", "ColorProfile"), "defaultSepia");
                this.headerLabel.setTextColor(Color.parseColor("#88292929"));
                this.pageInfoLabel.setTextColor(Color.parseColor("#88292929"));
                this.bookTitleView.setTextColor(Color.parseColor("#88292929"));
                this.bookmarkRecycler.setBackgroundColor(Color.argb(255, 245, 239, 220));
                if (BuildConfig.isEinkReader)
                    this.themeButton.setText(LocalizationHelper.getString(R.string.sepia_theme_text));
                break;
            case NORMAL:
                if (this.einkMode) {
                    this.pagedRenderer.setTheme(theme);
                } else {
                    config.setValue(new StringPair("Options", "ColorProfile"), BuildConfig.isEinkReader ? "einkDefaultLight" : "defaultLight");
                }
                this.headerLabel.setTextColor(Color.parseColor("#88292929"));
                this.pageInfoLabel.setTextColor(Color.parseColor("#88292929"));
                this.bookTitleView.setTextColor(Color.parseColor("#88292929"));
                this.bookmarkRecycler.setBackgroundColor(-1);
                if (BuildConfig.isEinkReader)
                    this.themeButton.setText(LocalizationHelper.getString(R.string.normal_theme_text));
                break;
            default:
                break;
        }
        // In e-ink mode the paged renderer takes the theme directly; only the engine path needs
        // the book to be re-laid out.
        if (!this.einkMode) {
            this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        }
    }

    public void updateTitle() {
        this.bookmarkIcon.getTitle().setValue(this.bookTitle + " : " + getChapterTitle(this.currentChapter));
        this.chapterNameView.setText(getChapterTitle(this.currentChapter));
        this.pageInfoLabel.setText(getChapterTitle(this.currentChapter) + " - " + ((Object) this.currentPageView.getText()) + "/" + ((Object) this.totalPageView.getText()));
    }

    public void applyAllSettings() {
        applyFont(this.currentFontFamily);
        this.fontButton.setText(this.currentFontFamily.getName());
        applyFontSize(this.currentFontSize);
        updateFontSizeLabel(this.currentFontSize);
        if (this.handMode == 1) {
            this.handButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconrighthandnew, 0, 0);
            if (AppLog.getLanguage() == 0) {
                this.handButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e02\u0e27\u0e32");
            } else {
                this.handButton.setText("RightHand");
            }
        } else {
            this.handButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconlefthandnew, 0, 0);
            if (AppLog.getLanguage() == 0) {
                this.handButton.setText("\u0e16\u0e37\u0e2d\u0e21\u0e37\u0e2d\u0e0b\u0e49\u0e32\u0e22");
            } else {
                this.handButton.setText("LeftHand");
            }
        }
        // Index 1 is the top compound drawable, which is the only one set above.
        applyThemeFilter(this.handButton.getCompoundDrawables()[1]);
        // handMode 1 means right hand and -1 means left; any other value shows the left-hand icon
        // but does not turn on left-hand paging.
        this.fbReaderApp.setLeftHandModeEnable(this.handMode == -1);
        applyTheme(this.readerTheme);
        BookInfo bookInfo = BookInfo.fromId(this.currentPageNumber);
        this.actionButton.setText(bookInfo.getLabel());
        // On e-ink builds, orientation id 1 is replaced by EINK_ORIENTATION and saved to the
        // profile. Every other path applies the stored orientation without saving. force=true
        // makes it apply even when the id is unchanged.
        if (BuildConfig.isEinkReader && bookInfo.getId() == 1) {
            setOrientation(BookInfo.EINK_ORIENTATION, true, true);
        } else {
            setOrientation(bookInfo, false, true);
        }
        this.fbReaderApp.onBookUpdated(this.fbReaderApp.getCurrentBook());
        // Consuming every touch on the button group and toolbar stops taps from falling through to
        // the book view underneath.
        this.buttonGroup.setOnTouchListener((v, event) -> true);
        this.toolbar.setOnTouchListener((v, event) -> true);
        this.pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In e-ink modes the seek bar only refreshes the page label while moving.
                // Elsewhere, only user drags jump, and the 0-based progress becomes the 1-based
                // page (progress + 1).
                if (MebEpubFBReaderActivity.this.einkMode || BuildConfig.isEinkReader) {
                    MebEpubFBReaderActivity.this.updatePageNumber();
                } else if (fromUser) {
                    AppLog.log("MebEpubFBReaderActivity pageSeekBar onProgressChanged " + progress);
                    MebEpubFBReaderActivity.this.gotoPageIndex(progress + 1);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // In e-ink mode progress is read as a percentage of totalPages. Example: 30% of
                // 200 pages scrolls to item 60. The label is refreshed after 500 ms so the scroll
                // has settled first.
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
                // E-ink builds jump only when the drag is released, not on each progress change.
                if (BuildConfig.isEinkReader) {
                    MebEpubFBReaderActivity.this.gotoPageIndex(progress + 1);
                }
            }
        });
        if (this.einkMode) {
            this.handButton.setVisibility(View.GONE);
        } else {
            this.handButton.setOnClickListener(v -> onHandModeToggled(v));
        }

        this.backButton.setOnClickListener(v -> onBackClicked(v));
        this.fontFamilyButton.setOnClickListener(v -> onShowHintClicked(v));
        this.shareButton.setOnClickListener(v -> onAutoHideClicked(v));
        final BookInfo paramBookInfo = bookInfo;
        this.actionButton.setOnClickListener(v -> onAlignmentMenuClicked(paramBookInfo, v));
        this.fontButton.setOnClickListener(v -> onFontFamilyMenuClicked(v));
        this.fontSizeButton.setOnClickListener(v -> onFontSizeMenuClicked(v));
        this.themeButton.setOnClickListener(v -> onThemeToggleClicked(v));
    }

    public final void updateHeaderImages() {
        UserProfile userProfile = AppContainer.getSettingManager().getCurrentUser();
        String userName = userProfile.getDisplayName();
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }

        // Text size scales with sizeScaleFactor but is floored at 36 px. Example: a factor of 1.0
        // gives 32, which is raised to 36, and a factor of 2.0 gives 64.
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
        // Looping to the longer length with bounds checks lets both ids be used in full even when
        // they differ in length; an empty id just yields the other id unchanged.
        int maxLength = Math.max(bookIdText.length(), userId.length());
        for (int i = 0; i < maxLength; i++) {
            if (i < userId.length()) {
                secretId.append(userId.charAt(i));
            }
            if (i < bookIdText.length()) {
                secretId.append(bookIdText.charAt(i));
            }
        }

        // Keeps at most the first 10 characters of the title, and fewer for a shorter title, so a
        // short or empty bookTitle does not throw. bookTitle starts as "" and must never be null
        // here.
        String shortTitle = bookTitle.substring(0, Math.min(10, bookTitle.length()));
        String combinedInfo = shortTitle + "-" + secretId.toString();

        // The text is opaque black (-16777216 is 0xFF000000) unless the resolved base theme is
        // Dark, when white (-1) is used instead.
        int textColor = -16777216;
        if (AppTheme.Dark == this.resolveBaseTheme()) {
            textColor = -1; // white
        }

        Bitmap userNameBitmap = TextBitmaps.createTextBitmap(userName, typeface, textSize, textColor);
        this.leftHintImage.setImageDrawable(new BitmapDrawable(this.getResources(), userNameBitmap));

        Bitmap versionInfoBitmap = TextBitmaps.createTextBitmap(appAndVersion, typeface, textSize, textColor);
        this.bottomWatermarkView.setImageDrawable(new BitmapDrawable(this.getResources(), versionInfoBitmap));

        // This third bitmap uses only sizeScaleFactor * 6 px with no floor, so it is drawn far
        // smaller than the other two.
        Bitmap combinedInfoBitmap = TextBitmaps.createTextBitmap(combinedInfo, typeface, (int) (this.sizeScaleFactor * 6.0f), textColor);
        this.bottomWatermarkView2.setImageDrawable(new BitmapDrawable(this.getResources(), combinedInfoBitmap));
    }

    public void shareBook() {
        BaseActivity.setListener(null);
        this.isDirty = false;
        // A finishing activity shows no dialog, but the listener and the dirty flag are still
        // cleared first.
        if (this.isFinishing) {
            return;
        }
        // Sharing needs a network; without one, only an alert is shown.
        if (ToastHelper.isNetworkAvailable(this)) {
            DialogSharePresenter presenter = new DialogSharePresenter(this, false);
            ShareInfo shareData = new ShareInfo(this.bookTitle, this.bookId2, false);
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder();
            dialogBuilder.setData(shareData, R.layout.dialog_share, presenter);
            dialogBuilder.cancelOnTouchOutside();
            dialogBuilder.setTitle(LocalizationHelper.getString(R.string.share_shorttext));
            dialogBuilder.setGravity(Gravity.CENTER);
            dialogBuilder.build().show(getSupportFragmentManager(), "");
            return;
        }
        showAlertMessage("No internet connection. Cannot connect to Facebook");
    }

    public void addBookmark(ReadingPosition position) {
        // The bookmark list is created lazily. The list view is refreshed before the bookmarks are
        // saved.
        if (this.bookmarks == null) {
            this.bookmarks = new ArrayList<>();
        }
        this.bookmarks.add(buildBookmarkItem(position));
        updateBookmarkList();
        saveBookmarks();
        AppLog.log("addBookmark " + position.toString());
    }
}
