/*
 * Turns Book3 items into T1C order entries, with one id chosen per item by its purchase mode; Java
 * callers reach these functions through the class named here.
 */
@file:JvmName("RequestBuyBookAndSubscriptionViaT1CKt")

package com.belroto.meb.dataaccess.webservice.store.model.theone

import unnamed.Book3
import unnamed.BundleBook

/**
 * Branch order matters: the subscription flag wins over the bundle flag, so an item with both
 * becomes a subs_package_id order, and a bundle flag on a non-BundleBook yields null.
 */
fun Book3.mapToRequestBuyBookAndSubscriptionViaT1COrder() = when {
    this.buyAsSubscription -> {
        RequestBuyBookAndSubscriptionViaT1C.Request.Order(subs_package_id = subsPackageId)
    }
    this.buyAsBundle && this is BundleBook -> {
        RequestBuyBookAndSubscriptionViaT1C.Request.Order(bundle_type_item_id = this.bundleTypeItemId())
    }
    this.buyAsBundle && this !is BundleBook -> {
        null
    }
    else -> {
        RequestBuyBookAndSubscriptionViaT1C.Request.Order(book_id = bookId)
    }
}

/**
 * mapNotNull drops the null results, so a bundle-flagged book that is not a BundleBook is left out
 * of the request.
 */
fun List<Book3>.mapToRequestBuyBookAndSubscriptionViaT1COrders() = mapNotNull { it.mapToRequestBuyBookAndSubscriptionViaT1COrder() }
