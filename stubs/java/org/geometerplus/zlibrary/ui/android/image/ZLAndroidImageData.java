// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. An image of the book as an Android bitmap.
package org.geometerplus.zlibrary.ui.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.geometerplus.zlibrary.core.image.ZLImageData;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public class ZLAndroidImageData extends ZLImageData {
    private final String path;

    public ZLAndroidImageData(String path) {
        this.path = path;
    }

    /** The image as decoded from its file, at its own size; null when it can't be read. */
    public Bitmap getBitmap(ZLPaintContext.Size maxSize, ZLPaintContext.ScalingType scaling) {
        return BitmapFactory.decodeFile(path);
    }
}
