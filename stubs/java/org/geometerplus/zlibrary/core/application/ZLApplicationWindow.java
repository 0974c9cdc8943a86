// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The screen that shows the engine's application.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public interface ZLApplicationWindow {
    void setWindowTitle(String title);

    void showErrorMessage(String message);

    void showErrorMessage(String message, String detail);

    void processException(Exception exception);

    ZLApplication.SynchronousExecutor createExecutor(String label);

    ZLViewWidget getViewWidget();

    void refresh();

    void close();

    int getBatteryLevel();
}
