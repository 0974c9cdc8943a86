/*
 * Holds the wish-list request, whose items are book ids, and the two failures UsersAPI maps to:
 * code -1 is ConnectionTimeOut, and any other code is Unknown with its code and description.
 */
package com.belroto.meb.dataaccess.webservice.user.model.wishList

import com.belroto.meb.asynctask.webservice.BaseRequest

/** Users.userAddItemListToWishList: adds books to a user's wish list. */
class UserAddItemListToWishList {
    class Request(val user_id: String?, val item_list: List<Item>) : BaseRequest() {
        class Item(val book_id: Int)
    }

    sealed class Fail {
        object ConnectionTimeOut : Fail()
        class Unknown(val code: Int, val description: String) : Fail()
    }
}
