package unnamed

/** Draws a page's rendered bitmap into a view of its own (an overlay renderer for formats the reader cannot show itself). */
interface ViewRenderer
