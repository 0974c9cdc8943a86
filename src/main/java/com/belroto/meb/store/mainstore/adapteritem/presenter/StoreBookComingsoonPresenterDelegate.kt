/*
 * Toggles a coming-soon book in the wish list and reports the result to an attached page. Either
 * init or set stores the page in a nullable field. A tap reads the book's current wish-list state
 * on the IO scope and sends the opposite add or remove request. It then switches to the UI scope
 * to relabel the item and notify whichever page is attached at that moment.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.IoScope
import unnamed.ServiceLocator
import unnamed.StoreBookComingsoonItem
import unnamed.StoreBookComingsoonView
import unnamed.UiScope
import unnamed.launchJob

class StoreBookComingsoonPresenterDelegate : IStoreBookComingsoonPresenter {

    /**
     * Null until a page is attached, or after a non-matching value is set; result callbacks are
     * then skipped.
     */
    var view: StoreBookComingsoonView? = null

    override fun initComingSoonDelegate(view: StoreBookComingsoonView) {
        this.view = view
    }

    /**
     * Unlike the interface default, any value that is not a StoreBookComingsoonView, null
     * included, clears the stored page.
     */
    override fun setComingSoonPresenterView(view: Any?) {
        this.view = view as? StoreBookComingsoonView
    }

    override fun onClickAddToWishList(viewModel: StoreBookComingsoonItem) {
        val book = viewModel.book
        // The book is read before launch, and the repository calls run on the IO scope.
        IoScope.launchJob {
            val pageRepository = ServiceLocator.getPageRepository()

            val bookId = book.bookId

            // Toggle: add when the book is not wish-listed yet, remove otherwise
            val isWishListed = ServiceLocator.getPageRepository().isWishListed(book.bookId)
            // Example: a book that is not wish-listed yet gives isAdd true; tapping it again later
            // sends false.
            val result = pageRepository.addToWishList(
                bookId = bookId,
                isAdd = !isWishListed,
                bookName = book.bookName,
                price = book.buyingPrice
            )

            // The item label and page callback change views, so they are posted back to the UI
            // scope.
            UiScope.launchJob {
                viewModel.updateLabel(label = result.label)
                view?.onAddToWishListResult(result.label)
            }
        }
    }


}
