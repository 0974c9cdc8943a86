package unnamed;

import android.content.pm.ActivityInfo;

/**
 * The reader's menu choices: the screen orientations (id is what users.orientation stores) and the
 * book's own actions (share, detail, rating), each with its Thai and English label and its icon.
 */
public enum BookInfo {
    PORTRAIT(1, "แนวตั้ง", "Portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(2, "แนวนอน", "Landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    /**
     * UNSPECIFIED leaves the orientation to the system.
     */
    AUTO(3, "อัตโนมัติ", "Auto", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    EINK(4, "อีอิงค์", "E-ink", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    /**
     * Shares EINK's labels and orientation and differs only by its stored id.
     */
    EINK_ORIENTATION(5, "อีอิงค์", "E-ink", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    /**
     * The ids from 10 up are actions, not orientations, so they do not lock the screen.
     */
    SHARE(10, "แชร์", "Share", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    DETAIL(11, "รายละเอียด", "Detail", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    RATING(12, "ให้คะแนน", "Rating", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    private final int id;
    private final String label, alternateLabel;
    private final int requestedOrientation;

    BookInfo(int id, String label, String alternateLabel, int requestedOrientation) {
        this.id = id;
        this.label = label;
        this.alternateLabel = alternateLabel;
        this.requestedOrientation = requestedOrientation;
    }

    public int getId() { return id; }

    /**
     * Same as getId().
     */
    public int getValue() { return id; }

    public String getLabel() { return label; }

    public String getAlternateLabel() { return alternateLabel; }

    /**
     * The English label, the same as getAlternateLabel().
     */
    public String getTitle() { return alternateLabel; }

    public int getRequestedOrientation() { return requestedOrientation; }

    /**
     * Every choice shows the same icon.
     */
    public int getIconRes() { return com.belroto.meb.R.drawable.reader_menu_icon; }

    public static BookInfo getDefault() { return AUTO; }

    /** The choice of the stored id; an unknown id gives the default. */
    public static BookInfo fromId(int id) {
        // Example: fromId(2) gives LANDSCAPE, and fromId(7) gives AUTO.
        for (BookInfo info : values()) if (info.id == id) return info;
        return getDefault();
    }
}
