// Stand-in web service, api "Wrapper": runs each call of a batch through the other stand-in apis; a call
// that no stand-in answers gets no output data.
package stubserver

import com.google.gson.JsonObject

class Wrapper(private val apis: () -> Map<String, Api>) : Api {
    override fun handle(method: String, req: JsonObject): Reply? = when (method) {
        "callMultipleRequest" -> ok(req.getAsJsonArray("request_list").map { it.asJsonObject }.map {
            val reply = apis()[it.get("request_api_name").asString]?.handle(it.get("request_method").asString, it.getAsJsonObject("request_input"))
            mapOf("request_name" to it.get("request_name").asString, "request_output_data" to reply)
        })
        else -> null
    }
}
