package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.store.model.UserGetBooksRelated
import com.dorvoza.android.lib.gsonx.GsonX
import com.google.gson.Gson
import java.lang.reflect.Type

/** Reads this text as type; throws JsonParseException when it is not one. */
@JvmName("fromJsonAs")
fun <T> String.fromJson(type: Type): T = GsonX.fromJson(this, type)

/** The request as the log of a failed reply names it. */
fun requestInfo(request: Any): String = Gson().toJson(request)

/** Where the related-books callbacks leave the call's result. */
class ResultHolder {
    // Stays null until a callback stores a result.
    var value: Result<UserGetBooksRelated.Failure, UserGetBooksRelated.Data>? = null
}

/** Runs block when the receiver is false (when ifTrue ran nothing). */
inline fun Boolean.ifNull(block: () -> Unit): Boolean {
    // Returns the receiver unchanged so the call can chain; block runs only on false.
    if (!this) block()
    return this
}
