/*
 * Maps each failure result from opening a book to a reaction on the shelf screen. It holds the
 * book, fallback flag and attempt count that the reopen and retry paths pass back to the
 * presenter. Each branch acts through the presenter's view or store API. The download-required and
 * update-required branches run inside Launcher.launch, and the update path fetches sync data on
 * the IO dispatcher before choosing which dialog to show.
 */
package com.belroto.meb.myshelf.presenter

import com.belroto.meb.R
import com.belroto.meb.util.NetworkUtil
import kotlinx.coroutines.withContext
import unnamed.ActionResult
import unnamed.AppConfig
import unnamed.Book
import unnamed.BookNotSupported
import unnamed.CoroutineDispatchers
import unnamed.DownloadRequired
import unnamed.EmptyState2
import unnamed.EmptyRequired
import unnamed.FeatureFlags
import unnamed.Launcher
import unnamed.NetworkError
import unnamed.ServerError
import unnamed.ServiceLocator
import unnamed.UIUtils
import unnamed.UpdateRequired
import unnamed.launch

class OpenBookFailureHandler(
    private val presenter: MyShelfFragmentPresenter,
    private val book: Book,
    private val allowFallback: Boolean,
    private val attempt: Int
) : (ActionResult) -> Unit {
    override fun invoke(fail: ActionResult) {
        when (fail) {
            BookNotSupported -> {
                presenter.getView()?.showTwoLineMessage(
                    "Book currently not support",
                    UIUtils.getString(
                        R.string.myshelf_open_book_error_book_not_support
                    )
                )
            }
            // Lets the view choose between the offline and network actions. On the network path
            // only e-ink readers reopen the book with the same fallback flag; others get the
            // no-internet alert.
            EmptyState2 -> {
                presenter.getView()?.handleEinkActionRequirementWiFi(
                    ioAction = {
                        presenter.getView()?.showAlertMessage(
                            UIUtils.getString(
                                R.string.myshelf_open_book_error_no_internet
                            )
                        )
                    },
                    netAction = {
                        if (AppConfig.isEinkReader) {
                            presenter.openBook(book, allowFallback = allowFallback)
                        } else {
                            presenter.getView()?.showAlertMessage(
                                UIUtils.getString(
                                    R.string.myshelf_open_book_error_no_internet
                                )
                            )
                        }
                    }
                )
            }
            // The flag is true only when the network is up and the store's downloadability check
            // for this book fails. When offline, the check is skipped by short-circuit and the
            // flag is false.
            NetworkError, ServerError -> {
                presenter.getView()?.updateBookStatus(
                    book,
                    NetworkUtil.isNetworkAvailable() && presenter.getStoreApi()
                        .checkDownloadable(listOf(book)).isFailure
                )
            }
            DownloadRequired -> {
                Launcher.launch {

                    // Only attempts below 3 retry, each passing the next count. At attempt 3 or
                    // higher the list is cleared instead.
                    if (attempt < 3)
                        presenter.retryOpenBook(book, allowFallback, attempt + 1)
                    else
                        presenter.getView()?.clearList()
                }
            }
            EmptyRequired -> {
                presenter.getView()?.setEmptyVisible(true)
            }
            UpdateRequired -> {
                Launcher.launch {
                    // Without download support the plain update dialog is shown and no sync is
                    // run.
                    if (!FeatureFlags.isDownloadSupported) {
                        presenter.getView()?.showNeedNewVersionDialog()
                        return@launch
                    }
                    // The sync call runs on the IO dispatcher, and its result decides which form
                    // of the dialog appears.
                    val result =
                        withContext(CoroutineDispatchers.io()) {
                            ServiceLocator.syncService()
                                .execute()
                        }
                    // On success the dialog gets the true flag plus the app URL, direct URL and
                    // version from the sync result. On failure the plain dialog is shown.
                    result.onSuccess {
                        presenter.getView()?.showNeedNewVersionDialog(
                            true,
                            it.updateAppUrl,
                            it.directUrl,
                            it.updateAppVer
                        )
                    }.onFail {
                        presenter.getView()?.showNeedNewVersionDialog()
                    }
                }
            }
        }
    }
}
