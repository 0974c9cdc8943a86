/*
 * Shows a horizontal strip of image files, with a spinner in place of any file that does not exist
 * yet, and can make the strip appear endless. initiateAdapter must run before the width and
 * resource queries: it stores the paths, derives display scale factors from the hosting Activity,
 * installs the inner adapter and selects a start position. In circular mode the adapter reports
 * Integer.MAX_VALUE items and folds every position back onto the path array with a modulo. The
 * adapter reads the gallery's sizeScaleFactor to size each view and keeps a running estimate of
 * the total image width.
 */
package com.belroto.meb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

import unnamed.AppLogger;
import unnamed.DisplayScale;

public class CircularGallery extends Gallery {
    /**
     * Base image box in unscaled units, which views multiply by sizeScaleFactor. Portrait images
     * keep IMAGE_HEIGHT and other images keep IMAGE_WIDTH, with the other side following the
     * aspect ratio.
     */
    public static final int IMAGE_WIDTH = 80;
    public static final int IMAGE_HEIGHT = 96;

    public static final int CONTAINER_HEIGHT_XL = 160;

    public static final int CONTAINER_HEIGHT_L = 160;
    public static final int CONTAINER_HEIGHT_M = 116;

    public static final int IMAGE_WIDTH_XL = 120;
    public static final int IMAGE_HEIGHT_XL = 140;

    public static final int IMAGE_WIDTH_L = 120;
    public static final int IMAGE_HEIGHT_L = 140;

    public String[] res;
    public ImageAdapterCircleGallery adapter;
    public Context context;
    public float dpScaleFactor = 1.0f;
    public float sizeScaleFactor = 1.0f;
    public float buttonTextSizeScaleFactor = 1.0f;
    public float textSizeScaleFactor = 1.0f;

    private boolean enableCircular = true;

    public CircularGallery(Context context) {
        super(context);
        this.context = context;
    }

    public CircularGallery(Context context, AttributeSet attributes, String[] imagesPath) {
        super(context, attributes);
        res = imagesPath;
        this.context = context;
    }

    public CircularGallery(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
    }

    public CircularGallery(Context context, AttributeSet attributes, int defStyle, String[] imagesPath) {
        super(context, attributes, defStyle);
        res = imagesPath;
        this.context = context;
    }

    public CircularGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Needs initiateAdapter first, because adapter and res are used directly. Adds 50 per image
     * for an even number of images, rounding an odd count down: with 5 paths, 5/2*2 is 4, which
     * adds 200 to the image width.
     */
    public int getGalleyWidth(int maxGalleryWidth) {
        int total_width = adapter.getTotalImageWidth(maxGalleryWidth);
        return total_width + ((res.length / 2) * 2) * 25 * 2;
    }

    public String[] getRes() {
        return adapter.getRes();
    }

