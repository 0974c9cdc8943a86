// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. How pages turn.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public class PageTurningOptions {
    public final ZLIntegerRangeOption AnimationSpeed = new ZLIntegerRangeOption(1, 10, 7);
}
