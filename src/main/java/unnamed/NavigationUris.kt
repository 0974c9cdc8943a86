package unnamed

import android.net.Uri

/*
 * The child pages of MainActivity are named by a URI in its "activity_navigation_uri" extra:
 * "meb://" + a path whose first segment is the tab ("shelf", "store", "scanner", "contact",
 * "setting") or a page of its own ("webview", "download_list", "full_review", "should_review",
 * "deeplink"), then the page and its arguments.
 */
object NavigationUris {
    private const val ROOT = "meb://"

    @JvmField
    val scannerUriPrefix = ROOT + "scanner/"

    /** The URI of a path below the root. */
    @JvmStatic
    fun build(path: String) = ROOT + path

    @JvmStatic
    fun getMyShelfRootUri() = build("shelf")

    fun store() = build("store")

    /** The shelf's part of the settings page. */
    fun settingMyShelf() = build("setting/my_shelf")

    fun bookDetail(data: BookDetailInitialData) = build("store/book_detail/${data.bookId}")

    fun deepLinkBookDetail(id: Int) = build("deeplink/book_detail/$id")

    fun childUri(data: ChildUriData) = build(data.path)

    /**
     * No scheme or root: "webview?url=…&title=…", with the values percent-encoded; token comes
     * last and only when not null.
     */
    fun webPage(url: String, token: String?, title: String): String = Uri.Builder().path("webview")
        .appendQueryParameter("url", url).appendQueryParameter("title", title)
        .apply { if (token != null) appendQueryParameter("token", token) }.build().toString()

    /**
     * These return bare page names, not URIs under the root.
     */
    fun downloadList() = "download_list"

    fun myCloud() = "my_cloud"

    fun scanner() = "scanner"

    fun fullReview() = "full_review"

    fun seeAllShouldReview() = "should_review"
}

/** Paths of the setting and store pages, for NavigationUris.build. */
object MainPageUris {
    fun changePassword() = "setting/change_password"

    fun editProfile() = "setting/edit_profile"

    fun editFollow() = "setting/edit_follow"

    fun seeAllPickedComment() = "store/picked_comment"

    fun myCart() = "store/my_cart"
}

object MyShelfUris {
    /** The shelf, with only the favourite books or only the new ones when asked. */
    fun create(favorite: Boolean, newBook: Boolean) =
        NavigationUris.getMyShelfRootUri() + "/_my_shelf?favorite=$favorite&new_book=$newBook"
}

object CollectionUris {
    /** The path of a collection on the shelf, at a page when one is given. */
    fun create(id: Int, pageNumber: Int?) = "shelf/_collection/$id" + (pageNumber?.let { "?page=$it" } ?: "")
}

object ContactUri {
    fun get() = NavigationUris.build("contact")
}

/** A child page of MainActivity by its path below the root. */
data class ChildUriData(val path: String)
