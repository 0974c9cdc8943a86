/*
 * Turns one server coin-amount entry into a CoinProduct. It returns null when google_product_id,
 * coin_amount or coin_baht_price is null, and callers drop such entries.
 */
package com.belroto.meb.dataaccess.webservice.billing

import unnamed.CoinProduct

fun CoinAmountData.mapToCoinProduct(): CoinProduct? {
  return CoinProduct(
    googleProductId = google_product_id ?: return null,
    coinAmount = coin_amount ?: return null,
    price = coin_baht_price ?: return null
  )
}
