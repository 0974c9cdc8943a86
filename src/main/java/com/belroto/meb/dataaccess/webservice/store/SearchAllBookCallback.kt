/*
 * Passes only the book list from a (list, Int) pair to the wrapped callback and drops the Int.
 */
package com.belroto.meb.dataaccess.webservice.store

import unnamed.Book

internal class SearchAllBookCallback(private val onSuccess: (List<Book>) -> Unit) : (Pair<List<Book>, Int>) -> Unit {

    override fun invoke(it: Pair<List<Book>, Int>) {
        onSuccess(it.first)
    }
}
