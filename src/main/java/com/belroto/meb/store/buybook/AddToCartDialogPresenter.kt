/*
 * Drives the add-to-cart dialog. Attaching a view at once submits the view model's selected books
 * to the cart repository on a background dispatcher, then returns to the main dispatcher to update
 * the loading, success and failure flags and the dialog title. Cancelled, empty-input or
 * unavailable results close the dialog and tell the listener instead. Each dialog button dismisses
 * the view and reports one fixed ShelfUiState to the listener. After detach, view and listener are
 * null, so a later result only touches the view model.
 */
package com.belroto.meb.store.buybook

import com.belroto.meb.R
import kotlinx.coroutines.withContext
import unnamed.AddBookToCart
import unnamed.AppConfig
import unnamed.Book3
import unnamed.BuyBookState
import unnamed.BuyBookViewModel
import unnamed.BuyTransactionPresenter
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.FailureDialogInfo
import unnamed.ServiceLocator
import unnamed.ShelfUiState
import unnamed.ShelfUiStateListener
import unnamed.StringResources
import unnamed.TitleDialogFragment

class AddToCartDialogPresenter(private val viewModel: BuyBookViewModel, private var listener: ShelfUiStateListener?) :
        BuyTransactionPresenter {

    private var view: TitleDialogFragment? = null

    /**
     * Each attach starts a new submission, so attaching twice submits twice.
     */
    override fun attach(view: TitleDialogFragment) {
        this.view = view
        addBookToCart()
    }

    override fun detach() {
        this.view = null
        this.listener = null
    }

    override fun onClickAcknowledgeFailureDialog() {
        view?.dismiss()
        listener?.onStateChanged(ShelfUiState.ShelfUiStateOffline)
    }

    override fun onClickPayWithMebCoin(
        bookList: List<Book3>,
        includeFullCoinBooks: Boolean,
        dialogFragmentTag: String?
    ) {
        view?.dismiss()
        listener?.onStateChanged(ShelfUiState.ShelfUiStateBooks(bookList, includeFullCoinBooks, dialogFragmentTag))
    }


    override fun onClickContinueShopping() {
        view?.dismiss()
        listener?.onStateChanged(ShelfUiState.ShelfUiStateError)
    }

    override fun onClickGotoCheckoutPage() {
        view?.dismiss()
        listener?.onStateChanged(ShelfUiState.ShelfUiStateLoaded)
    }

    override fun onClickShowCart() {
        view?.dismiss()
        listener?.onStateChanged(ShelfUiState.ShelfUiStateRefreshing)
    }


    private fun addBookToCart() {
        // The list is read once before launching, so the same list is submitted and then stored in
        // BuyBookState on success.
        val books = viewModel.selectedBooks()
        viewModel.isLoading().set(true)
        view?.setTitle(StringResources.getString(R.string.dialog_add_to_cart_loading))

        CoroutineLauncher.launch(CoroutineDispatchers.background) {
            val result = ServiceLocator.cartRepository().submitBooks(books)
            // The view model fields and the view are changed only on the main dispatcher.
            withContext(DispatcherProvider.instance.main()) {
                viewModel.isLoading().set(false)
                if (result.isSuccess) {
                    viewModel.buyBookState().set(BuyBookState(books, false,
                        AppConfig.hasSubscription, true, null))
                    viewModel.isSuccessVisible().set(true)
                    viewModel.isFailureVisible().set(false)
                    view?.setTitle(StringResources.getString(R.string.dialog_add_to_cart_success))
                } else {
                    // A null failure stays null here and falls into the connection-timeout branch
                    // below.
                    val failureValue= result.failure as AddBookToCart.Failure?
                    if (AddBookToCart.Failure.Cancelled==failureValue) {
                        view?.dismiss()
                        listener?.onStateChanged(ShelfUiState.ShelfUiStateIdle)
                    } else if(AddBookToCart.Failure.EmptyInput==failureValue ||
                        AddBookToCart.Failure.Unavailable==failureValue) {
                        view?.dismiss()
                        listener?.onStateChanged(ShelfUiState.ShelfUiStateEmpty)
                    }else {
                        // For example, ConnectionFailed or no failure gives "Connection timeout",
                        // UnknownFailure shows its own description, and any other failure kind
                        // gives an empty message.
                        val errorMsg = when (failureValue) {
                            null, AddBookToCart.Failure.ConnectionFailed -> "Connection timeout"
                            is AddBookToCart.Failure.ParseFailure -> "Service temporary unavailable (invalid response format)"
                            is AddBookToCart.Failure.UnknownFailure -> failureValue.description
                           else -> ""
                        }
                        // Showing the failure panel and hiding the success one keeps only one of
                        // them visible.
                        viewModel.failureDialogInfo().set(FailureDialogInfo(errorMsg))
                        viewModel.isSuccessVisible().set(false)
                        viewModel.isFailureVisible().set(true)
                        view?.setTitle(StringResources.getString(R.string.dialog_add_to_cart_fail))
                    }
                }
            }
        }
    }
}
