package unnamed

/** Something that fetches its data (PlaceholderSource). */
interface Fetchable
