package unnamed;

import androidx.lifecycle.MutableLiveData;

/** A bookmark as the reader lists it: its title, the title being edited, and the place it points at. */
public class BookmarkItem {
    private final MutableLiveData<String> title;
    private final MutableLiveData<String> editTitle;
    private final BookmarkLocator locator;

    public BookmarkItem(String title, BookmarkLocator locator) {
        this.title = new MutableLiveData<>(title);
        this.editTitle = new MutableLiveData<>(title);
        this.locator = locator;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<String> getEditTitle() {
        return editTitle;
    }

    public MutableLiveData<String> getEditedTitle() {
        return editTitle;
    }

    public BookmarkLocator getLocator() {
        return locator;
    }

    public Object getData() {
        return locator;
    }

    /** The place the bookmark points at. */
    public ReadingPosition getBookmark() {
        return locator.getPosition();
    }

    public int getChapterIndex() {
        return locator.getPosition().getChapterIndex();
    }

    @Override
    public String toString() {
        return title.getValue();
    }
}
