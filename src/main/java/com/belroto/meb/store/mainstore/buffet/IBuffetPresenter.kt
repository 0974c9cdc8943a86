package com.belroto.meb.store.mainstore.buffet

import unnamed.BookCacheType
import unnamed.StoreBundle

/** The buffet page's presenter: its store (bundle type) and its books. */
interface IBuffetPresenter {
    fun onResume()

    /** Shows the books of another of the buffet stores. */
    fun selectStore(bundle: StoreBundle)

    /**
     * The kind of books is kept, so a later store change loads the same kind.
     */
    fun loadBooks(bookType: BookCacheType)
}
