package unnamed

import com.belroto.meb.asynctask.webservice.parse

/**
 * Gives callers one named entry to the parse extension. A null json goes in as empty text.
 */
object GsonParser {
    /** Reads this JSON text as T; throws JsonParseException when it is not a T (or there is none). */
    inline fun <reified T> parse(json: String?): T = json.orEmpty().parse()
}
