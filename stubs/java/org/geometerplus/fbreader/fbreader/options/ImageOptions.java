// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. What a tap on an image does.
package org.geometerplus.fbreader.fbreader.options;

public class ImageOptions {
    public enum TapActionEnum { doNothing, selectImage, openImageView }
}
