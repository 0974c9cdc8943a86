// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. A link in the text: its kind (see the constants) and target.
package org.geometerplus.zlibrary.text.view;

public final class ZLTextHyperlink {
    public static final byte INTERNAL = 15;
    public static final byte FOOTNOTE = 16;
    public static final byte EXTERNAL = 37;

    public final byte Type;
    public final String Id;

    public ZLTextHyperlink(byte type, String id) {
        Type = type;
        Id = id;
    }
}
