/*
 * Names the opened book by its id, with the user's token.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserOpenBookRequest(val book_id: Int, val token: String) : BaseRequest()
