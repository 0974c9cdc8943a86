package unnamed

import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.google.gson.Gson

object StringResources {
    /** The status as the text of a status-only reply. */
    @JvmStatic
    fun fromStatus(status: Status): String = Gson().toJson(StatusOnlyResponse(status))
}
