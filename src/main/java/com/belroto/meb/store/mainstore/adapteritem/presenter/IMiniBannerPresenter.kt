/*
 * Callback fired when a store mini banner item is tapped.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.StoreMiniBannerItem

interface IMiniBannerPresenter {
    fun onClickMiniBanner(item: StoreMiniBannerItem)
}
