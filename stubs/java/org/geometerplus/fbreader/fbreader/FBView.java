// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The view of the open chapter's text.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.text.view.ZLTextView;

public class FBView extends ZLTextView {
}
