package unnamed;

/**
 * The reader's font families: key is what users.fontFamily stores, name what the engine and the menu
 * show; the families are the device's own (no font file of the app: assetFile null), each with its
 * line spacing (0 keeps the book's) and its size scale.
 */
public final class FontFamily {
    /**
     * getAll returns the families in this order, and fromKey returns the first match, so keys must
     * stay distinct.
     */
    private static final FontFamily[] ALL = {
        new FontFamily("sans", "Sans", 0, 1.0), new FontFamily("serif", "Serif", 0, 1.0),
        new FontFamily("mono", "Monospace", 0, 0.9), new FontFamily("sans_condensed", "Sans Condensed", 0, 1.0),
        new FontFamily("serif_wide", "Serif Wide", 12, 1.05), new FontFamily("sans_wide", "Sans Wide", 12, 1.05),
        new FontFamily("large", "Large Print", 14, 1.2), new FontFamily("default", "Default", 0, 1.0),
    };

    private final String key, name;
    private final int lineSpacing;
    private final double scale;

    private FontFamily(String key, String name, int lineSpacing, double scale) {
        this.key = key;
        this.name = name;
        this.lineSpacing = lineSpacing;
        this.scale = scale;
    }

    /**
     * Returns a copy, so callers cannot reorder or replace the shared entries.
     */
    public static FontFamily[] getAll() { return ALL.clone(); }

    /** The family of the stored key, or null. */
    public static FontFamily fromKey(String key) {
        // A null key matches no family and gives null.
        for (FontFamily family : ALL) if (family.key.equals(key)) return family;
        return null;
    }

    public String getKey() { return key; }

    public String getName() { return name; }

    public String getAssetFile() { return null; }

    public int getLineSpacing() { return lineSpacing; }

    public double getScale() { return scale; }

    @Override
    public String toString() { return name; }
}
