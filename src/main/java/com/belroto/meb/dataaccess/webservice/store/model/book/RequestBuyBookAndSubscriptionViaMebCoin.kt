package com.belroto.meb.dataaccess.webservice.store.model.book

/** Paying an order with coins and stamps: the stamps taken from each publisher group. */
class RequestBuyBookAndSubscriptionViaMebCoin {
    data class UsePublisherStampDetail(
        val publisher_id: Int,
        val stamp_amount: Int,
    )
}
