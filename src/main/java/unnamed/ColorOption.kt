package unnamed

/** A colour the reader's theme selector offers for text. */
class ColorOption(val color: Int)
