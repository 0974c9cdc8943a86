/*
 * Carries a token and a list of integer book ids, extending BaseRequest.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class ConfirmBooksDeletedRequest(
        val token: String,
        val book_id_list : List<Int>
) : BaseRequest()
