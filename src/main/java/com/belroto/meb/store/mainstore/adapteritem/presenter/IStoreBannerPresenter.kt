/*
 * Banner presenter that adds a tap-to-retry callback to the base presenter.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.IBasePresenter

interface IStoreBannerPresenter : IBasePresenter {

    fun onClickTapToRetryBanner()

}
