package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

/** MyBook.userMoveBookFromMyCloudToArchive: books of my cloud back on the shelf. */
class UserMoveBookFromMyCloudToArchive {
    /**
     * book_id lists every book to move; they all go in one request.
     */
    class Request(val token: String, val book_id: List<Int>) : BaseRequest()

    object Success

    class Failure(val errorCode: Int, val message: String, val description: String)
}
