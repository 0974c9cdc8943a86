// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. Runs the engine's long work, then its follow-up on the main thread.
package org.geometerplus.android.util;

import android.app.Activity;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public final class UIUtil {
    private UIUtil() {
    }

    public static ZLApplication.SynchronousExecutor createExecutor(final Activity activity, final String label) {
        return (action, uiPostAction) -> {
            action.run();
            if (uiPostAction != null) activity.runOnUiThread(uiPostAction);
        };
    }
}
