/*
 * Request for a private key and path; version is null unless a caller gives one.
 */
package com.belroto.meb.dataaccess.webservice.notification.model

class UserGetPrivateKeyAndPathRequest(token: String, app_domain: String, version: Int? = null){
    val token: String = token
    val app_domain: String = app_domain
    val version: Int? = version
}
