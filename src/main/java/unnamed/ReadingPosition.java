package unnamed;

/**
 * A place in an EPUB book: its chapter, a page (with the chapter's page count when it was taken),
 * and where known the paragraph, word and character of the page's start. As text it is
 * "chapter:page:pages:paragraph:element:char", and ":title" (URL-encoded) for a bookmark given a
 * title (paragraph -1 when there is no text position): the form bookmarks and the saved reading
 * position are stored in.
 */
public class ReadingPosition {
    /**
     * Both values are stored in position, below any real page or share. getPosition shows them as
     * 0, while isAtEnd still sees END.
     */
    private static final int START = -1, END = -2;

    private final int chapter;
    private final int position;
    private final int totalPages;
    private final int paragraph, element, charIndex;
    private String title;

    public ReadingPosition(int page, int totalPages, int chapter, int paragraph, int element, int charIndex) {
        this.chapter = chapter;
        this.position = page;
        this.totalPages = totalPages;
        this.paragraph = paragraph;
        this.element = element;
        this.charIndex = charIndex;
    }

    /** The chapter and a place in it as its share of the chapter, in ten-thousandths (page 25 of 200 is 1250). */
    public ReadingPosition(int chapter, int position) {
        this(position, 0, chapter, -1, 0, 0);
    }

    public ReadingPosition(int chapter, int page, int totalPages) {
        this(page, totalPages, chapter, -1, 0, 0);
    }

    /** Reads the text form; text that is not one gives the start of the first chapter. */
    public ReadingPosition(String text) {
        // These are the defaults: chapter 0, page 0, no page count, and paragraph -1 for no text
        // position. Short text keeps the defaults for missing fields, so "3:5" is chapter 3, page
        // 5.
        int[] v = {0, 0, 0, -1, 0, 0};
        String[] parts = text == null ? new String[0] : text.trim().split(":");
        try {
            // One field that is not an integer resets every field, not just that one. Empty text
            // splits to a single "" that fails to parse, so it also gives the start of the first
            // chapter.
            for (int i = 0; i < parts.length && i < v.length; i++) v[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            v = new int[]{0, 0, 0, -1, 0, 0};
        }
        chapter = v[0];
        position = v[1];
        totalPages = v[2];
        paragraph = v[3];
        element = v[4];
        charIndex = v[5];
        // With six or fewer fields the title stays null, and fields after the seventh are ignored.
        // toString encodes ':' in a title, so the split keeps the title in one field.
        if (parts.length > 6) {
            try {
                title = java.net.URLDecoder.decode(parts[6], "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                title = null;
            }
        }
    }

    public static ReadingPosition atStart() {
        return new ReadingPosition(0, START);
    }

    public static ReadingPosition start() {
        return atStart();
    }

    public static ReadingPosition atEnd() {
        return new ReadingPosition(0, END);
    }

    public static ReadingPosition end() {
        return atEnd();
    }

    public static ReadingPosition empty() {
        return atStart();
    }

    public boolean isAtEnd() {
        return position == END && paragraph < 0;
    }

    public int getChapter() {
        return chapter;
    }

    public int getChapterIndex() {
        return chapter;
    }

    public int getPosition() {
        return Math.max(position, 0);
    }

    public int getTotalPages() {
        return totalPages;
    }

    /** Where the page lies in its chapter, in ten-thousandths, to order places of one chapter. */
    public int getPageProgress() {
        // Page 25 of 200 gives 1250. With no page count, position is taken as already being a
        // share.
        return totalPages > 0 ? getPosition() * 10000 / totalPages : getPosition();
    }

    /** The page (from 0) of a chapter of total pages: a page taken with its page count, or a share of the chapter, keeps its share. */
    public int getPageIndex(int total) {
        // A page taken with its count is counted from 1: page 26 of 200, read onto 100 pages, is
        // 25 * 100 / 200 = 12. A share of 1250 onto 100 pages is also 12. The clamp keeps the
        // result in 0..total-1, and a total of 0 gives 0.
        int page = totalPages > 0 ? (getPosition() - 1) * total / totalPages : getPosition() * total / 10000;
        return Math.max(0, Math.min(page, total - 1));
    }

    public boolean hasTextPosition() {
        return paragraph >= 0;
    }

    public boolean hasTextCursor() {
        return hasTextPosition();
    }

    public int getParagraph() {
        return paragraph;
    }

    public int getParagraphIndex() {
        return paragraph;
    }

    public int getElementIndex() {
        return element;
    }

    public int getPageCount() {
        return totalPages;
    }

    /** A bookmark's own title, or null. */
    public String getAnchor() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The same place: the same chapter, and the same paragraph and word, or else the same page. */
    public boolean matches(ReadingPosition other) {
        if (other == null || other.chapter != chapter) return false;
        // With a text position on both sides the page is ignored, so places match across different
        // page layouts. charIndex is never compared.
        if (hasTextPosition() && other.hasTextPosition()) return other.paragraph == paragraph && other.element == element;
        return other.getPageProgress() == getPageProgress();
    }

    @Override
    public String toString() {
        // This always writes six numbers so the text constructor can read them back. The raw
        // position keeps START and END as -1 and -2.
        String text = chapter + ":" + position + ":" + totalPages + ":" + paragraph + ":" + element + ":" + charIndex;
        try {
            return title == null ? text : text + ":" + java.net.URLEncoder.encode(title, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
