package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** What a purchase dialog shows: the wait, the failure with its message, or the buttons that follow success. */
class BuyBookViewModel {
    val isDialogVisible = ObservableBoolean()
    val isContentVisible = ObservableBoolean()
    val state = ObservableField<BuyBookState>()
    val failureInfo = ObservableField<FailureDialogInfo>()
    val isButtonsVisible = ObservableBoolean()
}

/** The books of a purchase dialog, as its buttons offer them. */
class BuyBookState(
    val bookList: List<Book3>,
    val canPay: Boolean,
    val storeConfig: StoreConfig,
    val isFromStore: Boolean,
    val price: String?,
    val loggedIn: Boolean?,
)

/** The message of a purchase that failed. */
class FailureDialogInfo(val message: String?)
