/*
 * Asks the presenter's view, when one is attached, to show its offline state.
 */
package com.belroto.meb.myshelf.presenter

class DrawShelfCoroutine(private val presenter: MyShelfFragmentPresenter) {
    fun run() {
        val view = presenter.getView()
        view?.showOfflineState()
    }
}
