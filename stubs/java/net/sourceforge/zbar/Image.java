// Stand-in for ZBar's net.sourceforge.zbar.Image (its Android build needs native libraries that no
// registry serves for this JVM): a frame of pixels in one format, "RGB4" (one ARGB int a pixel) or
// "Y800" (one luminance byte a pixel; a camera's NV21 frame starts with them), and its conversion
// to "Y800". ImageScanner decodes it through ZXing.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    int[] pixels;
    byte[] luminance;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(int[] data) {
        pixels = data;
    }

    public void setData(byte[] data) {
        luminance = data;
    }

    /** Only "Y800" is asked for: each pixel's luminance, (r + 2g + b) / 4. */
    public Image convert(String format) {
        // Other formats throw here; ZBar converts between many formats.
        if (!"Y800".equals(format)) {
            throw new UnsupportedOperationException("format " + format);
        }
        Image out = new Image(width, height, format);
        if (luminance != null) {
            out.luminance = luminance;
            return out;
        }
        byte[] y = new byte[width * height];
        for (int i = 0; i < y.length; i++) {
            int p = pixels[i];
            y[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
        }
        out.luminance = y;
        return out;
    }
}
