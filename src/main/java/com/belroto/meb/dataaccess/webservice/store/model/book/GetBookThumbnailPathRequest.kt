package com.belroto.meb.dataaccess.webservice.store.model.book

import com.belroto.meb.asynctask.webservice.BaseRequest

/** getBookThumbnailPath's input: the books whose cover paths are asked. */
class GetBookThumbnailPathRequest(val book_id_list: List<Int>) : BaseRequest()
