package com.belroto.meb.dataaccess.webservice.store.model.book

/** A book of the store's cached lists as the server sends it (flags as 1 or 0, any field may be missing). */
class CacheBookData(
    val book_id: Int?, val book_name: String?, val book_author: String?, val book_publisher: String?, val publisher_name: String?,
    val book_baht_price: Double?, val book_cover_price: Double?, val book_dollar_price: Double?, val book_ratings: Double?,
    val rating_count: Int?, val book_thumbnail_path: String?, val thumbnail_edition: Int?, val category_id: Int?,
    val category_name: String?, val user_id_publisher: Int?, val subs_id: Int?, val subs_name: String?,
    val has_subs_package: Int?, val article_code: String?, val has_struct: Int?, val file_type: String?,
    val hall_movie: Int?, val hall_award: Int?, val hall_bestseller: Int?, val book_t1c_price: Double?,
    val flexible_pricing_enable: Int?, val flexible_pricing_description: String?, val buy_as_subs: Int?, val buy_as_bundle: Int?,
    val promotion_benefit_type_list: List<Int>?, val audio_chapter_list: String?, val book_path: String?,
    val is_shop_campaign: Int?, val series_issue_id: Int?, val package_book_id: String?, val render_as_group: Int?,
    val is_completed: Int?, val issue_count: Int?, val series_name: String?, val series_id: Int?,
    val quota_max_order_success: Int?, val quota_used_order_success: Int?,
    val promotion_price_baht: String?, val promotion_price_dollar: String?, val original_price_baht: String?,
    val original_price_dollar: String?, val promotion_end_date: String?, val release_date: String?,
    val reward_type_to_get_free: String?, val reward_amount_to_get_free: Int?, val reward_unit_to_get_free: String?,
    val stamp_expire_date: String?, val stamp_image_path: String?, val stamp_image_version: String?
)
