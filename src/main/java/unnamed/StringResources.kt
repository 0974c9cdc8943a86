package unnamed

import com.belroto.meb.R
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.google.gson.Gson

object StringResources {
    @JvmStatic
    fun getString(resId: Int): String = LocalizationHelper.getString(resId)

    /** A partner-card (T1P) failure as the user is told it: the service's message, else a general one. */
    fun describe(failure: UserLevel): String =
        (failure as? UserLevel.ApiFailure)?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.unknown_error_text)

    /** The plural of that count in the app's language, with the count put in. */
    @JvmStatic
    fun getQuantityString(resId: Int, count: Int): String = AppLogger.appContext().resources.getQuantityString(resId, count, count)
    fun get(resId: Int): String = getString(resId)

    /** A price with that many decimals and thousands grouped: 1234.5 with 0 gives "1,235". */
    @JvmStatic
    fun formatPrice(price: Double, digits: Int): String = "%,.${digits}f".format(price)

    /**
     * Only null takes the default; a false value stays false.
     */
    @JvmStatic
    fun orDefault(value: Boolean?, default: Boolean): Boolean = value ?: default

    /**
     * Null counts as false.
     */
    fun orDefault(value: Boolean?): Boolean = value ?: false

    @JvmStatic
    fun orDefault(value: Int?, default: Int): Int = value ?: default

    /**
     * Null gives an empty string; other text comes back untrimmed.
     */
    @JvmStatic
    fun orDefault(value: String?): String = value.orEmpty()

    /** A request as JSON text, as it is logged with a reply that could not be read. */
    @JvmStatic
    fun toJson(request: Any): String = Gson().toJson(request)

    /** The api_return_format asked of the server: the JSON format, plus 2 for every error's description. */
    @JvmStatic
    fun createApiReturnFormat(allErrorDescription: Boolean, jsonFormat: Int): Int? = jsonFormat + if (allErrorDescription) 2 else 0

    /** Runs block when condition holds. */
    @JvmStatic
    fun runIf(condition: Boolean, block: () -> Unit) {
        if (condition) block()
    }

    /** Runs block when every permission asked for was granted. */
    @JvmStatic
    fun onPermissionResult(allGranted: Boolean, block: () -> Unit) = runIf(allGranted, block)

    /** The status as the text of a status-only reply. */
    @JvmStatic
    fun fromStatus(status: Status): String = Gson().toJson(StatusOnlyResponse(status))

    /** The number with that many decimals: 5.0 with 2 gives "5.00". */
    @JvmStatic
    fun formatDecimal(value: Double, digits: Int): String = unnamed.formatDecimal(value, digits)

    /** Scanned or typed text as the app uses it: trimmed, empty for none. */
    @JvmStatic
    fun normalize(text: String?): String = text.orEmpty().trim()

    /** What a failed purchase tells the user, with the billing service's response code. */
    @JvmStatic
    fun message(result: BillingResult): String = when (result) {
        is PurchaseFailure -> LocalizationHelper.getString(R.string.buy_in_app_failed, result.responseCode)
    }

    /** What a paid purchase the server has not confirmed yet tells the user, before a retry. */
    @JvmStatic
    fun description(result: BillingResult): String = when (result) {
        is PurchaseFailure -> LocalizationHelper.getString(R.string.buy_in_app_not_confirmed, result.responseCode)
    }

    /** The books of a series reply (none for no reply). */
    fun toBookList(data: com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId.Data?): List<Book3> = data.toBookList()

    /**
     * Null counts as zero.
     */
    fun toSafeInt(value: Int?): Int = value ?: 0

    /**
     * Null counts as 0.0.
     */
    fun toSafeDouble(value: Double?): Double = value ?: 0.0
}

/** The text as the app uses it: trimmed, empty for none (StringResources.normalize). */
fun String?.normalized(): String = StringResources.normalize(this)

/**
 * Null becomes empty; other text is not trimmed, unlike normalized.
 */
fun String?.nullToEmpty(): String = orEmpty()
