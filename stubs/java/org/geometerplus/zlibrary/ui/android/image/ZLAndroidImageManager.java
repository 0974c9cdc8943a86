// Stand-in for the reader engine (not served): its image manager singleton, made once at start.
package org.geometerplus.zlibrary.ui.android.image;

public final class ZLAndroidImageManager {
    private static ZLAndroidImageManager instance;

    public ZLAndroidImageManager() {
        instance = this;
    }

    public static ZLAndroidImageManager Instance() {
        return instance;
    }
}
