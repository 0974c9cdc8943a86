/*
 * Declares a book cart contract that mixes two styles: some methods report through an
 * OnSuccessCallback, while the suspend methods return a Result whose first type argument is the
 * failure case and whose second is the success case. getBookPrice works on a single Book3 and
 * returns a Double directly.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.dataaccess.webservice.model.Result

interface BookCartApi {
    /**
     * The defaults of -1.0 for the discount and null for the code and quantity let callers pass
     * only the id and price.
     */
    fun updateBookInCart(id: Int, price: Double, discountPercentage: Double = -1.0, discountCode: String? = null, quantity: Int? = null)

    fun fetchCartBooks(callback: OnSuccessCallback<List<Book3>>)

    fun updateQuantity(id: Int, quantity: Int, callback: OnSuccessCallback<Boolean>)

    suspend fun submitBooks(data: List<Book3>): Result<AddBookToCart.Failure, AddBookToCart.Done>

    fun getBookPrice(data: Book3): Double

    suspend fun getCartCount(): Int

    suspend fun getCartSummary(): Result<MultipleRequestCartCheck.CartCheckError, MultipleRequestCartCheck.CartCheckData>

    suspend fun addBookToCart(data: Book3): Result<RemoveBookFromCart.RemoveBookError, RemoveBookFromCart.Done>

    suspend fun loadCart(): Result<GetBookInCart.CartError, GetBookInCart.CartBooks>

    suspend fun removeBooks(data: List<Book3>): Result<RemoveBooksResponse.RemoveBooksFail, RemoveBooksResponse.RemoveBooksData>

    /**
     * Unlike removeBooks, this neither suspends nor returns anything, so the caller gets no
     * outcome.
     */
    fun removeBookIds(data: List<Int>)

    suspend fun checkout(): Result<ClearCart.ClearCartFailure, ClearCart.Success>

    suspend fun updateBookPrice(data: Book3, price: Double): Result<AddBookToCart.Failure, AddBookToCart.Done>

    suspend fun clearCart()
}
