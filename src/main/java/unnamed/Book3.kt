package unnamed

/** Other names the code gives Book. */
typealias Book3 = Book

/**
 * Book2, Book3 and Book are one class, so a change to Book changes all three.
 */
typealias Book2 = Book
