package unnamed;

import java.util.Date;

/**
 * A book a promotion gives or discounts: its promotion's id and kind, its title and publisher, the book and until when
 * it is free. Its callers read it both ways, by getters (getBook()) and as properties (book), as a Java class is read.
 */
public class BenefitBook {
    /**
     * All fields are final and set only by the constructor; book may be null, which getBookId
     * allows for.
     */
    private final int id, type;
    private final String title, pubName;
    private final Book book;
    private final Date expiryDate;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public BenefitBook(int id, int type, String title, String pubName, Book book, Date expiryDate) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.pubName = pubName;
        this.book = book;
        this.expiryDate = expiryDate;
    }

    public int getId() { return id; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getPubName() { return pubName; }
    public Book getBook() { return book; }
    public Date getExpiryDate() { return expiryDate; }

    /** The id of the book the promotion gives; none when it names no book. */
    public Integer getBookId() { return book == null ? null : book.bookId; }
}
