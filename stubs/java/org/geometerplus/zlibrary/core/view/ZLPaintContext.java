// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The size an image is drawn at.
package org.geometerplus.zlibrary.core.view;

public abstract class ZLPaintContext {
    public enum ScalingType { OriginalSize, IntegerCoefficient, FitMaximum }

    public static final class Size {
        public final int Width;
        public final int Height;

        public Size(int width, int height) {
            Width = width;
            Height = height;
        }
    }
}
