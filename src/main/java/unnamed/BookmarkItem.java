package unnamed;

/** A bookmark as the reader lists it: its title and where it points. */
public class BookmarkItem {
    private String title;
    private final BookmarkLocator locator;

    public BookmarkItem(String title, BookmarkLocator locator) {
        this.title = title;
        this.locator = locator;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BookmarkLocator getLocator() {
        return locator;
    }

    public Object getData() {
        return locator;
    }

    @Override
    public String toString() {
        return title;
    }
}
