package com.belroto.meb.dataaccess.webservice.store.model.banner

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks

/** The store pages that show banners ("app_page"). */
enum class AppPageEnum(val data: String) {
    /**
     * data is the text sent as app_page, not the constant's name, so changing data changes the
     * request.
     */
    CATEGORY_GROUP("category_group")
}

/** Which of a page's banners ("value"): all of them. */
enum class BannerValueEnum(val data: String) {
    ALL("all")
}

/** The banners a store page shows: its page and which of them. */
class BannerInitialData(val appPageEnum: AppPageEnum, val value: BannerValueEnum)

/**
 * userGetBanner: a store page's banners (an image each, opening a page of the link types, e.g. gotobook, with
 * its value) and its mini banners (a book's thumbnail with a name and a line under it).
 */
class UserGetBanner {
    /**
     * Both fields take the enums' data text, e.g. app_page "category_group" and value "all".
     */
    class Request(val app_page: String, val value: String) : BaseRequest()

    class Data(val banner_list: List<Banner>?, val mini_banner_list: List<MiniBanner>?)

    class Banner(val banner_id: Int?, val banner_image_path: String?, val page: String?, val value: String?)

    /**
     * book may be null. As in Banner, page and value say what the mini banner opens.
     */
    class MiniBanner(val name: String?, val display_name: String?, val description: String?, val page: String?, val value: String?, val book: UserSearchBooks.SearchBookData?)
}
