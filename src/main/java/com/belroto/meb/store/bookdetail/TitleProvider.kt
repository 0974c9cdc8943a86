/*
 * Reports the book detail's title, or an empty string when there is no title to give.
 */
package com.belroto.meb.store.bookdetail

import unnamed.BookDetail

class TitleProvider(private val bookDetail: BookDetail?) : () -> String {

    override fun invoke(): String = bookDetail?.title ?: ""
}
