package com.belroto.meb.store.mainstore.buffet.viewmodel

import unnamed.SubscriptionPackage

/** The buffet button of a book. */
interface IBuffetButtonPresenter {
    /** The subscription package picked in the buffet dialog, if any. */
    fun getSelectedPackage(): SubscriptionPackage?

    fun onClickBuyOrSubScribeBundle()
}
