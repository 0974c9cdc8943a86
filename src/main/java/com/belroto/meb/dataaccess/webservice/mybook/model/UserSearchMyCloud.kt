package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.google.gson.annotations.SerializedName

/** MyBook.userSearchMyCloud: the titles in my cloud whose name or author holds the keywords, a page at a time. */
class UserSearchMyCloud {
    /**
     * Gson sends the camelCase fields under the snake_case names the service expects, so renaming
     * a property does not change what is sent.
     */
    class Request(
        val token: String,
        @SerializedName("page_type") val pageType: String,
        val keywords: String,
        @SerializedName("unit_per_page") val unitPerPage: Int,
        @SerializedName("page_number") val pageNumber: Int
    ) : BaseRequest()

    class Data(val total_count: Int?, val title_list: List<CloudTitleData>?)

    class Failure(val errorCode: Int, val message: String, val description: String)
}
