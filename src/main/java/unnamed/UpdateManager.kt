/*
 * Decides whether to ask the server for the latest app version, and falls back to a cached result
 * when offline or when the server has no data. checkAutoUpdate loads the last auto-update time
 * from MigrationState only while none is held, and stops early while that time is recent unless
 * forced. Otherwise it calls CheckLatestAppVer and saves each success to the cache in the
 * background. checkAutoUpdateWithCallback runs the same check off the UI and delivers its outcome
 * through UiScope.
 */
package unnamed

import com.belroto.meb.asynctask.webservice.ResultCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.util.NetworkUtil
import kotlinx.coroutines.withContext
import unnamed.CheckLatestAppVer.UpdateFailure
import unnamed.CheckLatestAppVer.UpdateInfo
import java.util.Date

class UpdateManager : UpdateChecker {

    override suspend fun checkAutoUpdate(
        force: Boolean
    ): Result<UpdateFailure, UpdateInfo> {
        // 初始化上次自动更新时间
        if (lastAutoUpdate == null) {
            // A stored null leaves the field null, so this load repeats on the next call.
            lastAutoUpdate = withContext(CoroutineDispatchers.coroutineContext) {
                MigrationState.getAutoUpdateTimestamp()
            }
        }

        val lastUpdateInterval =
            lastAutoUpdate?.let { DateTimeUtils.now().time - it.time }

        // With no stored time the interval is null and needUpdate is false, so the check goes
        // ahead.
        val needUpdate =
            lastUpdateInterval?.let { DateTimeUtils.isRecent(it) } ?: false

        // A recent last check returns UpdateFailure.NetworkError without contacting the server,
        // unless force is true.
        if (needUpdate && !force) {
            return UpdateFailure.NetworkError.asFailure()
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return getCheckUpdateCache() // 网络异常，走缓存并且不更新时间
        }

        // The cache write is launched and not awaited, so this method can return before the cache
        // holds the new info.
        val result = CheckLatestAppVer().execute().onSuccess {
            CoroutineDispatchers.launchTask {
                saveCheckUpdateCache(it)
            }
        }
        // Example: the server reports NoUpdateData while the cache holds info whose needUpdate is
        // true, so the cached success is returned in place of the failure.
        when (result.failure) {
            is UpdateFailure.NoUpdateData -> {
                val cacheResult = getCheckUpdateCache()
                val isNeedUpdate = cacheResult.success?.needUpdate.orDefault()
                return if (isNeedUpdate) { // 缓存需要更新，返回缓存结果
                    cacheResult
                } else { //缓存不需要更新，返回网络结果
                    result
                }
            }
            else -> return result
        }
    }

    /**
     * checkAutoUpdate never writes this timestamp, so the recency window moves only when this is
     * called; the in-memory value changes at once and is persisted in the background.
     */
    override fun setAutoUpdateTimestamp(date: Date?) {
        lastAutoUpdate = date
        CoroutineDispatchers.launchTask {
            MigrationState.setAutoUpdateTimestamp(date)
        }
    }

    override fun checkAutoUpdateWithCallback(
        force: Boolean,
        callback: ResultCallback<UpdateFailure, UpdateInfo>
    ) {
        CoroutineDispatchers.launchTask {
            checkAutoUpdate(force).onSuccess {
                UiScope.launchTask {
                    callback.onSuccess(it)
                }
            }.onFail {
                UiScope.launchTask {
                    callback.onFail(it)
                }
            }
        }
    }

    private var lastAutoUpdate: Date? = null
    private val updateCache = CheckLatestAppVerCache()

    private suspend fun getCheckUpdateCache(): Result<UpdateFailure.NoUpdateData, UpdateInfo> {
        return updateCache.get()?.asSuccess() ?: UpdateFailure.NoUpdateData.asFailure()
    }

    private suspend fun saveCheckUpdateCache(data: UpdateInfo) {
        updateCache.set(data)
    }
}
