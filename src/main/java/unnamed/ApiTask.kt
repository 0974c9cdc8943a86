package unnamed

import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.InputStream

/**
 * A legacy web-service call: posts api, method and the JSON data off the main thread; the answer's
 * text ("" when none came) goes back to the callback under the task's name, on the main thread.
 */
class ApiTask(
    private val taskName: String,
    private val api: String,
    private val method: String,
    private val json: JSONObject,
    private val callback: Callback,
    private val isGzipResponse: Boolean
) {
    interface Callback {
        fun onASKAsyncTaskFinishedResponseString(key: String, result: String)

        fun onASKAsyncTaskFinishedResponseStream(key: String, stream: InputStream)
    }

    fun execute(urls: Array<String>) {
        IoScope.launch {
            val response = ApiClient.requestString(urls[0], api, method, json, ApiClient.DEFAULT_TIMEOUT, isGzipResponse)
            UiScope.launch { callback.onASKAsyncTaskFinishedResponseString(taskName, response ?: "") }
        }
    }
}
