/*
 * Sends a book's page_num and page_max, with the user's token.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserSetCurrentReadingPageRequest(val token: String, val book_id: Int, val page_num: Int, val page_max: Int) : BaseRequest()
