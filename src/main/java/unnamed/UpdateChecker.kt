package unnamed

import com.belroto.meb.asynctask.webservice.ResultCallback
import com.belroto.meb.dataaccess.webservice.model.Result
import unnamed.CheckLatestAppVer.UpdateFailure
import unnamed.CheckLatestAppVer.UpdateInfo
import java.util.Date

/** Asks whether a newer app version can be installed, at most once a day unless forced. */
interface UpdateChecker {
    /**
     * force skips the once-a-day wait that setAutoUpdateTimestamp starts.
     */
    suspend fun checkAutoUpdate(force: Boolean = false): Result<UpdateFailure, UpdateInfo>

    /** When the last offer was dismissed; the next automatic check waits a day from it. */
    fun setAutoUpdateTimestamp(date: Date?)

    /**
     * The same check, with the result handed to the callback instead of returned.
     */
    fun checkAutoUpdateWithCallback(force: Boolean, callback: ResultCallback<UpdateFailure, UpdateInfo>)
}
