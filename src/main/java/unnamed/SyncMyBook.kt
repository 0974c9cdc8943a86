/*
 * Requests one page of the incremental sync of books and audio titles from MyBookAPI, using the
 * user's access token.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncMyBooksIncremental2
import unnamed.RootUtil as RootDetector

class SyncMyBook(
    private val myBookManager: BookRepository = ServiceLocator.myBookManager(),
    private val userManager: UserApi = ServiceLocator.userManager(),
    myCloudManager: MyCloudManager = ServiceLocator.myCloudManager()
) {
    /**
     * Fetches the incremental book sync under parentMyBookId (the shelf's version) for both books
     * and audio titles, the page-th page of it.
     */
    suspend fun execute(parentMyBookId: Int, page: Int = 1): Result<SyncMyBooksIncremental2.Failure, SyncMyBooksIncremental2.Data> {
        // Without an access token no request is made, and TokenNotFound is returned.
        val token = userManager.getAccessToken()
            ?: return asFailure(SyncMyBooksIncremental2.Failure.TokenNotFound)

        val user = userManager.getCachedUser()
        val userId = user?.userId ?: 0

        // Both types are requested in one call.
        val bookTypes = listOf(BookType.BOOK, BookType.AUDIO)
        // Also sends the multi-category store flag, the root detection code and the encoded device
        // id. A null response is reported as TokenNotFound too.
        return MyBookAPI.syncMyBooksIncremental2(
            token, page, bookTypes, parentMyBookId, StoreConfig.isMultiCatStore, RootDetector.detectionCode,
            GlobalVariables.getEncodedDeviceId()
        ) ?: asFailure(SyncMyBooksIncremental2.Failure.TokenNotFound)
    }
}
