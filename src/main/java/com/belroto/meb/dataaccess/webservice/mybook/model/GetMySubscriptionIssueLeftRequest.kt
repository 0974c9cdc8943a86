/*
 * Holds a token and an integer subs_id, without extending BaseRequest.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

class GetMySubscriptionIssueLeftRequest (
    val token: String,
    val subs_id: Int
)
