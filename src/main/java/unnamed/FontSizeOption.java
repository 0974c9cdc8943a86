package unnamed;

/** The reader's text sizes; id is what users.fontSize stores, size the point size on a phone and sizeTablet on a tablet. */
public enum FontSizeOption {
    /**
     * The ids run 1 to 9 in size order, and users.fontSize stores them, so they must keep their
     * numbers.
     */
    FONT_SIZE_SSS(1, 12, 16), FONT_SIZE_SS(2, 14, 18), FONT_SIZE_S(3, 16, 20), FONT_SIZE_M(4, 18, 22), FONT_SIZE_L(5, 20, 24),
    FONT_SIZE_XL(6, 22, 27), FONT_SIZE_XXL(7, 24, 30), FONT_SIZE_3XL(8, 28, 34), FONT_SIZE_4XL(9, 32, 38);

    private final int id, size, sizeTablet;

    FontSizeOption(int id, int size, int sizeTablet) {
        this.id = id;
        this.size = size;
        this.sizeTablet = sizeTablet;
    }

    public int getId() { return id; }

    public int getSize() { return size; }

    public int getSizeTablet() { return sizeTablet; }

    /** The size of the stored id; an unknown id gives null. */
    public static FontSizeOption fromId(int id) {
        // A stored id outside 1 to 9 falls through to null, and callers must handle that.
        for (FontSizeOption option : values()) if (option.id == id) return option;
        return null;
    }
}
