// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The one application of the engine, and the window it shows in.
package org.geometerplus.zlibrary.core.application;

public abstract class ZLApplication {
    public interface SynchronousExecutor {
        void execute(Runnable action, Runnable uiPostAction);
    }

    private static ZLApplication instance;
    private ZLApplicationWindow window;

    protected ZLApplication() {
        instance = this;
    }

    public static ZLApplication Instance() {
        return instance;
    }

    public final void setWindow(ZLApplicationWindow window) {
        this.window = window;
    }

    public final ZLApplicationWindow getWindow() {
        return window;
    }

    /** Shows the application's view in the window. */
    public void initWindow() {
        if (window != null) {
            window.refresh();
        }
    }
}
