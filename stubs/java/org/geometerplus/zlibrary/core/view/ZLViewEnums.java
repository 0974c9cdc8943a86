// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. Which page, which way, which animation.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    enum PageIndex { previous, current, next }

    enum Direction { leftToRight, rightToLeft, up, down }

    enum Animation { none, curl, slide, slideOldStyle, shift }
}
