/*
 * Bundles a token, version, content types, an optional bundle-support flag and an is_root boolean
 * into a BaseRequest.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.BaseRequest

class SyncMyBooksRequest(
    val token: String,
    val version: Int,
    val content_type_list: MutableList<String>,
    val show_bundle_type_support: Int?,
    val is_root: Boolean
) : BaseRequest()
