/*
 * Sends the user's token with the ids of all the books asked about, in one request.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class UserGetMultipleOptkeyRequest(val token: String, val book_id_list: List<Int>) : BaseRequest()
