package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

/** MyBook.userGetMyBookID: the ids of the books on the user's shelf. */
class UserGetMyBookID {
    class Request(val token: String) : BaseRequest()

    /**
     * Every book id on the shelf; null when the reply carries no list.
     */
    class Data(val book_id: List<Int>?)

    sealed class Fail {
        object NotFoundBook : Fail()
        object InvalidInputToken : Fail()
        object InternetFail : Fail()
    }
}
