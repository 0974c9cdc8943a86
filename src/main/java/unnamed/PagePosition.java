package unnamed;

/** The reading position saved with the book (mybooks.current_page_position), read back from its text form. */
public class PagePosition extends ReadingPosition {
    /**
     * The text is parsed by ReadingPosition; this type only marks it as the position saved with
     * the book.
     */
    public PagePosition(String text) {
        super(text);
    }
}
