// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. Tells the screen that opened a book when the engine is done.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class AppNotifier implements FBReaderApp.Notifier {
    private final Activity activity;

    public AppNotifier(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookOpened(Runnable action) {
        activity.runOnUiThread(action);
    }
}
