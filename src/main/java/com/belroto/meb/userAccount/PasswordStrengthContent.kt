/*
 * Rates password strength by running a downloadable JavaScript routine inside a WebView and
 * returning the result through a JavaScript bridge. At construction, the script is read from a
 * local cache file. The server version is then fetched; on a version change or an empty cache, the
 * script is downloaded (falling back to the cache) and saved with that version. initWebView must
 * run before checkPassword, because a null webView makes each load do nothing. Each check builds
 * an HTML page from the cached script and the quoted credentials, and that page calls back into
 * onJsIntResult.
 */
package com.belroto.meb.userAccount

import android.content.Context
import android.webkit.WebView
import com.belroto.meb.asynctask.webservice.ApiConnectorSuspend
import com.belroto.meb.asynctask.webservice.IGenericCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.Background
import unnamed.DispatcherProvider
import unnamed.PasswordStrengthResult
import unnamed.UserApi
import unnamed.toColorIntOrNull

class PasswordStrengthContent(
    private val userManager: UserApi,
    val callback: IGenericCallback<PasswordStrengthResult>
) {
    /**
     * Script text pasted verbatim into each generated page; a check issued before the init
     * coroutine fills it embeds no script.
     */
    private var cachedStrength: String? = null
    var webView: WebView? = null
        private set
    private val scope = CoroutineScope(DispatcherProvider.mainDispatcher)
    /**
     * Kept so a new check can cancel the pending one.
     */
    private var checkJob: Job? = null

    init {
        scope.launch {
            cachedStrength = readPasswordStrengthCache()
            loadPathCheckPassword()
        }
    }

    fun initWebView(context: Context?) {
        webView = WebView(context ?: AppLogger.appContext)
        webView?.settings?.apply {
            javaScriptEnabled = true
            allowFileAccessFromFileURLs = true
        }
        webView?.addJavascriptInterface(JavascriptInterface(callback), "android")
    }

    fun destroyWebView() {
        // Cancels the init load and any pending check but not the scope itself.
        scope.coroutineContext.cancelChildren()
        webView = null
    }

    fun checkPassword(username: String?, password: String?) {
        // Debounce: each call cancels the previous job, and the page is loaded only after 200 ms
        // with no newer call, so five keystrokes 100 ms apart produce one load.
        checkJob?.cancel()
        checkJob = scope.launch {
            delay(200)
            // JSONObject.quote makes each value a JS string literal; a null argument becomes the
            // text "null" through toString.
            val html = """
                                <html>
                                <script>
                                $cachedStrength
                                var username = ${JSONObject.quote(username.toString())}
                                var password = ${JSONObject.quote(password.toString())}
                                var test = PasswordStrength.getPasswordStrengthObj(username, password)
                                android.onJsIntResult(test['strength_level'], test['strength_description'], test['strength_description_th'], test['strength_description_en'], test['strength_html_color'], test['strength_div_width']);
                                </script>
                                </html>
                    """.trimIndent()

            webView?.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html",
                "utf-8",
                null
            )
        }
    }

    class JavascriptInterface(val callback: IGenericCallback<PasswordStrengthResult>) {
        @android.webkit.JavascriptInterface
        fun onJsIntResult(
            level: String?,
            enDes: String?,
            thDes: String?,
            strengthDescription: String?,
            htmlColor: String?,
            divWidth: String?
        ) {
            // In Thai, uses the third argument, else the fourth, falling back to the second in
            // both cases; an absent result becomes an empty string.
            val des = if (AppLogger.isLangThai()) thDes ?: enDes else strengthDescription ?: enDes
            val color = htmlColor?.toColorIntOrNull()
            // "45%" gives 45; a value that is not numeric after removing "%" gives null.
            val start = divWidth?.replace("%", "")?.toIntOrNull()
            callback.onSuccess(PasswordStrengthResult(des.orEmpty(), color, start))
        }
    }

    private suspend fun loadPathCheckPassword() {
        // Stops without touching the cache if the version request has no success value.
        val versionContent = userManager.fetchPasswordStrength().success ?: return
        //check local cache
        //if version not available, read current style in app
            if (versionContent != AppPreferences.getPasswordStrengthVersion() || cachedStrength.isNullOrEmpty()) {
                loadScriptCheckPassword(versionContent)
                //write into local file
                savePasswordStrengthCache(versionContent, cachedStrength ?: return)
            }
    }

    private suspend fun loadScriptCheckPassword(version: String?) {
        // Without a version, only the local cache is used.
        if (version == null)
            cachedStrength = readPasswordStrengthCache()
        else
            cachedStrength = fetchPasswordStrengthContent(version) ?: readPasswordStrengthCache()
    }

    internal suspend fun fetchPasswordStrengthContent(version: String?): String? {
        val contentResult = ApiConnectorSuspend.callGetApi(version)
        return contentResult.success
    }

    private suspend fun readPasswordStrengthCache(): String =
        withContext(Background.dispatcher) {
            val content = AppLogger.readFile(getCacheFilePath())
            content.toString()
        }

    private suspend fun savePasswordStrengthCache(version: String, content: String) {
        //save cached to local file
        withContext(Background.dispatcher) {
            // Creates the cache directory only if it is absent; mkdir makes a single level.
            File(getCacheDirectory()).takeIf { !it.isDirectory }?.mkdir()
            AppLogger.writeFile(StringBuilder(content), getCacheFilePath())
        }
        // Stored after the write, so the recorded version follows the saved file.
        AppPreferences.setPasswordStrengthVersion(version)
    }

    companion object {
        fun getCacheDirectory(): String {
            return AppConfig.dataRoot + "cache/"
        }

        fun getCacheFilePath(): String {
            return AppConfig.dataRoot + "cache/password_strength.cache"
        }
    }
}
