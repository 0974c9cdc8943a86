// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. What the engine tells the screen: a chapter laid out or a page
// turned, a turn past either end of the chapter, taps on links and images.
package org.geometerplus.fbreader.fbreader;

import android.graphics.Rect;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextHyperlink;
import org.geometerplus.zlibrary.text.view.ZLTextImageRegionSoul;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageData;
import unnamed.ReadingPosition;

public interface IFBReaderAppListener {
    /** A chapter was laid out (reason 0) or a page turned (reason 1). */
    void onOpenBookCompleted(int reason);

    void pageChangeHideButtonGroup();

    /** A page turned: an e-ink screen counts the turns to its next full refresh. */
    void countAndRefreshPageOnEink();

    /** A page turn went past the chapter's first or last page. */
    void prepareChangeChapter(ZLViewEnums.PageIndex pageIndex);

    void onPendingBookmark(ReadingPosition bookmark);

    void onHyperLinkPressed(ZLTextHyperlink hyperlink);

    void onImagePressed(ZLTextImageRegionSoul imageRegionSoul);

    void onImageScaleBegin(ZLAndroidImageData data, Rect rect, float pivotX, float pivotY);

    void onImageScale(float value, float pivotX, float pivotY);

    void onImageScaleEnd();

    void handleCachedCharStorageException();

    void showLoadingSpinner();

    void hideLoadingSpinner();
}
