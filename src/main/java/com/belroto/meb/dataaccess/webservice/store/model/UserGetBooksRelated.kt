/*
 * Holds the request and reply shapes for asking the store for a book's related books, one page at
 * a time, plus the cases for a call that gives no page.
 */
package com.belroto.meb.dataaccess.webservice.store.model

import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks

/** Store.userGetBooksRelated: the store's books related to a book, a page at a time. */
class UserGetBooksRelated {
    class Request(val book_id: Int, val page_no: Int, val result_per_page: Int) : BaseRequest()

    class Data(val count: Int?, val book_list: List<UserSearchBooks.SearchBookData>?)

    sealed class Failure {
        class SuccessWithNoData(val description: String) : Failure()
        class Unknown(val code: Int, val description: String) : Failure()
        /**
         * Carries the api and method names of the call that failed.
         */
        class GsonError(val api: String, val method: String) : Failure()
        /**
         * Wraps the connector's own failure.
         */
        class InternetError(val failure: ApiConnectorSuspend.Failure) : Failure()
    }
}