    public void initiateAdapter(Context context, String[] path) {
        initiateAdapter(context, path, true);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts pixels to density-independent units at the 160 dpi baseline, so 300 becomes 100 on
     * a 480 dpi display. The view's context must be an Activity, or the cast throws.
     */
    public int scaleDpi(int i) {
        Activity activity = (Activity) getContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (i * 160) / displayMetrics.densityDpi;
    }

    // Set the path for each image of the gallery
    public void setResource(String[] res) {
        // Replaces only this array. The installed adapter keeps its own paths until
        // initiateAdapter runs again.
        this.res = res;
    }

    public void initiateAdapter(Context context, String[] path, boolean isCircular) {
        res = path;

        Activity activityContext = (Activity) context;

        // Large screens shrink sizes to 80 percent. The size factor combines that value with the
        // pixel value of one dp and the DisplayScale size factor, and both text factors build on
        // the size factor.
        float tabTextSizeScaleFactor = AppLogger.isLargeScreen(activityContext) ? 0.8f : 1.0f;
        dpScaleFactor = AppLogger.dpToPx(1.0f, activityContext);
        sizeScaleFactor = DisplayScale.getSizeScale(1.f, activityContext) * dpScaleFactor * tabTextSizeScaleFactor;
        buttonTextSizeScaleFactor = DisplayScale.getButtonTextScale(1, activityContext) * sizeScaleFactor;
        textSizeScaleFactor = DisplayScale.getTextScale(1, activityContext) * sizeScaleFactor;

        enableCircular = isCircular;

        adapter = new ImageAdapterCircleGallery(context, res, this, enableCircular);
        setAdapter(adapter);

        if (enableCircular) {
            // Picks a multiple of the array length near the middle of the int range, so the start
            // maps to index 0 and the user can scroll far in either direction. With 3 paths,
            // 2147483647/3/2 is 357913941, and times 3 that gives 1073741823, which modulo 3 is 0.
            // An empty array makes this divide by zero.
            int mul_res = Integer.MAX_VALUE / res.length / 2;
            int first_position = mul_res * res.length;
            // If a child view already has focus, its position is kept instead of jumping to the
            // middle.
            if (getFocusedChild() != null) {
                first_position = getPositionForView(getFocusedChild());
                AppLogger.log("CircularGallery initiateAdapter getFocusedChild");
            } else {
                AppLogger.log("CircularGallery initiateAdapter middle " + first_position);
            }
            setSelection(first_position);
        } else {
            AppLogger.log("CircularGallery initiateAdapter 0");
            setSelection(0);
        }
    }

    public class ImageAdapterCircleGallery extends BaseAdapter {
        public int mGalleryItemBackground;
        private String[] mImagePaths;
        private boolean enableCircular;
        private Context mContext;
        private int total_image_width = 0;
        private CircularGallery mGallery;

        public ImageAdapterCircleGallery(Context c, String[] res, CircularGallery gallery, boolean isCircular) {
            mContext = c;
            mImagePaths = res;
            mGallery = gallery;
            enableCircular = isCircular;

            // Starting width estimate, which assumes every image takes the default width for its
            // screen size class: 120 per image on large and extra-large screens, and 80 otherwise.
            boolean largeScreen = AppLogger.isLargeScreen((Activity) mContext);
            if (largeScreen) {
                if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    total_image_width = res.length * IMAGE_WIDTH_XL;
                } else {
                    total_image_width = res.length * IMAGE_WIDTH_L;
                }
            } else {
                total_image_width = res.length * IMAGE_WIDTH;
            }
        }

        /**
         * Folds positions back into the path array, so with 4 paths, position 10 becomes 2.
         */
        public int getPosition(int position) {
            if (position >= mImagePaths.length) {
                return position % mImagePaths.length;
            }
            return position;
        }

        public void setImage(ImageView iv, Bitmap bitmap, int img_width, int img_height) {
        }

        public int checkPosition(int position) {
            return getPosition(position);
        }

        @Override
        public int getCount() {
            // Otherwise the count is the length of the gallery's res array rather than this
            // adapter's own paths.
            if (enableCircular) {
                return Integer.MAX_VALUE;
            }

            return res.length;
        }

        @Override
        public Object getItem(int position) {
            return getPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return getPosition(position);
        }

        public String[] getRes() {
            return mImagePaths;
        }

        /**
         * Recomputes the width from each file's header without loading pixels. A file that cannot
         * be read reports 0x0 and counts as IMAGE_WIDTH. The loop stops after the first image that
         * pushes the sum past maxGalleryWidth, so the result can exceed the limit by that one
         * image.
         */
        public int getTotalImageWidth(int maxGalleryWidth) {
            if (mImagePaths != null) {
                total_image_width = 0;
                for (int idx = 0; idx < mImagePaths.length; ++idx) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mImagePaths[idx], bounds);
                    int img_height = bounds.outHeight;
                    int img_width = bounds.outWidth;
                    int new_img_width = IMAGE_WIDTH;

                    if ((img_height != 0) && (img_width != 0)) {
                        // Integer division gives 0 only for images taller than they are wide.
                        // Those are scaled to IMAGE_HEIGHT, so a 300x600 image counts as
                        // 96*300/600 = 48, while wider or square images count as IMAGE_WIDTH.
                        int ratio = img_width / img_height;
                        if (ratio <= 0) {
                            new_img_width = IMAGE_HEIGHT * img_width / img_height;
                        } else {
                            new_img_width = IMAGE_WIDTH;
                        }
                    }

                    total_image_width = total_image_width + new_img_width;

                    if (total_image_width > maxGalleryWidth) {
                        break;
                    }
                }

            }
            return total_image_width;
        }

        // Returns a new ImageView to be displayed, or a progress indicator while the image file is missing
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call builds a new view and decodes the whole file
            // again.
            int resPosition = getPosition(position);
            ImageView i = new ImageView(mContext);
            // Use a path to retrieve the image which you want to show
            int new_img_height = IMAGE_HEIGHT;
            int new_img_width = IMAGE_WIDTH;
            String filePath = mImagePaths[resPosition];

            File file = new File(filePath);

            if (file.exists()) {
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                i.setImageBitmap(b);
                int img_height = i.getDrawable().getIntrinsicHeight();
                int img_width = i.getDrawable().getIntrinsicWidth();
                // A zero intrinsic size falls back to the default box, which also keeps the
                // divisions below away from zero.
                if ((img_height == 0) || (img_width == 0)) {
                    img_height = IMAGE_HEIGHT;
                    img_width = IMAGE_WIDTH;
                }

                // Same portrait test as in getTotalImageWidth, but here the other side is derived
                // as well: an 800x600 image gets width 80 and height 80*600/800 = 60.
                if ((img_width / img_height) <= 0) {
                    new_img_height = IMAGE_HEIGHT;
                    new_img_width = IMAGE_HEIGHT * img_width / img_height;
                } else {
                    new_img_width = IMAGE_WIDTH;
                    new_img_height = IMAGE_WIDTH * img_height / img_width;
                }


                // Swaps the default width assumed for this image in the running estimate for its
                // real width. This runs on every build, repeated positions included.
                total_image_width = total_image_width - IMAGE_WIDTH + new_img_width;

                Gallery.LayoutParams lp = new Gallery.LayoutParams((int) (new_img_width * sizeScaleFactor), (int) (new_img_height * sizeScaleFactor));
                i.setLayoutParams(lp);

                i.setScaleType(ImageView.ScaleType.FIT_XY);

            } else {
                // For a missing file, a box of the default image size holds a 32 dp spinner,
                // centred vertically, with a 24 dp left margin.
                ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(progressBar);

                Gallery.LayoutParams lp = new Gallery.LayoutParams((int) (IMAGE_WIDTH * sizeScaleFactor), (int) (IMAGE_HEIGHT * sizeScaleFactor));
                linearLayout.setLayoutParams(lp);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) AppLogger.dpToPx(32, mContext), (int) AppLogger.dpToPx(32, mContext));
                params.gravity = Gravity.CENTER;
                params.setMargins((int) AppLogger.dpToPx(24, mContext), 0, 0, 7);

                progressBar.setLayoutParams(params);

                return linearLayout;
            }

            return i;
        }
    }
}
