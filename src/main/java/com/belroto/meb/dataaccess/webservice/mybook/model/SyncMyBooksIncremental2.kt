/*
 * Groups the request, response payload and failure outcomes of a paged incremental book sync, plus
 * an extension that folds pages into a single Data. Starting from a null receiver, sumData returns
 * the first page unchanged. Each later call keeps the newest page's scalar fields and joins the
 * four book lists through ListMerger. Because has_next_page is taken from the latest page, the
 * accumulated value tells whether more pages remain.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import android.os.Build

import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.dataaccess.webservice.bundle.model.BundleTypeData

import unnamed.ListMerger

class SyncMyBooksIncremental2 {
    /**
     * Device model, device name and OS version are filled from android.os.Build when the object is
     * constructed, so os_version reads sdk_33 on API level 33. The two nullable flags default to
     * null.
     */
    class Request(
            val token: String,
            val version: Int,
            val page_no: Int,
            val content_type_list: MutableList<String>,
            val show_books_in_cloud: Int? = null,
            val show_bundle_type_support: Int? = null,
            val device_info : String,
            val device_model: String = Build.DEVICE,
            val device_name: String = Build.MODEL,
            val device_id: String,
            val os_version: String = "sdk_" + Build.VERSION.SDK_INT,
            val application_info: String
    ) : BaseRequest()

    /**
     * Every field is nullable, so consumers, including the ListMerger calls in sumData, must
     * handle any of them being null.
     */
    class Data(
            val update: Boolean?,
            val latest_app_ver: String?,
            val max_latest_app_ver: String?,

            val and_eink_latest_app_ver: String?,
            val win_latest_app_ver: String?,

            val bundle_type: Int?,
            val bundle_type_list: MutableList<BundleTypeData>?,

            val server_datetime: String?,
            val server_verifycode: String?,
            val version: Int?,
            val version_type: String?,

            val has_next_page: Boolean?,
            val result_per_page: Int?,

            val books_in_shelf: MutableList<SyncBookData>?,
            val books_deleted: MutableList<Int>?,
            val books_moved_to_cloud: MutableList<Int>?,

            val books_in_cloud: MutableList<CloudBookData>?
    )

    /**
     * Singleton objects carry no detail, while SuccessWithNoData carries a description, GsonError
     * carries the api and method names, and Unknown carries an error code with a description.
     */
    sealed class Failure {
        object TokenNotFound : Failure()
        object UserIdNotFound : Failure()
        object ConnectionTimeOut : Failure()
        class SuccessWithNoData(val description: String) : Failure()
        class GsonError(val api: String, val method: String) : Failure()
        object InvalidToken : Failure()
        object InvalidAppVersion : Failure()
        class Unknown(val errorCode: Int, val description: String) : Failure()
    }
}

// Takes the scalar fields from the next page and merges the book lists of both pages.
fun SyncMyBooksIncremental2.Data?.sumData(nextPageData: SyncMyBooksIncremental2.Data): SyncMyBooksIncremental2.Data {
    // A null receiver means nothing has been accumulated yet. Otherwise, only the list fields
    // combine both pages: a first page with has_next_page true followed by one with false yields
    // false.
    return if (this != null) {
        // Arguments are positional and must follow the constructor order of Data. Swapping two
        // same-typed fields, such as the version strings, would still compile.
        SyncMyBooksIncremental2.Data(
                nextPageData.update,
                nextPageData.latest_app_ver,
                nextPageData.max_latest_app_ver,

                nextPageData.and_eink_latest_app_ver,
                nextPageData.win_latest_app_ver,

                nextPageData.bundle_type,
                nextPageData.bundle_type_list,

                nextPageData.server_datetime,
                nextPageData.server_verifycode,
                nextPageData.version,
                nextPageData.version_type,

                nextPageData.has_next_page,
                nextPageData.result_per_page,

                ListMerger.merge(this.books_in_shelf, nextPageData.books_in_shelf),
                ListMerger.merge(this.books_deleted, nextPageData.books_deleted),
                ListMerger.merge(this.books_moved_to_cloud, nextPageData.books_moved_to_cloud),

                ListMerger.merge(this.books_in_cloud, nextPageData.books_in_cloud)
        )
    } else {
        // The page object itself is returned, not a copy, so the result shares its lists with
        // nextPageData.
        nextPageData
    }
}
