package unnamed;

import java.io.IOException;
import org.json.JSONObject;

/** One call of the web service with a JSON request, made off the main thread; the listener hears the reply's text, or "" when the call failed. */
public class AskAsyncTask {
    public interface Listener {
        void onASKAsyncTaskFinishedResponseString(String taskName, String responseResult);

        void onASKAsyncTaskFinishedResponseStream(String taskName, java.io.InputStream inputStream);
    }

    private final String taskName, api, method;
    private final JSONObject request;
    private final Listener listener;

    public AskAsyncTask(String taskName, String api, String method, JSONObject request, Listener listener, Boolean gzipResponse) {
        this.taskName = taskName;
        this.api = api;
        this.method = method;
        this.request = request;
        this.listener = listener;
    }

    /** urls[0]: the web service's address. */
    public void execute(String[] urls) {
        ApiClient.enqueueRequest(urls[0], api, method, request, ApiClient.DEFAULT_TIMEOUT, false, false, new ApiClient.StringCallback() {
            @Override
            public void onResponse(String responseData) {
                listener.onASKAsyncTaskFinishedResponseString(taskName, responseData);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onASKAsyncTaskFinishedResponseString(taskName, "");
            }
        });
    }
}
