/*
 * Reports the book detail's size, or 0 when no book detail is given.
 */
package com.belroto.meb.store.bookdetail

import unnamed.BookDetail

class SizeProvider(private val bookDetail: BookDetail?) : () -> Int {

    override fun invoke(): Int = bookDetail?.size() ?: 0
}
