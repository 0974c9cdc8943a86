/*
 * Holds one promo code string, with no checks and no behaviour.
 */
package unnamed

class PromoCode(val promoCode: String)
