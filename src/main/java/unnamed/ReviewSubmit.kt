package unnamed

import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewFailure

/** Sending a review: why it was not kept. */
class ReviewSubmit {
    sealed class Error {
        object InvalidToken : Error()
        object EmptyComment : Error()
        /**
         * Failure keeps the AddBookReviewFailure it was given, unchanged.
         */
        class Failure(val failure: AddBookReviewFailure) : Error()
    }
}
