// Stand-in web service, api "Store": the newest app version it offers, from data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class Store(file: File) : Api {
    private class Data(val latest_app: Map<String, Any?>?)

    private val latest = Gson().fromJson(file.readText(), Data::class.java).latest_app.orEmpty()

    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "getLatestAutoUpdateAppVer" -> ok(latest)
        else -> null
    }
}
