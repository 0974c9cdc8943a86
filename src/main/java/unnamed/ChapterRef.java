package unnamed;

/** A file of an EPUB book's package: a chapter of its reading order, or its table of contents; its path is against the package file's folder. */
public class ChapterRef {
    private final String href;

    public ChapterRef(String href) {
        this.href = href;
    }

    /**
     * getHref, getUrl, getPath and toString all return the same href, relative to the package
     * file's folder.
     */
    public String getHref() {
        return href;
    }

    /** The chapter's address as the table of contents names it. */
    public String getUrl() {
        return href;
    }

    public String getPath() {
        return href;
    }

    @Override
    public String toString() {
        return href;
    }
}
