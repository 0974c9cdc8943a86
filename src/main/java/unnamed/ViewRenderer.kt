package unnamed

/**
 * Renders a page into a view; UnsupportedRenderer is the one for types that can't be shown.
 */
interface ViewRenderer
