/*
 * Fixed set of cart item kinds, each carrying its string code.
 */
package com.belroto.meb.dataaccess.webservice.store.model.cart

sealed class CartItemType(val value: String) {
    object Book : CartItemType("book")
    object Subscription : CartItemType("subs")
    object Bundle : CartItemType("bundle")
}
