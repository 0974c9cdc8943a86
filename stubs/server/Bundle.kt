// Stand-in web service, api "Bundle": the buffet (a book subscription). userGetBundleInformation tells the signed-in
// user's bundles and the store's default bundle type (data.json's bundle_type_default); a bundle is bought through
// the in-app billing, whose stand-in answers unpaid, so no user has one: every user is told none.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Bundle(private val users: Users, file: File) : Api {
    private class Data(val bundle_type_default: Int?)

    private val defaultType = Gson().fromJson(file.readText(), Data::class.java).bundle_type_default

    override fun handle(method: String, req: JsonObject): Reply? {
        if (method != "userGetBundleInformation") return null
        users.userIdOf(req.get("token")?.takeUnless { it.isJsonNull }?.asString) ?: return fail(97, "BUNDLEInvalidToken", "invalid token")
        return ok(mapOf(
            "bundle_type_list" to emptyList<Any>(), "server_datetime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            "bundle_show_type" to 1, "bundle_type_default" to defaultType
        ))
    }
}
