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

    /**
     * Same object as getPosition.
     */
    public ReadingPosition getTarget() {
        return position;
    }

    /** Names the bookmark: its place keeps the title. */
    public void setTitle(String title) {
        // Changes the shared position itself, so every holder of it sees the new title.
        position.setTitle(title);
    }

    /** The place as stored in the book's bookmark list. */
    public String toBookmarkString() {
        return position.toString();
    }
}
