package unnamed

import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.dataaccess.webservice.personalize.PersonalizeAPI
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.UserGetYouMayAlsoLike
import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut
import com.belroto.meb.dataaccess.webservice.personalize.response.ShortcutCache
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signed-in user's personal store (Personalize api): the store home's shortcuts. Callbacks come on the
 * main thread.
 */
class PersonalizeManager(private val users: UserManager = AppContainer.userManager()) {
    /**
     * The shortcuts of a store page and each one's first books; onFail gets the refusal's code and
     * description (-1: the store could not be asked), or 97 without a signed-in user.
     */
    fun loadShortcut(
        categoryGroupId: Int,
        includeHeader: Boolean,
        campaignId: Int,
        onFail: (Int, String?, Throwable?) -> Unit,
        onSuccess: (List<CategoryShortcut>, List<ShortcutCache>, Boolean) -> Unit
    ) {
        // Without a token this fails at once, on the caller's thread, and sends no request.
        val token = users.getAccessToken() ?: return onFail(97, "not signed in", null)
        // The request runs on the IO scope, and the result comes back on the main context.
        IoScope.launch {
            val result = PersonalizeAPI.userGetShortcut(PersonalizeAPI.ShortcutRequest(token, categoryGroupId, campaignId))
            withContext(CoroutineContexts.mainContext()) {
                result.fold({ onFail(it.errorCode, it.description, null) }) { data ->
                    val shortcuts = data.shortcut_list.orEmpty().map { CategoryShortcut(it.short_name, it.target_id, it.color) }
                    val caches = data.shortcut_cache_list.orEmpty().map { cache ->
                        ShortcutCache(cache.id, ConditionType.values().find { it.data == cache.cache_condition } ?: ConditionType.NEW,
                            cache.book_list.orEmpty().map { it.toBook() })
                    }
                    onSuccess(shortcuts, caches, includeHeader)
                }
            }
        }
    }

    /** The categories the user picked for the store's pages (personalising), kept for this run. */
    val pickedCategoryIds: MutableSet<Int> = linkedSetOf()
    /**
     * Both views read the same picked set.
     */
    val comicsCategoryIds: Set<Int> get() = pickedCategoryIds
    val fictionCategoryIds: Set<Int> get() = pickedCategoryIds
    /** The shortcuts the edit dialog starts from. */
    var savedShortcuts: List<CategoryShortcut> = emptyList()
        private set

    fun saveShortcuts(shortcuts: List<CategoryShortcut>) {
        // Copied, so later changes to the caller's list do not reach the edit dialog.
        savedShortcuts = shortcuts.toList()
    }

    /**
     * Keeps the shortcuts at the store for the user (and as the ones the edit dialog starts from); onFail gets
     * the refusal's code and description (-1: the store could not be asked), or 97 without a signed-in user.
     */
    fun saveShortcuts(
        categoryGroupId: Int,
        shortcuts: List<CategoryShortcut>,
        onFail: (Int, String?, Throwable?) -> Unit,
        onSuccess: () -> Unit
    ) {
        val token = users.getAccessToken() ?: return onFail(97, "not signed in", null)
        // shortCutName is sent when shortName is null.
        val list = shortcuts.map { PersonalizeAPI.ShortcutData.Shortcut(it.shortName ?: it.shortCutName, it.targetId, it.color) }
        IoScope.launch {
            val result = PersonalizeAPI.userSaveShortcut(PersonalizeAPI.SaveShortcutRequest(token, categoryGroupId, list))
            withContext(CoroutineContexts.mainContext()) {
                result.fold({ onFail(it.errorCode, it.description, null) }) {
                    // The local copy changes only after the store accepted the save.
                    saveShortcuts(shortcuts)
                    onSuccess()
                }
            }
        }
    }

    /** The categories the user may make shortcuts of, each as a shortcut under the category's name. */
    fun fetchShortcutCategories(
        categoryGroupId: Int,
        onFailure: (Int, String?, Throwable?) -> Unit,
        onSuccess: (List<CategoryShortcut>) -> Unit
    ) {
        val token = users.getAccessToken() ?: return onFailure(97, "not signed in", null)
        IoScope.launch {
            val result = PersonalizeAPI.userGetAvailableShortcut(PersonalizeAPI.ShortcutRequest(token, categoryGroupId, -1))
            withContext(CoroutineContexts.mainContext()) {
                result.fold({ onFailure(it.errorCode, it.description, null) }) { list ->
                    onSuccess(list.map { CategoryShortcut(it.short_name, it.target_id, it.color) })
                }
            }
        }
    }

    /**
     * Changes only the set kept for this run, and onResult always gets true. Removal runs after
     * adding, so an id in both lists ends up removed.
     */
    fun updateCategory(addCategoryIds: List<Int>?, removeCategoryIds: List<Int>?, onResult: (Boolean) -> Unit) {
        addCategoryIds?.let { pickedCategoryIds.addAll(it) }
        removeCategoryIds?.let { pickedCategoryIds.removeAll(it.toSet()) }
        onResult(true)
    }

    /** A page of the "you may also like" shelf: the store's cached list of that condition, within categoryIds. */
    fun getYouMayAlsoLike(
        pageCache: PageCache,
        page: Int,
        categoryIds: List<Int>,
        firstSortKey: String?,
        lastSortKey: String?,
        direction: PageDirection,
        resultPerPage: Int,
        callback: (List<Book2>?, UserGetYouMayAlsoLike.Fail?) -> Unit
    ) {
        // Without a token the callback gets InvalidToken, and the store is not asked.
        if (users.getAccessToken() == null) return callback(null, UserGetYouMayAlsoLike.Fail.InvalidToken)
        // NEXT asks for the page after lastSortKey. Any other direction asks for the page before
        // firstSortKey.
        val keys = if (direction == PageDirection.NEXT) CacheSortKeys(resultPerPage, null, lastSortKey) else CacheSortKeys(resultPerPage, firstSortKey, null)
        AppContainer.storeManager().getCacheBooks(
            pageCache, ConditionType.YOU_MAY_ALSO_LIKE, CacheValue.getAll(), BookType.BOOK, keys, page, resultPerPage,
            categoryIds.map { it.toString() },
            { callback(null, if (it == CacheBookEmpty) UserGetYouMayAlsoLike.Fail.EmptyItem else UserGetYouMayAlsoLike.Fail.NetworkFail) }
        ) { books, _, _, _, _ -> callback(books, null) }
    }
}
