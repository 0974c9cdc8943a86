package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

/** MyBook.userMoveAllFreeBookFromMyCloudToArchive: every free book of my cloud back on the shelf. */
class UserMoveAllFreeBookFromMyCloudToArchive {
    class Request(val token: String) : BaseRequest()

    object Success

    /**
     * The server's error code, message and description when it refuses the move.
     */
    class Failure(val errorCode: Int, val message: String, val description: String)
}
