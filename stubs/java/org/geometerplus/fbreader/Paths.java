// Stand-in for the reader engine (not served): the engine's folder options the app sets.
package org.geometerplus.fbreader;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public final class Paths {
    public static final ZLStringOption TempDirectoryOption = new ZLStringOption("");

    private Paths() {
    }
}
