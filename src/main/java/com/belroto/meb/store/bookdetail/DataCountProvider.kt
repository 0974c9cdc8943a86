/*
 * On each call, reports the content count held by the given fragment data.
 */
package com.belroto.meb.store.bookdetail

class DataCountProvider(private val data: BookDetailFragmentData)  : () -> Int {

    override fun invoke(): Int = data.content.count
}
