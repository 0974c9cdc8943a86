/*
 * Stores one CheckLatestAppVer.UpdateInfo as JSON under a single preference key, reading and
 * writing on the io dispatcher.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext

internal class CheckLatestAppVerCache() {

    private val dataKey = "cached_data"

    // Type token used to deserialize the cached update info
    private class CachedDataTypeToken : TypeToken<CheckLatestAppVer.UpdateInfo>()

    suspend fun get(): CheckLatestAppVer.UpdateInfo? =
            withContext(CoroutineDispatchers.io()) {
                /**
                 * Returns null when nothing has been stored under the key yet.
                 */
                ServiceLocator.getPreferences().getString(dataKey, null)?.let {
                    Gson().fromJson(it, CachedDataTypeToken().type) as CheckLatestAppVer.UpdateInfo?
                }
            }

    suspend fun set(data: CheckLatestAppVer.UpdateInfo?) {
        withContext(CoroutineDispatchers.io()) {
            // Gson turns a null argument into the JSON text null, which get later parses back to
            // null.
            ServiceLocator.getPreferences().edit().putString(dataKey, Gson().toJson(data)).apply()
        }
    }
}
