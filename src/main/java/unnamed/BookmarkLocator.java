package unnamed;

/** Where a bookmark points: a place in the book. */
public class BookmarkLocator {
    private final ReadingPosition position;

    public BookmarkLocator(ReadingPosition position) {
        this.position = position;
    }

    public ReadingPosition getPosition() {
        return position;
    }

    public ReadingPosition getTarget() {
        return position;
    }

    /** The place as stored in the book's bookmark list. */
    public String toBookmarkString() {
        return position.toString();
    }
}
