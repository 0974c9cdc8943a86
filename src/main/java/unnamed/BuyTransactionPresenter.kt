package unnamed

import com.belroto.meb.store.buybook.IBuyDialogPresenter
import com.belroto.meb.store.buybook.IDialogTransactionFailurePresenter

/**
 * Presenter for the buy dialog, covering both the purchase and a failed transaction.
 */
interface BuyTransactionPresenter: IDialogTransactionFailurePresenter, IBuyDialogPresenter {
    /** The dialog it shows in came up, or went. */
    fun attach(view: TitleDialogFragment)
    fun detach()
}
