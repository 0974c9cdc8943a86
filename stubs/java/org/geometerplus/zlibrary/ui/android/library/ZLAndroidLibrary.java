// Stand-in for the reader engine (not served): its library singleton, which holds the application.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public final class ZLAndroidLibrary {
    private static ZLAndroidLibrary instance;
    private final Application application;

    public ZLAndroidLibrary(Application application) {
        this.application = application;
        instance = this;
    }

    public static ZLAndroidLibrary Instance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }
}
