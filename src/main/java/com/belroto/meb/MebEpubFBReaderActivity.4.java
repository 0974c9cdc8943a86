package com.belroto.meb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belroto.meb.epub.EpubHandleCallback;
import com.belroto.meb.epub.EpubLayoutManager;
import com.belroto.meb.util.EinkUtilKt;
import com.belroto.meb.view.ThemeBindingHelper;
import com.belroto.meb.view.ZoomImageFragment;
import com.belroto.meb.view.eink.EinkPaginationRecyclerView;
import com.belroto.meb.view.eink.IEinkChangePage;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.android.fbreader.AppNotifier;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.IFBReaderAppListener;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.xml.sax.Attributes;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ActivityCallback;
import unnamed.BindingInflater;
import unnamed.BookmarkMenuItem;
import unnamed.ColorOption;
import unnamed.DateUtils;
import unnamed.EpubElement;
import unnamed.EpubPage;
import unnamed.EpubPageAdapter;
import unnamed.EpubPageListener;
import unnamed.FontFamily;
import unnamed.FragmentTransactionCompat;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.LocalizationHelper;
import unnamed.Overlay;
import unnamed.ReaderActionListener;
import unnamed.ReaderLayoutBinding;
import unnamed.ReaderViewCallback;
import unnamed.ResourceUtils;
import unnamed.ChapterItem;
import unnamed.ChapterList;
import unnamed.TabletLayoutBinding;

public class MebEpubFBReaderActivity extends ASKActivity implements ZLApplicationWindow, IFBReaderAppListener, ReaderViewCallback , ZoomImageFragment.ZoomImageFragmentListener,ActivityCallback,IEinkChangePage ,ReaderActionListener {

    public TextView readerTextSizeTextView;
    public Button readerHandModeButton;
    public ImageButton readerTocButton;
    public ZLAndroidWidget bookWidget;
    public Button readerReviewButton;
    public RecyclerView bookmarkRecycler;
    public EpubPageAdapter adapter;
    public Button readerShareButton;
    public Button readerLockOrientationButton;
    public Button readerThemeButton;
    public Button einkBrightness;
    public Button einkAlignButton;
    public LinearLayout readerButtonGroupLayout;
    public View controlPanel;
    public FrameLayout leftPanel;
    public FrameLayout zoomImageContainer;
    public FrameLayout center_container;
    public ZoomImageFragment zoomImageFragment;
    public Button readerFontButton;
    public Toolbar readerTitleBar;
    public FrameLayout topBarLayout;
    public TextView bookTitleTextview;
    public TextView bookAuthorTextView;
    public TextView pageNumberTextView;
    public ImageView topWatermarkTextView;
    public ImageView ivCurrentPage;
    public ImageView bottomWatermarkTextView;
    public ImageView ivNextPage;
    public ImageView bottomWatermarkTextView2;
    public EpubJni epubJni;
    public String bookId;
    public View topLeftWatermarkView;
    public View topRightWatermarkView;
    public View bottomLeftWatermarkView;
    public View bottomRightWatermarkView;
    public EinkPaginationRecyclerView einkPagePanel;
    public Button readerFontSizeButton;
    public View contentView;
    public RelativeLayout gotoDrawerHintlayout;
    public TextView gotoDrawerHintTextView;
    public ImageView gotoDrawercloseBtn;
    public ImageView arrowNaviImage;
    public Typeface typeface;
    public RelativeLayout rootLayout;
    public Overlay overlay;
    public ProgressBar epubProgressBar;
    public ChapterList chapterList;
    public ArrayList<ChapterItem> chapterItems;
    public RelativeLayout secondaryLayout;
    public String selectedText;
    public SeekBar pageSeekBar;
    public TextView readerCurrentPageTextView;
    public TextView readerPageDivider;
    public TextView readerTotalPageTextView;
    public TextView readerChapterNameTextView;
    public TextView readerFontSizeTextView;
    public int currentPage = 0;
    public ColorOption richTextAlign = ColorOption.DEFAULT;
    public int mBrightness = -1;
    public BookmarkMenuItem bookmarkIcon = new BookmarkMenuItem(R.drawable.iconbookmark, "");
    public boolean checkBooksValid = false;
    public final ConcurrentHashMap<Integer, Book> booksCache = new ConcurrentHashMap<>();
    public ArrayList<EpubPage> convertedPages = new ArrayList<>();
    public final FBReaderApp.Notifier appNotifier = new AppNotifier(this);
    public FontFamily[] fontFamilies = FontFamily.loadAll();
    /**
     * Index 7 must exist in the loaded font list; the font button below reads the same index for
     * its label.
     */
    public FontFamily currentFontFamily = fontFamilies[7];
    public boolean isChapterJump = false;
    public boolean einkMode = true;
    public boolean isFlingEnabled = true;
    public boolean isTouchInProgress = false;
    public boolean isPageAnimating = false;
    public int contentOffsetY = 0;
    public boolean autoHideControlBars = true;
    public Date creationTime = DateUtils.now();
    public float mOrientProp = 0f;

