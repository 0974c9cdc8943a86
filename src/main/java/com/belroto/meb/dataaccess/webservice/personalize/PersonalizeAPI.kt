package com.belroto.meb.dataaccess.webservice.personalize

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The Personalize api of the web service: the user's store shortcuts. */
object PersonalizeAPI : BaseApi() {
    const val APIName = "Personalize"

    override fun getAPIName() = APIName

    /**
     * Which store page is meant: its category group and campaign. The token goes to the base
     * request.
     */
    class ShortcutRequest(token: String, val category_group_id: Int, val campaign_id: Int) : BaseRequestWithToken(token)

    /** The user's shortcuts (a category each, with its short name and colour) and each one's first books. */
    class ShortcutData(val shortcut_list: List<Shortcut>?, val shortcut_cache_list: List<ShortcutCacheData>?) {
        /**
         * target_id is the shortcut's category; short_name and color are shown as the server sends
         * them.
         */
        class Shortcut(val short_name: String?, val target_id: Int?, val color: String?)
        class ShortcutCacheData(val id: Int?, val cache_condition: String?, val book_list: List<UserSearchBooks.SearchBookData>?)
    }

    /** The shortcuts of the store page (category group, campaign); the failing status otherwise. */
    suspend fun userGetShortcut(request: ShortcutRequest): Result<Status, ShortcutData> =
        suspendCoroutine { cont ->
            call<ShortcutData>("userGetShortcut", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // A success without data gives empty shortcut and cache lists; a reply's own lists
                // may still be null.
                cont.resume((it ?: ShortcutData(emptyList(), emptyList())).asSuccess())
            }
        }

    /** The user's shortcuts as the settings leave them, in their order. */
    class SaveShortcutRequest(token: String, val category_group_id: Int, val shortcut_list: List<ShortcutData.Shortcut>) : BaseRequestWithToken(token)

    /** Keeps the user's shortcuts of the store page; the failing status otherwise. */
    suspend fun userSaveShortcut(request: SaveShortcutRequest): Result<Status, Unit> =
        suspendCoroutine { cont ->
            call<Any>("userSaveShortcut", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) { cont.resume(Unit.asSuccess()) }
        }

    /** The categories the user may make shortcuts of (as shortcuts, under the category's name). */
    suspend fun userGetAvailableShortcut(request: ShortcutRequest): Result<Status, List<ShortcutData.Shortcut>> =
        suspendCoroutine { cont ->
            call<ShortcutData>("userGetAvailableShortcut", request, onFail = { status, _ -> cont.resume(status.asFailure()) }) {
                // Only shortcut_list is read; a missing list gives an empty one.
                cont.resume(it?.shortcut_list.orEmpty().asSuccess())
            }
        }
}
