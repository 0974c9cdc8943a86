/*
 * Reports the book detail's position, or -1 when no book detail is given.
 */
package com.belroto.meb.store.bookdetail

import unnamed.BookDetail

class PositionProvider(private val bookDetail: BookDetail?) : () -> Int {

    override fun invoke(): Int = bookDetail?.position ?: -1
}
