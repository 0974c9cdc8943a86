// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. An image of the book, ready to draw.
package org.geometerplus.zlibrary.core.image;

public abstract class ZLImageData {
}
