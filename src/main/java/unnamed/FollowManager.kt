/*
 * Mirrors the store's follow list in an in-memory set of (type, id) pairs. syncFollowing fetches
 * the whole list and replaces both the set and followList; follow and unfollow go through change,
 * which sends one item and edits only the set once the server reports success. With no access
 * token, each reports failure with an empty description and sends nothing.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.UserAddFollowListTypeToken
import com.belroto.meb.dataaccess.webservice.store.UserDeleteFollowListTypeToken
import com.google.gson.reflect.TypeToken
import com.dorvoza.android.lib.gsonx.GsonX
import com.dorvoza.android.lib.gsonx.JsonParseException
import java.util.concurrent.ConcurrentHashMap

/** What a user follows: an author (by name) or a series (by id). */
enum class FollowType(val value: String) { AUTHOR("author"), SERIES("series") }

/**
 * The signed-in user's follow list, as the store's Store api keeps it (userGetFollowList, userAddFollowList,
 * userDeleteFollowList); isFollowing answers from the list last synced or changed here. Callbacks run on the
 * HTTP client's thread.
 */
class FollowManager {
    private class FollowRequest(token: String, val follow_type: String, val follow_id: String, val follow_name: String?) : BaseRequestWithToken(token)
    class FollowItem(val follow_type: String?, val follow_id: String?, val follow_name: String?)
    class FollowListData(val follow_list: List<FollowItem>?)

    /**
     * Holds FollowType.value with the id, so following author "Ann" stores ("author", "Ann");
     * being concurrent, isFollowing can read it while a callback writes it.
     */
    private val following = ConcurrentHashMap.newKeySet<Pair<String, String>>()

    /** The follow list as last synced. */
    var followList: List<FollowItem> = emptyList()
        private set

    fun isFollowing(type: FollowType, entityId: String) = (type.value to entityId) in following

    fun syncFollowing(onSuccess: () -> Unit, onError: (String) -> Unit) {
        val token = AppContainer.userManager().getAccessToken() ?: return onError("")
        // On a successful status the set is emptied and refilled from the list, with a null type
        // or id stored as an empty string; a failed status hands the server's description to
        // onError.
        StoreAPI.callSecure("userGetFollowList", BaseRequestWithToken(token), onSuccess = { body ->
            val reply = try {
                GsonX.fromJson<ResponseBody<FollowListData?>>(body, object : TypeToken<ResponseBody<FollowListData?>>() {}.type)
            } catch (e: JsonParseException) {
                // A reply that fails to parse ends the sync with the parse error's message,
                // leaving the set and followList untouched.
                return@callSecure onError(e.message.orEmpty())
            }
            if (!reply.status.success) return@callSecure onError(reply.status.description)
            following.clear()
            followList = reply.data?.follow_list.orEmpty()
            reply.data?.follow_list.orEmpty().forEach { following += it.follow_type.orEmpty() to it.follow_id.orEmpty() }
            onSuccess()
        }) { _, description, _ -> onError(description) }
    }

    fun follow(entityType: FollowType, entityId: String, entityName: String, onSuccess: () -> Unit, onFailed: (String) -> Unit) =
        change("userAddFollowList", UserAddFollowListTypeToken().type, entityType, entityId, entityName, onSuccess, onFailed) {
            // Only the set changes; followList stays as last synced until the next syncFollowing.
            following += entityType.value to entityId
        }

    fun unfollow(entityType: FollowType, entityId: String, onSuccess: () -> Unit, onFailed: (String) -> Unit) =
        change("userDeleteFollowList", UserDeleteFollowListTypeToken().type, entityType, entityId, null, onSuccess, onFailed) {
            following -= entityType.value to entityId
        }

    /**
     * type is what the reply is parsed as, and applied is the edit to the set.
     */
    private fun change(
        method: String, type: java.lang.reflect.Type, entityType: FollowType, entityId: String, entityName: String?,
        onSuccess: () -> Unit, onFailed: (String) -> Unit, applied: () -> Unit
    ) {
        val token = AppContainer.userManager().getAccessToken() ?: return onFailed("")
        StoreAPI.callSecure(method, FollowRequest(token, entityType.value, entityId, entityName), onSuccess = { body ->
            val status = try {
                GsonX.fromJson<StatusOnlyResponse>(body, type).status
            } catch (e: JsonParseException) {
                return@callSecure onFailed(e.message.orEmpty())
            }
            if (status.success) {
                // The set is edited before onSuccess runs, so the callback already sees the new
                // state in isFollowing; a failed status or parse error leaves it as it was.
                applied()
                onSuccess()
            } else {
                onFailed(status.description)
            }
        }) { _, description, _ -> onFailed(description) }
    }
}
