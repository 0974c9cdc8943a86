// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. An image in the text: where it comes from and its data.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.image.ZLImageData;

public final class ZLTextImageElement {
    public final String URL;
    public final ZLImageData ImageData;

    public ZLTextImageElement(String url, ZLImageData data) {
        URL = url;
        ImageData = data;
    }
}
