package unnamed

// The types MyBookRepository names (an interface of the first commit that nothing calls or implements yet); its
// BookItem is the series page's (SeriesPage.kt).

/** A book the repository's sync brought. */
class SyncedBook

class SyncBooks {
    /** Why the repository's sync failed. */
    sealed class Failure
}

class DeleteBooks {
    /** Why deleting books failed. */
    sealed class Failure
}
