package unnamed

import com.dorvoza.android.lib.gsonx.GsonX
import com.google.gson.Gson
import java.lang.reflect.Type

/** JSON text to and from the web service's models. */
object Json {
    /** Reads json as type; text that is not one throws JsonParseException. */
    fun <T> fromJson(json: String, type: Type): T = GsonX.fromJson(json, type)

    /**
     * This is fromJson under another caller's name. The Type argument is needed because T is
     * erased at run time.
     */
    fun <T> parse(json: String, type: Type): T = fromJson(json, type)

    /**
     * This is fromJson again, throwing the same way on text of the wrong shape.
     */
    fun <T> toT(json: String, type: Type): T = fromJson(json, type)
}

/** The reader under the name the notification mapper (UserGetNotiDataItemMapper) calls. */
typealias VsonTypeConverter = Json

/** The wallet service's name (MebCoinWebServiceImpl) for the reader. */
typealias JsonParser = Json

/** This request as JSON text, as it is logged with a reply that could not be read. */
fun Any.toJson(): String = Gson().toJson(this)

/** The same, under the news feed cache's name (SaveCacheNewsFeedContent). */
fun Any.stringify(): String = toJson()
