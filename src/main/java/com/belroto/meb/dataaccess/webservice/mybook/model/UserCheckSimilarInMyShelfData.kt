/*
 * Wraps the nullable book_list of similar-book entries, which Gson reads by SerializedName.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.google.gson.annotations.SerializedName

data class UserCheckSimilarInMyShelfData (
        @SerializedName("book_list" ) val bookList: List<SimilarBookListData>?
)