    /**
     * Inflates the reader layout and wires up its views, gestures and the page list.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initLayout(Bundle savedInstanceState) {
        // The theme is set before any inflation so the inflated views pick up its attributes.
        setTheme(resolveBaseTheme().getActivityThemeResId());

        bookmarkIcon.getShowBackButton().setValue(true);
        bookmarkIcon.getShowOptionMenuButton().setValue(true);

        // Tablets and phones inflate different layouts, but both must provide the same view ids,
        // since everything below looks them up without checking for null.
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


        // The base layout is set before the profile check and before any findViewById on the
        // activity, while the control panel views are looked up on the inflated binding root
        // instead.
        setContentView(R.layout.base_reader_layout);
        // The user profile is loaded once more before giving up; without it the reader closes with
        // result -1, stops keeping the screen on, and asks the caller to recheck book validity
        // when checkBooksValid is set.
        if (AppLogger.getUserProfile() == null) {
            AppLogger.log("Check","GlobalVariables.loadUserProfile");
            AppLogger.loadUserProfile(this);
            if (AppLogger.getUserProfile() == null) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Intent ret = new Intent();
                if (checkBooksValid)
                    ret.putExtra("message", "checkIsMyBooksValidAsync");
                setResult(-1, ret);
                finish();
                // Returning here leaves every view field unbound, so nothing after this point may
                // run without a profile.
                return;
            }

        }

        bookWidget = controlPanel.findViewById(R.id.main_view);

        bookmarkRecycler = controlPanel.findViewById(R.id.fbReaderRecyclerView);

        // In e-ink mode the page list replaces the book widget, which is hidden at the end of this
        // block.
        if (einkMode) {

            View.OnClickListener cl = (view) -> {
                onContentClicked(view);
            };
            ScaleGestureDetector.OnScaleGestureListener sOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
                // Reads the image width from the "width" attribute or, failing that, from the inline style.
                public final String getWidthValue(Attributes attributes) {
                    String widthValue = attributes.getValue("width");
                    // An explicit width attribute takes precedence; the inline style is read only
                    // when the attribute is absent. The result can still be null when neither
                    // gives a width.
                    if (widthValue == null) {
                        String styleValue = attributes.getValue("style");
                        if (styleValue != null) {
                            // Matches "width" only at the start of the style or after whitespace,
                            // so a property such as "max-width" is not taken. The value ends at
                            // the first semicolon, whitespace or the end of the string;
                            // "style=\"height:2px; width: 50%\"" yields "50%".
                            Pattern pattern = Pattern.compile("(?:\\s+|\\A)width\\s*:\\s*(.*?)(?:;|\\s|$)");
                            Matcher matcher = pattern.matcher(styleValue);
                            if (matcher.find()) {
                                widthValue = matcher.group(1);
                            }
                        }
                    }
                    return widthValue;
                }

                @Override
                public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                    AppLogger.log("EpubFBReader", "onScale = " + scaleGestureDetector.getScaleFactor());

                    MebEpubFBReaderActivity.this.onImageScale(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

                    // Returning false keeps the detector measuring the factor from the gesture
                    // start rather than from the last event.
                    return false;
                }

                @Override
                public boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
                    setPinchScale(MebEpubFBReaderActivity.this, scaleGestureDetector.getFocusX());
                    setScrollOffset(MebEpubFBReaderActivity.this, scaleGestureDetector.getFocusY());
                    // The pinch focus point is stored first and then used to locate the page view
                    // under the fingers, so a zoom always targets the page being pinched.
                    View child = getBookmarkRecycler(MebEpubFBReaderActivity.this).findChildViewUnder(getPinchScale(MebEpubFBReaderActivity.this), getScrollOffset(MebEpubFBReaderActivity.this));
                    if (child != null) {
                        // The adapter position is shifted down by one before looking up the page,
                        // so the page list is indexed one behind the recycler positions.
                        final int pos = getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager().h0(child) - 1;
                        // The right-padding dimension is applied to both sides, narrowing the box
                        // the image may fill.
                        float mPadding = getResources().getDimension(R.dimen.epub_span_content_padding_right);
                        final float left = child.getLeft() + (mPadding);
                        final float right = child.getRight() - (mPadding);
                        final float top = child.getTop();
                        final float bottom = child.getBottom();
                        AppLogger.log("EpubFBReader", "onScaleBegin pos = " + pos + " focus " + getPinchScale(MebEpubFBReaderActivity.this) + "," + getScrollOffset(MebEpubFBReaderActivity.this));
                        EpubPage page = getPageAdapter(MebEpubFBReaderActivity.this).getPage(pos);
                        if (page != null) {
                            String url = null;
                            String widthValue = null;

                            // Only the first img element on the page is used; any later images on
                            // the same page cannot be zoomed by pinching.
                            for (EpubElement imgElement : page.getElements()) {
                                if ("img".equals(imgElement.getTagName())) {
                                    final Attributes attributes = imgElement.getAttributes();
                                    url = attributes.getValue("src");
                                    widthValue = getWidthValue(attributes);
                                    break;
                                }
                            }
                            // Returning true claims the scale gesture only when the page holds an
                            // image, which keeps later onScale calls flowing; a page without an
                            // image returns false and the gesture is dropped.
                            if (url != null) {
                                // Image scaling is marked as active before the image loads, and
                                // onScaleEnd clears it, so the flag spans the whole gesture even
                                // if loading finishes late or fails.
                                setImageScaling(MebEpubFBReaderActivity.this, true);

                                // Copied into an effectively final local so the asynchronous
                                // callback can read it.
                                String finalWidthValue = widthValue;
                                ImageLoader.with(AppLogger.getContext()).load(url).into(new ImageLoadCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable drawable, String url) {
                                        final Matrix imageMatrix = new Matrix();

                                        int imgWidth = drawable.getIntrinsicWidth();
                                        int imgHeight = drawable.getIntrinsicHeight();
                                        float max_width = (float) (right - left);
                                        float max_height = (float) (bottom - top);


                                        // A declared width overrides the measured child width. A
                                        // "px" value is treated as dp and converted, and a "%"
                                        // value scales whatever width is current at that point. A
                                        // value that fails to parse, such as "50.5%" or "auto", is
                                        // caught and leaves the width unchanged.
                                        if (finalWidthValue != null) {
                                            if (finalWidthValue.contains("px")) {
                                                String pixelValue = finalWidthValue.replace("px", "");
                                                try {
                                                    max_width = AppLogger.dpToPx((Integer.parseInt(pixelValue)), MebEpubFBReaderActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // This runs after the "px" branch, so a value
                                            // containing both units would first be replaced and
                                            // then scaled by the percentage parse, which fails on
                                            // the leftover "px" and is ignored.
                                            if (finalWidthValue.contains("%")) {
                                                String percentValue = finalWidthValue.replace("%", "");
                                                try {
                                                    max_width *= (Integer.parseInt(percentValue) / 100f);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }


                                        // The image is fitted to the width first; if that scaled
                                        // height would overflow the page, the height limit wins
                                        // instead. Example: a 400x800 image in a 300x450 box gives
                                        // 300/400 = 0.75, so the height would be 600 > 450, and
                                        // the scale becomes 450/800 = 0.5625.
                                        float proportion = max_width / (float) imgWidth;
                                        if ((float) imgHeight * proportion > max_height) {
                                            proportion = max_height / (float) imgHeight;
                                        }
                                        // Centers the scaled image vertically inside the child
                                        // view, then subtracts the page bounds top so the offset
                                        // is relative to the page area rather than the list.
                                        // Example: top 100, bottom 600, scaled height 300, bounds
                                        // top 50 gives (500-300)/2 + 100 - 50 = 150.
                                        float driftY = (float) (bottom - top - (float) imgHeight * proportion) / 2f + top - getPageBounds(MebEpubFBReaderActivity.this).top;

                                        // Centers horizontally between the padded left and right
                                        // edges; no page-bounds correction is applied on this
                                        // axis.
                                        float driftX = (float) (right - left - (float) imgWidth * proportion) / 2f + left;


                                        // Scale is posted before translate so the drift values,
                                        // already in scaled pixels, are not scaled again.
                                        imageMatrix.postScale(proportion, proportion);
                                        imageMatrix.postTranslate(driftX, driftY);
                                        applyImageWithMatrix(MebEpubFBReaderActivity.this, null, url, imageMatrix);
                                    }

                                    @Override
                                    public boolean isSafeToAssignImage() {
                                        return true;
                                    }

                                    @Override
                                    public void onFailure(Exception e, String messageDefinition) {

                                    }

                                });
                                return true;
                            }else{
                                return false;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
                    AppLogger.log("EpubFBReader", "onScaleEnd");
                    setImageScaling(MebEpubFBReaderActivity.this, false);
                }
            };

            final ScaleGestureDetector gestureDetector = new ScaleGestureDetector(this, sOnScaleGestureListener);

            // Every touch on the page list goes through the scale detector first so pinch-to-zoom
            // works on images.
            bookmarkRecycler.setOnTouchListener((final View v, final MotionEvent event) -> handleTouchEvent(gestureDetector,v, event));
            bookmarkRecycler.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(final int velocityX, final int velocityY) {
                    // Returning true consumes the fling, so flings are suppressed while the list
                    // is dragging or settling and passed through only when it is idle.
                    return isBookmarkMode(MebEpubFBReaderActivity.this);
                }
            });
            // The three scroll states keep the dialog, animation and bookmark flags in step: idle
            // clears all of them, dragging marks the page as animating, and settling marks a
            // dialog as open while the animation flag is cleared.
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

            mDirectorLayoutManager.E2(1);
            bookmarkRecycler.setLayoutManager(mDirectorLayoutManager);
            adapter = new EpubPageAdapter(cl, MebEpubFBReaderActivity.this, new EpubHandleCallback() {
                @Override
                public void onScrollToPage(final int pos) {
                    ((LinearLayoutManager) getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager()).D2(pos, 0);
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

                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Scroll events produced by a chapter jump are skipped once so the seek bar
                    // and page number are not driven by the jump itself; the flag is cleared after
                    // every scroll event either way.
                    if (!isChapterJumpPending(MebEpubFBReaderActivity.this)) {
                        int scrollOffset = recyclerView.computeVerticalScrollOffset();
                        int height =  recyclerView.computeVerticalScrollExtent();
                        int contentHeight =  recyclerView.computeVerticalScrollRange();
                        // Progress is the share of scrollable distance covered, from 0 to 100.
                        // Example: offset 500, extent 1000, range 3000 gives 500*100/2000 = 25.
                        final int scrollPercentage = (int) (scrollOffset * 100.0 / (float) (contentHeight - height));

                        int position = ((LinearLayoutManager) getBookmarkRecycler(MebEpubFBReaderActivity.this).getLayoutManager()).a2();

                        // The page number text is refreshed only when the visible position differs
                        // from the stored current page.
                        if (currentPage != position) {
                            updatePageNumber();
                        }
                        pageSeekBar.setProgress(scrollPercentage);
                    }

                    setChapterJumpPending(MebEpubFBReaderActivity.this, false);
                }

            });
            bookWidget.setVisibility(View.GONE);

        }

        rootLayout = controlPanel.findViewById(R.id.epubRootLayout);


        rootLayout.setDrawingCacheEnabled(true);

        rootLayout.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        topBarLayout = controlPanel.findViewById(R.id.epubBookTopBar);
        readerTitleBar = controlPanel.findViewById(R.id.readerTitleBar);


        // A positive offset grows the top bar by that amount and pushes the title bar down by the
        // same amount, so the toolbar height itself is kept.
        if (contentOffsetY > 0) {
            topBarLayout.getLayoutParams().height = (int) (contentOffsetY + ResourceUtils.getDimension(R.dimen.tool_bar_with_option_menu_height));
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
        // Index 1 of the compound drawables is the top drawable; the button layouts must define
        // one there or the theme filter receives null.
        applyThemeFilter(readerHandModeButton.getCompoundDrawables()[1]); // Top drawable
        readerHandModeButton.setTextColor(ThemeBindingHelper.linkColor());

        readerThemeButton = (Button) controlPanel.findViewById(R.id.readerThemeButton);
        applyThemeFilter(readerThemeButton.getCompoundDrawables()[1]); // Top drawable
        readerThemeButton.setTextColor(ThemeBindingHelper.linkColor());

        if (AppConfig.isEinkReader) {
            einkBrightness = (Button) controlPanel.findViewById(R.id.einkBrightness);
            einkBrightness.setVisibility(View.VISIBLE);
            einkBrightness.setText(R.string.brightness_text);
            einkBrightness.setOnClickListener((view) -> {
                EinkUtilKt.showBrightnessDialog();
            });

            einkAlignButton = controlPanel.findViewById(R.id.einkAlignButton);
            einkAlignButton.setVisibility(View.VISIBLE);
            einkAlignButton.setText(richTextAlign.getLabel());
            einkAlignButton.setOnClickListener(this::showPopupMenu);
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


        // This view may be absent from one of the layouts, so it alone is checked for null.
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
        readerFontButton.setText(fontFamilies[7].getName());
        readerFontButton.setTextColor(ThemeBindingHelper.linkColor());

        TextView fontArrow = (TextView) controlPanel.findViewById(R.id.readerFontArrow);
        fontArrow.setTextColor(ThemeBindingHelper.linkColor());


        bookTitleTextview = (TextView) controlPanel.findViewById(R.id.bookTitleTextview);
        pageNumberTextView = (TextView) controlPanel.findViewById(R.id.pageNumberTextView);
        // Sizes and margins here are multiplied by the activity scale factors, and bottom margins
        // are also divided by the tablet factor.
        pageNumberTextView.getLayoutParams().height = (int) (this.sizeScaleFactor * 24.0F);
        pageNumberTextView.setTextSize((int) (textSizeScaleFactor * 24.0F));
        if (AppLogger.isTablet(this)) {
            ((RelativeLayout.LayoutParams) pageNumberTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * -4.0F / tabletScaleFactor);
        } else {
            ((RelativeLayout.LayoutParams) pageNumberTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * 2.0F / tabletScaleFactor);
        }
        bookAuthorTextView = (TextView) controlPanel.findViewById(R.id.bookAuthorTextView);
        bookAuthorTextView.getLayoutParams().height = (int) (this.sizeScaleFactor * 16.0F);
        bookAuthorTextView.setTextSize((int) (textSizeScaleFactor * 16.0F));

        ((RelativeLayout.LayoutParams) bookAuthorTextView.getLayoutParams()).bottomMargin = (int) (this.sizeScaleFactor * 2.0F / tabletScaleFactor);
        // On tablets the author line keeps its space while hidden; on phones it takes none.
        if (AppLogger.isTablet(this))
            bookAuthorTextView.setVisibility(View.INVISIBLE);
        else
            bookAuthorTextView.setVisibility(View.GONE);

        // These bars start hidden and are shown later when the controls are opened.
        pageNumberTextView.setVisibility(View.INVISIBLE);
        bookTitleTextview.setVisibility(View.INVISIBLE);
        topBarLayout.setVisibility(View.INVISIBLE);
        readerButtonGroupLayout.setVisibility(View.INVISIBLE);


        ivCurrentPage = (ImageView) controlPanel.findViewById(R.id.epubCurrentPage);
        ivCurrentPage.setBackgroundColor(Color.BLACK);
        ivNextPage = (ImageView) controlPanel.findViewById(R.id.epubNextPage);
        ivNextPage.setBackgroundColor(Color.WHITE);
        // On e-ink readers the page counter becomes a button, and review and share are removed.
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


        // Watermark marks are sized from the screen width, about one pixel per thousand plus one,
        // so each is at least one pixel. Example: a width of 1080 gives round(1.08) + 1 = 2.
        int size = Math.round(ResourceUtils.getScreenWidth(this) / 1000f) + 1;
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
        gotoDrawerHintlayout.setPadding((int) (this.sizeScaleFactor * 10.0F), (int) (15.0F * this.sizeScaleFactor), (int) (this.sizeScaleFactor * 10.0F), 0);
        ((RelativeLayout.LayoutParams) gotoDrawerHintTextView.getLayoutParams()).setMargins(0, 0, 0, (int) (this.sizeScaleFactor * 18.0F));
        if (AppLogger.isTablet(this))
            gotoDrawerHintTextView.setTextSize(textSizeScaleFactor * 25.0F);
        else
            gotoDrawerHintTextView.setTextSize(textSizeScaleFactor * 27.0F);
        arrowNaviImage.setImageResource(R.drawable.ic_arrow_left);
        // The arrow slides from near the right edge back to its place, repeating forever.
        Animation leftAnimation = new TranslateAnimation(getWindowManager().getDefaultDisplay().getWidth() - this.sizeScaleFactor * 120.0F, 0f, 0f, 0f);
        leftAnimation.setDuration(1200);           //设置动画持续周期
        leftAnimation.setRepeatCount(-1);          //设置重复次数


        arrowNaviImage.startAnimation(leftAnimation);

        arrowNaviImage.getLayoutParams().width = (int) (this.sizeScaleFactor * 30.0F);
        arrowNaviImage.getLayoutParams().height = (int) (this.sizeScaleFactor * 30.0F);
        ((RelativeLayout.LayoutParams) arrowNaviImage.getLayoutParams()).setMargins((int) (this.sizeScaleFactor * 20.0F), (int) (40.0F * this.sizeScaleFactor), 0, (int) (this.sizeScaleFactor * 20.0F));
        gotoDrawercloseBtn.getLayoutParams().width = (int) (this.sizeScaleFactor * 25.0F);
        gotoDrawercloseBtn.getLayoutParams().height = (int) (this.sizeScaleFactor * 25.0F);
        gotoDrawercloseBtn.setOnClickListener((view) -> onCloseControlsClicked(view));

        // The control panel is wrapped in a new RelativeLayout before being placed in the
        // container.
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.addView(controlPanel);

        leftPanel.addView(mainLayout);

        zoomImageContainer = (FrameLayout) findViewById(R.id.webview_fullscreen_videoview);

        // The zoom fragment is attached up front and its container kept invisible until an image
        // is shown.
        zoomImageFragment = ZoomImageFragment.newInstance("");
        zoomImageFragment.setListener(MebEpubFBReaderActivity.this);
        FragmentTransactionCompat transactionCompat = getSupportFragmentManager().i();
        transactionCompat.replace(R.id.webview_fullscreen_videoview, zoomImageFragment);
        transactionCompat.commit();
        zoomImageContainer.setVisibility(View.INVISIBLE);


    }


}
