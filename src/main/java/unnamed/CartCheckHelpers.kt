package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.mybook.model.SimilarBookListData
import com.dorvoza.android.lib.gsonx.GsonX
import com.dorvoza.android.lib.gsonx.JsonParseException
import java.lang.reflect.Type

/** This value as a success, or failure() when condition holds. */
inline fun <F, S> S?.failureIfTrue(condition: () -> Boolean, failure: () -> Result<F, Nothing>): Result<F, S?> =
    if (condition()) failure() else asSuccess(this)

/** A success without a value becomes failure(). */
inline fun <F, S : Any> Result<F, S?>.failureIfNull(failure: () -> Result<F, Nothing>): Result<F, S> =
    if (isFailure) Result(this.failure, null, true) else success?.let { asSuccess(it) } ?: failure()

/**
 * Only an explicit true counts; a null flag is read as not on the shelf.
 */
fun isSimilarInShelf(book: SimilarBookListData) = book.similarInShelf == true

fun toBookId(book: SimilarBookListData) = book.bookId.orDefault()

/** Reads json as type; throws JsonParseException when it is not one. */
fun <T> fromJson(json: String, type: Type): T = GsonX.fromJson(json, type)

/** Reads this text as type; null when it is not one. */
@JvmName("fromJsonOrNull")
fun String.fromJson(type: Type): Any? = try { GsonX.fromJson(this, type) } catch (e: JsonParseException) { null }
