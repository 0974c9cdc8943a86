/*
 * Pairs an optional download-start response with a new-book flag that defaults to false.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class BookDownloadStartMebSyncResponse (
        val data: BookDownloadStartMebResponse? = null,
        val isNewBook: Boolean = false
)
