package unnamed

import com.dorvoza.android.lib.gsonx.GsonX
import com.google.gson.Gson
import java.lang.reflect.Type

/** Reads this text as type; throws JsonParseException when it is not one. */
@JvmName("fromJsonAs")
fun <T> String.fromJson(type: Type): T = GsonX.fromJson(this, type)

/** The request as the log of a failed reply names it. */
fun requestInfo(request: Any): String = Gson().toJson(request)
