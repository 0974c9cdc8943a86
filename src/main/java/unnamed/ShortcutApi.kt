/*
 * Declares shortcut and book-suggestion operations. Most of them report back through lambdas
 * rather than return values, while the three list getters return directly. Failure lambdas receive
 * an Int, an optional message and an optional Throwable.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.UserAddIgnoreBook
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.UserGetYouMayAlsoLike
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache

interface ShortcutApi {
    /**
     * onSuccess receives shortcuts, their caches and a flag, which is the same shape that
     * saveShortcuts takes and passes to its own onSuccess.
     */
    fun loadShortcuts(
        item: Int,
        refresh: Boolean,
        page: Int,
        onFailure: (Int, String?, Throwable?) -> Unit,
        onSuccess: (List<CategoryShortcut>, List<ShortcutCache>, Boolean) -> Unit
    )

    fun updateShortcuts(data: List<CategoryShortcut>)

    fun fetchShortcutCategories(
        item: Int,
        onFailure: (Int, String?, Throwable?) -> Unit,
        onSuccess: (List<CategoryShortcut>) -> Unit
    )

    fun getShortcuts(): List<CategoryShortcut>

    fun deleteShortcuts(
        item: Int,
        data: List<CategoryShortcut>,
        refresh: Boolean,
        onFailure: (Int, String?, Throwable?) -> Unit,
        onSuccess: () -> Unit
    )

    fun saveShortcuts(
        item: Int,
        data: List<CategoryShortcut>,
        caches: List<ShortcutCache>,
        refresh: Boolean,
        onSuccess: (List<CategoryShortcut>, List<ShortcutCache>, Boolean) -> Unit
    )

    fun removeIgnoreBooks(data: List<Int>)

    /**
     * The Result passed to onSuccess carries a Boolean on success and UserAddIgnoreBook.Fail on
     * failure.
     */
    fun addIgnoreBooks(
        item: List<Int>,
        otherBookIds: List<Int>,
        onSuccess: (Result<UserAddIgnoreBook.Fail, Boolean>) -> Unit
    )

    fun getIgnoredBookIds(): List<Int>

    fun ignoreBooks(data: List<Int>)

    /**
     * idsToIgnore and idsToWanted are Strings rather than id lists, and the success data may be
     * null.
     */
    fun userGetYouMayAlsoLike(
        pageCache: PageCache,
        page: Int,
        item: List<Int>? = null,
        idsToIgnore: String,
        idsToWanted: String,
        pageDirection: PageDirection,
        age: Int,
        gender: String? = null,
        size: Int? = null,
        callback: (Result<UserGetYouMayAlsoLike.Fail, UserGetYouMayAlsoLike.Data?>) -> Unit
    )

    fun getYouMayLikeIds(): List<Int>

    /**
     * onFailure receives a list of shortcuts instead of an error. Because page comes after both
     * lambdas, callers cannot use trailing lambda syntax.
     */
    fun getAvailableShortcut(
        item: Int,
        type: FilterType,
        refresh: Boolean = false,
        onSuccess: (ModelBase) -> Unit,
        onFailure: (List<CategoryShortcut>) -> Unit,
        page: Int
    )
}
