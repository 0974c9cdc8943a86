package com.belroto.meb.dataaccess.webservice.store.model

import com.google.gson.annotations.SerializedName

/** Books' promotions: the order quota used and its size, the price the promotion replaces and the one after its quota. */
class UserCheckPromotionAPIData {
    /**
     * The reply's data. A null list means the reply held no promotion_list_by_book_id at all,
     * which is not the same as an empty one.
     */
    class Data(val promotion_list_by_book_id: List<PromotionListByBookId>?)

    /**
     * Every field is nullable because the JSON may leave any of them out. The SerializedName keys
     * must match the server's names exactly.
     */
    class PromotionListByBookId(
        @SerializedName("book_id") val bookId: Int?,
        @SerializedName("quota_used_order_success") val quotaUsedOrderSuccess: Int?,
        @SerializedName("quota_max_order_success") val quotaMaxOrderSuccess: Int?,
        @SerializedName("original_price_baht") val originalPriceBaht: Double?,
        @SerializedName("promotion_price_baht") val promotionPriceBaht: Double?,
        @SerializedName("promotion_price_baht_after_quota") val promotionPriceBahtAfterQuota: Double?
    )
}
