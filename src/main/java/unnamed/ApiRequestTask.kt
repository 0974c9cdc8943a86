package unnamed

import com.belroto.meb.ASKActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A legacy web-service call: posts api, method and the JSON data off the main thread; the answer's
 * text ("" when none came) goes back to the activity's getASKAsyncTaskFinishedResponseString under
 * the task's name, on the main thread.
 */
class ApiRequestTask(
    private val taskName: String,
    private val api: String,
    private val method: String,
    private val json: JSONObject,
    private val listener: ASKActivity,
    private val isGzipResponse: Boolean
) {
    fun execute(url: String) {
        IoScope.launch {
            val response = ApiClient.requestString(url, api, method, json, ApiClient.DEFAULT_TIMEOUT, isGzipResponse)
            listener.runOnUiThread { listener.getASKAsyncTaskFinishedResponseString(taskName, response) }
        }
    }
}
