package unnamed

/** A tappable area of a page from the book's struct file (a media clip or a link). */
class PageStruct
