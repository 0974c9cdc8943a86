package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.user.model.UserGetMyCoinsFailure

/** A failed step of a purchase as the purchase screen offers it: retry with its message, or close. */
sealed class ErrorType(val message: String) {
    /**
     * Retry carries the text the screen shows beside its retry action.
     */
    class Retry(message: String) : ErrorType(message)
    /**
     * Close is a single shared instance, so it is compared by identity.
     */
    object Close : ErrorType("")
}

/** The user's coin balance as the top-up dialog shows it. */
sealed class LoadMyCoinsState {
    /**
     * Loading and Failed are single shared instances, so a when over this state needs no else
     * branch.
     */
    object Loading : LoadMyCoinsState()
    data class Success(val totalCoins: Float) : LoadMyCoinsState()
    object Failed : LoadMyCoinsState()
}

/**
 * Every kind of coin failure becomes the same Failed state; the failure's detail does not reach
 * the dialog.
 */
object ResultHelper {
    /** The web service's coin balance reply as the dialog's state. */
    fun toLoadMyCoinsState(result: Result<UserGetMyCoinsFailure, Float>): LoadMyCoinsState =
        result.fold({ LoadMyCoinsState.Failed }, { LoadMyCoinsState.Success(it) })
}

/** The coins after a purchase: the new total and the coins the purchase added. */
class CoinsBalance(val totalCoins: Float?, val coinAmount: Float?)

/** The coin products on sale, as the top-up list shows them. */
sealed class CoinsUpdate {
    /**
     * Success is the only kind of update, so a when over CoinsUpdate needs no else branch.
     */
    class Success(val items: List<InAppPurchaseItem>) : CoinsUpdate()
}

/** The stored record of a purchase: the profile id the purchase was made under. */
class PurchaseDbModel(val profileId: String)

/** Where sending a purchase to the server stands. */
abstract class PurchaseSendState {
    /**
     * The class is abstract, not sealed, so a when over these states needs an else branch.
     */
    object Pending : PurchaseSendState()
    /**
     * The balance may be null; either coin figure inside it may be null as well.
     */
    class Sent(val balance: CoinsBalance?) : PurchaseSendState()
    /**
     * Error keeps the billing result so the screen can read its code.
     */
    class Error(val error: BillingResult) : PurchaseSendState()
}
