/*
 * Passes the user id and item list unchanged to UsersAPI.userAddItemListToWishList, then turns its
 * outcome into a Result: success values through asSuccess and failure values through asFailure.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.user.UsersAPI
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList

class AddItemsToWishList {
    suspend fun execute(userId: String?, books: List<UserAddItemListToWishList.Request.Item>):
            Result<UserAddItemListToWishList.Fail, Boolean> {

        return UsersAPI.userAddItemListToWishList(userId, books)
            .onSuccess { it.asSuccess() }
            .onFail { it.asFailure() }
    }
}
