package com.belroto.meb.dataaccess.webservice.store.model.book

/** An item of the store (a book, or a subscription with its packages) as the server sends it; prices come as text. */
class ItemBookData(
    val item_id: Int?, val item_publisher: String?, val category_id: String?, val category_name: String?,
    val item_name: String?, val item_author: String?, val item_cover_price: String?, val item_baht_price: String?,
    val item_dollar_price: String?, val item_ratings: Float?, val file_type: String?, val has_struct: Int?,
    val user_id_publisher: Int?, val book_thumbnail_path: String?, val has_subs_package: Int?, val subs_id: Int?,
    val rating_count: Int?, val subs_name: String?, val cover_book_id: Int?, val article_code: String?,
    val category_code: String?, val publisher_code: String?, val author_code: String?,
    val hall_movie: Int?, val hall_award: Int?, val hall_bestseller: Int?, val thumbnail_edition: Int?,
    val flexible_pricing_enable: Int?, val flexible_pricing_description: String?, val promotion_benefit_type_list: List<Int>?,
    val is_shop_campaign: Int?, val packages: List<PackageData>?, val release_date: String?, val is_coming_soon: Int?
) {
    /** A subscription package of the item. */
    class PackageData(
        val subs_package_id: Int?, val subs_issue_num: Int?,
        val subs_price_baht: Double, val subs_price_dollar: Double, val subs_price_full: Double
    )
}
