package unnamed

import com.belroto.meb.store.buybook.IBuyDialogPresenter
import com.belroto.meb.store.buybook.IDialogTransactionFailurePresenter

interface BuyTransactionPresenter: IDialogTransactionFailurePresenter, IBuyDialogPresenter
