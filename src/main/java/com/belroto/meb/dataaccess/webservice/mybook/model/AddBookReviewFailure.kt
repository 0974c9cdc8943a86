/*
 * Models the ways adding a book review can fail, and maps a server error code string to one of
 * these cases.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

sealed class AddBookReviewFailure{
    object InvalidInput : AddBookReviewFailure()

    object InvalidToken : AddBookReviewFailure()

    object BookNotFound : AddBookReviewFailure()

    object CreateCacheFailed : AddBookReviewFailure()

    object IsSpoiledInvalid : AddBookReviewFailure()

    data class Network(val message: String) : AddBookReviewFailure()

    object Unknown : AddBookReviewFailure()

    companion object{
        /**
         * Matches the whole string exactly and case-sensitively. Any other text, including an
         * empty string, yields Unknown, so each new server code needs its own branch here. This
         * mapping never produces Network.
         */
        fun createErrorFromMessage(message: String): AddBookReviewFailure{
            return when(message){
                "MYBOOKInvalidInput" -> {
                    return InvalidInput
                }
                "MYBOOKInvalidToken" -> {
                    return InvalidToken
                }
                "MYBOOKNotFoundBook" -> {
                    return BookNotFound
                }
                "MYBOOKAddReviewCreateCacheFailed" -> {
                    CreateCacheFailed
                }
                "MYBOOKInvalidInputIsSpoiled" -> {
                    IsSpoiledInvalid
                }
                //Unknown
                else -> {
                    return Unknown
                }
            }

        }
    }
}
