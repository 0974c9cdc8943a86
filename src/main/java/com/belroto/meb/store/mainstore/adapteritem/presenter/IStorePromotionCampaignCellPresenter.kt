/*
 * Callback fired when a promotion campaign cell is tapped.
 */
package com.belroto.meb.store.mainstore.adapteritem.presenter

import unnamed.StorePromotionCampaignItem

interface IStorePromotionCampaignCellPresenter {

    fun onClickCampaign(item: StorePromotionCampaignItem)

}
