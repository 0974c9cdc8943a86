package unnamed

import com.belroto.meb.dataaccess.webservice.personalize.PersonalizeAPI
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
        val token = users.getAccessToken() ?: return onFail(97, "not signed in", null)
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
}
