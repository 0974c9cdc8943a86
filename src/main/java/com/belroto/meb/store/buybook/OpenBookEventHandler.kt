/*
 * Turns each cart state reported while opening a book into a view update. Empty and unavailable
 * states show matching messages, a retry state restarts the download, and idle or initial states
 * do nothing. The retry runs in a coroutine on the default app scope rather than on the caller's
 * thread.
 */
package com.belroto.meb.store.buybook

import unnamed.AppScopes
import unnamed.Book
import unnamed.BookSource
import unnamed.CartState
import unnamed.EmptyBook
import unnamed.EmptyCartState
import unnamed.EmptyFile
import unnamed.EmptyPage
import unnamed.EmptyState
import unnamed.FileFormat
import unnamed.IdleState
import unnamed.InitialState
import unnamed.RetryState
import unnamed.UnavailableState
import unnamed.launchCoroutine

/**
 * Keeps the book, source, network flag, format and attempt count of one open request, so a retry
 * can repeat the request unchanged.
 */
internal class OpenBookEventHandler
(
        private val presenter : BuyBookPresenter,
        private val book : Book,
        private val source : BookSource,
        private val retryCount : Int,
        private val useNetwork : Boolean,
        private val format : FileFormat
) : (CartState) -> Unit
{
    override fun invoke(eventCode : CartState)
    {
        when(eventCode)
        {
            is EmptyCartState ->
            {
                when (eventCode) {
                    // view is nullable, so these messages are skipped when no view is attached.
                    EmptyState -> presenter.view?.showEmptyState(book, source)
                    EmptyBook -> presenter.view?.showEmptyBook()
                    EmptyFile -> presenter.view?.showEmptyFile()
                    EmptyPage -> presenter.view?.showEmptyPage()
                }
            }

            UnavailableState -> presenter.view?.showUnavailable()

            RetryState ->
            {
                // retry up to 3 times, then report the failure
                AppScopes.defaultScope.launchCoroutine {

                    // Example: a handler built with retryCount 2 requests the download again with
                    // 3, while one built with 3 shows the failure instead.
                    if (retryCount < 3) {
                        presenter.downloadBookForward(book, useNetwork, source, format, retryCount + 1)
                    } else {
                        presenter.view?.showOpenFailed()
                    }
                }
            }

            IdleState ->
            {
                // nothing to do
            }

            InitialState ->
            {
                // nothing to do
            }
        }
    }
}
