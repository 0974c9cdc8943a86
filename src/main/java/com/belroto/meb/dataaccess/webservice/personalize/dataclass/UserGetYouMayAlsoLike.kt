package com.belroto.meb.dataaccess.webservice.personalize.dataclass

/** The "you may also like" shelf's books for the signed-in user, and why they could not be had. */
class UserGetYouMayAlsoLike {
    /** A page of the shelf's books. */
    class Data(val bookList: List<unnamed.Book2>?)

    /**
     * Sealed, so a when over it must cover all six kinds, EmptyItem included.
     */
    sealed class Fail {
        object InvalidToken : Fail()
        object NetworkFail : Fail()
        object InvalidCategoryId : Fail()
        object InvalidPage : Fail()
        object InvalidPageCache : Fail()
        object EmptyItem : Fail()
    }
}
