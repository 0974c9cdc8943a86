// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The tapped area of an image.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextImageRegionSoul {
    public final ZLTextImageElement ImageElement;

    public ZLTextImageRegionSoul(ZLTextImageElement element) {
        ImageElement = element;
    }
}
