/*
 * Carries a token and an integer book id as a BaseRequest subclass.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class BookStructDownloadMebRequest (
		val token: String,
		val book_id: Int
) : BaseRequest()
