// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The view of the engine's pages: the page's text, plainly; a tap
// on its right half turns to the next page, on its left half to the previous one (the reverse in
// left-hand mode).
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public class ZLAndroidWidget extends TextView implements ZLViewWidget {
    private float tapX = -1;

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnClickListener(v -> {
            boolean right = tapX < 0 || tapX >= getWidth() / 2f;
            FBReaderApp app = app();
            if (app != null && app.isLeftHandModeEnable()) right = !right;
            startAnimatedScrolling(right ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous, ZLViewEnums.Direction.rightToLeft, 0);
            tapX = -1;
        });
    }

    private static FBReaderApp app() {
        ZLApplication app = ZLApplication.Instance();
        return app instanceof FBReaderApp ? (FBReaderApp) app : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) tapX = event.getX();
        return super.onTouchEvent(event);
    }

    @Override
    public void reset() {
        setText("");
    }

    @Override
    public void repaint() {
        FBReaderApp app = app();
        setText(app == null ? "" : app.getTextView().pageText());
    }

    @Override
    public void startAnimatedScrolling(ZLViewEnums.PageIndex pageIndex, ZLViewEnums.Direction direction, int speed) {
        FBReaderApp app = app();
        if (app != null) app.turnPage(pageIndex);
    }
}
