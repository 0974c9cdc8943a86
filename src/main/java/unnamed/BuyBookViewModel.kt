package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** What a purchase dialog shows: the wait, the failure with its message, or the buttons that follow success. */
class BuyBookViewModel(private val books: List<Book3> = emptyList()) {
    /**
     * The accessors below return these same observables, so a value set under one name is seen
     * under the other.
     */
    val isDialogVisible = ObservableBoolean()
    val isContentVisible = ObservableBoolean()
    val state = ObservableField<BuyBookState>()
    val failureInfo = ObservableField<FailureDialogInfo>()
    val isButtonsVisible = ObservableBoolean()

    // The same state as the add-to-cart dialog's presenter (AddToCartDialogPresenter) names it: the books it adds, the
    // wait (the content), the success (the buy dialog with its state), the failure (its message and button).
    fun selectedBooks() = books
    /**
     * The names cross over: loading is isContentVisible, success is isDialogVisible and failure is
     * isButtonsVisible.
     */
    fun isLoading() = isContentVisible
    fun isSuccessVisible() = isDialogVisible
    fun isFailureVisible() = isButtonsVisible
    fun buyBookState() = state
    fun failureDialogInfo() = failureInfo
}

/** The books of a purchase dialog, as its buttons offer them. */
class BuyBookState(
    val bookList: List<Book3>,
    val canPay: Boolean,
    val storeConfig: StoreConfig,
    val isFromStore: Boolean,
    val price: String?,
    val loggedIn: Boolean?,
) {
    /** As the add-to-cart dialog makes it: whether the edition offers subscriptions is its store config's to tell. */
    constructor(bookList: List<Book3>, canPay: Boolean, hasSubscription: Boolean, isFromStore: Boolean, price: String?) :
        this(bookList, canPay, StoreConfig, isFromStore, price, null)
}

/** The message of a purchase that failed. */
class FailureDialogInfo(val message: String?)
